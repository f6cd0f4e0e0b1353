/*
 * Builds a TimeSeries from any TimeSeriesDataAdapter and is registered as a service provider for
 * TimeSeriesDataConverter. The identifier comes from parsing the adapter's full id string first,
 * then from its separate parts if parsing fails. The times array is then chosen by interval type,
 * and values, quality, vertical datum and version date are handed to TimeSeriesBuilder. Any
 * DataSetException along the way is rethrown as DataSetTimeSeriesIllegalArgumentException.
 */
package mil.peldaren.usace.hec.data.timeseries.adapter;

import java.time.Instant;
import java.time.ZoneId;
import java.util.NavigableSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import mil.peldaren.usace.hec.data.timeseries.Quality;
import mil.peldaren.usace.hec.data.timeseries.TimeSeries;
import mil.peldaren.usace.hec.data.timeseries.TimeSeriesBuilder;
import mil.peldaren.usace.hec.data.timeseries.VersionDate;
import mil.peldaren.usace.hec.metadata.DataSetException;
import mil.peldaren.usace.hec.metadata.DataSetIllegalArgumentException;
import mil.peldaren.usace.hec.metadata.Duration;
import mil.peldaren.usace.hec.metadata.Interval;
import mil.peldaren.usace.hec.metadata.IntervalOffset;
import mil.peldaren.usace.hec.metadata.LocationID;
import mil.peldaren.usace.hec.metadata.OfficeId;
import mil.peldaren.usace.hec.metadata.Parameter;
import mil.peldaren.usace.hec.metadata.ParameterType;
import mil.peldaren.usace.hec.metadata.Version;
import mil.peldaren.usace.hec.metadata.VerticalDatum;
import mil.peldaren.usace.hec.metadata.VerticalDatumContainer;
import mil.peldaren.usace.hec.metadata.constants.NumericalConstants;
import mil.peldaren.usace.hec.metadata.timeseries.DataSetTimeSeriesIllegalArgumentException;
import mil.peldaren.usace.hec.metadata.timeseries.TimeSeriesIdentifier;
import mil.peldaren.usace.hec.metadata.timeseries.TimeSeriesIdentifierFactory;

import rma.services.annotations.ServiceProvider;

@ServiceProvider(service = TimeSeriesDataConverter.class, position = 100)
public final class TimeSeriesConverter
        implements TimeSeriesDataConverter<TimeSeries> {

    private static final Logger LOGGER = Logger.getLogger(TimeSeriesConverter.class.getName());

    @Override
    public boolean canConvertTo(Class<?> destinationType) {
        // True when the requested type is TimeSeries or one of its supertypes, such as Object,
        // because the result can be assigned to it.
        return destinationType.isAssignableFrom(TimeSeries.class);
    }

    @Override
    public TimeSeries convert(TimeSeriesDataAdapter adapter) throws DataSetTimeSeriesIllegalArgumentException {
        // Failures from identifier parsing and from the builder both end up in the one catch
        // below.
        try {
            final TimeSeriesIdentifier timeSeriesIdentifier = extractIdentifier(adapter);
            // Absent optional parts are passed to the builder as null rather than as Optionals.
            final Quality quality = adapter.getQuality().map(Quality::new).orElse(null);
            final VerticalDatumContainer vdc = adapter.getVerticalDatum().map(VerticalDatum::getVerticalDatumContainer).orElse(null);
            final VersionDate versionDate = adapter.getVersionDate().orElse(null);

            NavigableSet<Instant> instants = adapter.getInstants();
            long[] times;
            // No instants give an empty times array. Irregular data keeps every instant in epoch
            // milliseconds. Regular data keeps only the first instant, so instants 00:00, 01:00
            // and 02:00 become a one-element array holding 00:00.
            if (instants.isEmpty()) {
                times = new long[0];
            } else if (timeSeriesIdentifier.getInterval().isIrregular()) {
                times = instants.stream().mapToLong(Instant::toEpochMilli).toArray();
            } else {
                times = new long[] { instants.first().toEpochMilli() };
            }

            double[] values = adapter.getValues();

            return TimeSeriesBuilder.createBuilder(timeSeriesIdentifier, adapter.getUnits())
                    .withTimes(times).withValues(values)
                    .withQuality(quality).withVerticalDatum(vdc)
                    .withVersionDate(versionDate).build();
        } catch (DataSetException e) {
            // Callers see a single exception type, with the original kept as its cause.
            throw new DataSetTimeSeriesIllegalArgumentException(e);
        }
    }

    /**
     * If parsing the id string fails, the failure is logged at FINE and the parts are used
     * instead. A failure from the parts path is not caught here and reaches convert.
     */
    private static TimeSeriesIdentifier extractIdentifier(TimeSeriesDataAdapter adapter) throws DataSetIllegalArgumentException {
        TimeSeriesIdentifier timeSeriesIdentifier;
        try {
            timeSeriesIdentifier = extractFromId(adapter);
        } catch (DataSetIllegalArgumentException e) {
            LOGGER.log(Level.FINE, e, () -> "Could not extract TimeSeriesIdentifier from id: " +
                    adapter.getIdentifier() + " extracting from parts");
            timeSeriesIdentifier = extractFromParts(adapter);
        }
        return timeSeriesIdentifier;
    }

    private static TimeSeriesIdentifier extractFromParts(TimeSeriesDataAdapter adapter) throws DataSetIllegalArgumentException {
        // Builds the identifier from the adapter's separate getters; unlike the id path, it passes
        // no zone or interval offset.
        OfficeId officeId = adapter.getOfficeId().map(OfficeId::new).orElse(null);
        LocationID locationId = adapter.getLocationId();
        Parameter parameter = adapter.getParameter();
        ParameterType parameterType = adapter.getParameterType();
        Interval interval = adapter.getInterval();
        Duration duration = adapter.getDuration();
        Version version = adapter.getVersion();

        return TimeSeriesIdentifierFactory.from(officeId, locationId, parameter, parameterType, interval, duration, version);
    }

    private static TimeSeriesIdentifier extractFromId(TimeSeriesDataAdapter adapter) throws DataSetIllegalArgumentException {
        OfficeId officeId = adapter.getOfficeId().map(OfficeId::new).orElse(null);
        // A location without a zone is parsed as UTC.
        ZoneId zoneId = adapter.getLocationId().getZoneId().orElse(NumericalConstants.UTC_ZONEID);

        // Regular intervals get an undefined offset, and irregular ones get no offset.
        IntervalOffset intervalOffset = IntervalOffset.undefinedOffset();
        if (adapter.getInterval().isIrregular()) {
            intervalOffset = IntervalOffset.noOffset();
        }

        return TimeSeriesIdentifierFactory.from(officeId, adapter.getIdentifier(), intervalOffset, zoneId);
    }
}

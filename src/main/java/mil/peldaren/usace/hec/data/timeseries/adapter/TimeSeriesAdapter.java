/*
 * Presents an existing TimeSeries through the TimeSeriesDataAdapter interface so that converters
 * can read it. Identifier parts such as location, parameter, interval, duration and version come
 * from the series' TimeSeriesIdentifier. Values, instants, quality, units, vertical datum and
 * version date come from the series itself. Each getter reads the wrapped series at call time, so
 * the adapter holds no state of its own.
 */
package mil.peldaren.usace.hec.data.timeseries.adapter;

import java.time.Instant;
import java.time.ZoneId;
import java.util.NavigableSet;
import java.util.Optional;

import mil.peldaren.usace.hec.data.timeseries.Quality;
import mil.peldaren.usace.hec.data.timeseries.TimeSeries;
import mil.peldaren.usace.hec.data.timeseries.VersionDate;
import mil.peldaren.usace.hec.metadata.Duration;
import mil.peldaren.usace.hec.metadata.Interval;
import mil.peldaren.usace.hec.metadata.LocationID;
import mil.peldaren.usace.hec.metadata.OfficeId;
import mil.peldaren.usace.hec.metadata.Parameter;
import mil.peldaren.usace.hec.metadata.ParameterType;
import mil.peldaren.usace.hec.metadata.Units;
import mil.peldaren.usace.hec.metadata.Version;
import mil.peldaren.usace.hec.metadata.VerticalDatum;
import mil.peldaren.usace.hec.metadata.constants.NumericalConstants;

public final class TimeSeriesAdapter implements TimeSeriesDataAdapter {

    /**
     * Every getter reads from this series, so a null passed to the constructor fails on the first
     * call.
     */
    private final TimeSeries _timeSeries;

    public TimeSeriesAdapter(TimeSeries timeSeries) {
        _timeSeries = timeSeries;
    }

    @Override
    public String getIdentifier() {
        // Returns the full identifier text, which TimeSeriesConverter tries to parse before it
        // falls back to the separate parts.
        return _timeSeries.getTimeSeriesIdentifier().getTimeSeriesId();
    }

    @Override
    public Optional<OfficeId> getOfficeId() {
        return _timeSeries.getTimeSeriesIdentifier().getOfficeId();
    }

    @Override
    public NavigableSet<Instant> getInstants() {
        return _timeSeries.getInstants();
    }

    @Override
    public double[] getValues() {
        // Passes on whatever array the series hands out, so callers should not assume they own it.
        return _timeSeries.getValues();
    }

    @Override
    public Optional<Quality> getQuality() {
        return _timeSeries.getQuality();
    }

    @Override
    public Units getUnits() {
        return _timeSeries.getUnits();
    }

    @Override
    public Parameter getParameter() {
        return _timeSeries.getTimeSeriesIdentifier().getParameter();
    }

    @Override
    public ParameterType getParameterType() {
        return _timeSeries.getTimeSeriesIdentifier().getParameterType();
    }

    @Override
    public Interval getInterval() {
        return _timeSeries.getTimeSeriesIdentifier().getInterval();
    }

    @Override
    public Optional<VerticalDatum> getVerticalDatum() {
        return _timeSeries.getVerticalDatum();
    }

    @Override
    public LocationID getLocationId() {
        return _timeSeries.getTimeSeriesIdentifier().getLocationId();
    }

    @Override
    public Duration getDuration() {
        return _timeSeries.getTimeSeriesIdentifier().getDuration();
    }

    @Override
    public Version getVersion() {
        return _timeSeries.getTimeSeriesIdentifier().getVersion();
    }

    @Override
    public ZoneId getDataZoneId() {
        // A series whose identifier has no interval zone is reported as UTC, so callers always get
        // a zone.
        return _timeSeries.getTimeSeriesIdentifier()
                .getIntervalZoneId().orElse(NumericalConstants.UTC_ZONEID);
    }

    @Override
    public Optional<VersionDate> getVersionDate() {
        return _timeSeries.getVersionDate();
    }
}

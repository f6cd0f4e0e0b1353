/*
 * Read-only view of time series data that TimeSeriesConverter turns into a TimeSeries. It gives
 * both a full identifier string and its separate parts, so that a converter can fall back to the
 * parts when the string cannot be parsed. Optional members may be absent and are passed on as
 * null.
 */
package mil.peldaren.usace.hec.data.timeseries.adapter;

import java.time.Instant;
import java.time.ZoneId;
import java.util.NavigableSet;
import java.util.Optional;

import mil.peldaren.usace.hec.data.timeseries.Quality;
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

public interface TimeSeriesDataAdapter {
    String getIdentifier();

    Optional<OfficeId> getOfficeId();

    /**
     * Instants are ordered. For a regular interval, TimeSeriesConverter uses only the first one as
     * the start time.
     */
    NavigableSet<Instant> getInstants();

    double[] getValues();

    Optional<Quality> getQuality();

    Units getUnits();

    Parameter getParameter();

    ParameterType getParameterType();

    /**
     * Its irregular flag decides both the interval offset and the shape of the times array in
     * TimeSeriesConverter.
     */
    Interval getInterval();

    Optional<VerticalDatum> getVerticalDatum();

    Optional<VersionDate> getVersionDate();

    LocationID getLocationId();

    Duration getDuration();

    Version getVersion();

    /**
     * Zone in which the data's interval is defined. TimeSeriesAdapter reports UTC when none is
     * set.
     */
    ZoneId getDataZoneId();
}

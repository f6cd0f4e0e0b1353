// Stand-in for the outside library mil.peldaren.usace.hec.metadata.timeseries: only the members hec-data calls.
package mil.peldaren.usace.hec.metadata.timeseries;

import java.time.ZoneId;
import java.util.Arrays;
import mil.peldaren.usace.hec.metadata.DataSetIllegalArgumentException;
import mil.peldaren.usace.hec.metadata.Duration;
import mil.peldaren.usace.hec.metadata.Interval;
import mil.peldaren.usace.hec.metadata.IntervalOffset;
import mil.peldaren.usace.hec.metadata.LocationID;
import mil.peldaren.usace.hec.metadata.OfficeId;
import mil.peldaren.usace.hec.metadata.Parameter;
import mil.peldaren.usace.hec.metadata.ParameterType;
import mil.peldaren.usace.hec.metadata.Version;

public final class TimeSeriesIdentifierFactory {

    private TimeSeriesIdentifierFactory() {
    }

    public static TimeSeriesIdentifier from(OfficeId officeId, LocationID locationId, Parameter parameter,
            ParameterType parameterType, Interval interval, Duration duration, Version version)
            throws DataSetIllegalArgumentException {
        return from(officeId, locationId, parameter, parameterType, interval, duration, version, null);
    }

    public static TimeSeriesIdentifier from(OfficeId officeId, LocationID locationId, Parameter parameter,
            ParameterType parameterType, Interval interval, Duration duration, Version version,
            IntervalOffset intervalOffset) throws DataSetIllegalArgumentException {
        if (Arrays.asList(locationId, parameter, parameterType, interval, duration, version).contains(null)) {
            throw new DataSetIllegalArgumentException("Location, parameter, type, interval, duration and version are required");
        }
        IntervalOffset offset = intervalOffset != null ? intervalOffset
                : interval.isIrregular() ? IntervalOffset.noOffset() : IntervalOffset.undefinedOffset();
        return new TimeSeriesIdentifier(officeId, locationId, parameter, parameterType, interval, duration, version,
                offset, locationId.getZoneId().orElse(null));
    }

    public static TimeSeriesIdentifier from(OfficeId officeId, String timeSeriesId, IntervalOffset intervalOffset,
            ZoneId zoneId) throws DataSetIllegalArgumentException {
        String[] parts = timeSeriesId == null ? new String[0] : timeSeriesId.split("\\.", -1);
        if (parts.length != 6 || Arrays.asList(parts).contains("")) {
            throw new DataSetIllegalArgumentException(
                    "Not a time series id Location.Parameter.Type.Interval.Duration.Version: " + timeSeriesId);
        }
        return from(officeId, new LocationID(parts[0], zoneId), new Parameter(parts[1]), new ParameterType(parts[2]),
                new Interval(parts[3]), new Duration(parts[4]), new Version(parts[5]), intervalOffset);
    }
}

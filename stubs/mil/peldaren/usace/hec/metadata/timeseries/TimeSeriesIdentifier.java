// Stand-in for the outside library mil.peldaren.usace.hec.metadata.timeseries: only the members hec-data calls.
package mil.peldaren.usace.hec.metadata.timeseries;

import java.io.Serializable;
import java.time.Instant;
import java.time.ZoneId;
import java.util.Objects;
import java.util.Optional;
import mil.peldaren.usace.hec.metadata.DataSetIllegalArgumentException;
import mil.peldaren.usace.hec.metadata.Duration;
import mil.peldaren.usace.hec.metadata.Interval;
import mil.peldaren.usace.hec.metadata.IntervalOffset;
import mil.peldaren.usace.hec.metadata.LocationID;
import mil.peldaren.usace.hec.metadata.OfficeId;
import mil.peldaren.usace.hec.metadata.Parameter;
import mil.peldaren.usace.hec.metadata.ParameterType;
import mil.peldaren.usace.hec.metadata.Version;
import mil.peldaren.usace.hec.metadata.constants.NumericalConstants;

public final class TimeSeriesIdentifier implements Serializable {

    public static final String TIME_SERIES_LOOKUP_PATH = "Data/TimeSeries";

    private final OfficeId _officeId;
    private final LocationID _locationId;
    private final Parameter _parameter;
    private final ParameterType _parameterType;
    private final Interval _interval;
    private final Duration _duration;
    private final Version _version;
    private IntervalOffset _intervalOffset;
    private final ZoneId _intervalZoneId;

    TimeSeriesIdentifier(OfficeId officeId, LocationID locationId, Parameter parameter, ParameterType parameterType,
            Interval interval, Duration duration, Version version, IntervalOffset intervalOffset, ZoneId intervalZoneId) {
        _officeId = officeId;
        _locationId = locationId;
        _parameter = parameter;
        _parameterType = parameterType;
        _interval = interval;
        _duration = duration;
        _version = version;
        _intervalOffset = intervalOffset;
        _intervalZoneId = intervalZoneId;
    }

    public TimeSeriesIdentifier(TimeSeriesIdentifier other) {
        this(other._officeId, other._locationId, other._parameter, other._parameterType, other._interval,
                other._duration, other._version, other._intervalOffset, other._intervalZoneId);
    }

    public Optional<OfficeId> getOfficeId() {
        return Optional.ofNullable(_officeId);
    }

    public LocationID getLocationId() {
        return _locationId;
    }

    public Parameter getParameter() {
        return _parameter;
    }

    public ParameterType getParameterType() {
        return _parameterType;
    }

    public Interval getInterval() {
        return _interval;
    }

    public Duration getDuration() {
        return _duration;
    }

    public Version getVersion() {
        return _version;
    }

    public IntervalOffset getIntervalOffset() {
        return _intervalOffset;
    }

    public Optional<ZoneId> getIntervalZoneId() {
        return Optional.ofNullable(_intervalZoneId);
    }

    public String getTimeSeriesId() {
        return String.join(".", _locationId.toString(), _parameter.toString(), _parameterType.toString(),
                _interval.toString(), _duration.toString(), _version.toString());
    }

    public String getTimeSeriesLookupPath() {
        return TIME_SERIES_LOOKUP_PATH;
    }

    public void updateUndefinedIntervalOffsetWithStartTime(Instant startTime) throws DataSetIllegalArgumentException {
        if (_intervalOffset.isUndefined() && startTime != null && !NumericalConstants.UNDEFINED_INSTANT.equals(startTime)
                && !_interval.isIrregular()) {
            ZoneId zone = _intervalZoneId == null ? NumericalConstants.UTC_ZONEID : _intervalZoneId;
            Instant previous = _interval.getTimeOnPreviousOrCurrentInterval(startTime, IntervalOffset.noOffset(), zone);
            _intervalOffset = IntervalOffset.ofMillis(startTime.toEpochMilli() - previous.toEpochMilli());
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TimeSeriesIdentifier)) {
            return false;
        }
        TimeSeriesIdentifier other = (TimeSeriesIdentifier) o;
        return Objects.equals(_officeId, other._officeId) && Objects.equals(_locationId, other._locationId)
                && Objects.equals(_parameter, other._parameter) && Objects.equals(_parameterType, other._parameterType)
                && Objects.equals(_interval, other._interval) && Objects.equals(_duration, other._duration)
                && Objects.equals(_version, other._version) && Objects.equals(_intervalOffset, other._intervalOffset)
                && Objects.equals(_intervalZoneId, other._intervalZoneId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(_officeId, _locationId, _parameter, _parameterType, _interval, _duration, _version,
                _intervalOffset, _intervalZoneId);
    }

    @Override
    public String toString() {
        return _officeId == null ? getTimeSeriesId() : _officeId + "/" + getTimeSeriesId();
    }
}

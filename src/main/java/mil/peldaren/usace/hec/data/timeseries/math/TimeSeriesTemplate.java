/*
 * Immutable settings that TimeSeries.window and fillTails shape a series to. Only the identifier
 * is required. The constructor takes boxed arguments so callers can pass null, and replaces each
 * null with a default so the getters return primitives.
 */
package mil.peldaren.usace.hec.data.timeseries.math;

import java.time.Instant;
import java.util.Objects;

import mil.peldaren.usace.hec.metadata.Units;
import mil.peldaren.usace.hec.metadata.timeseries.TimeSeriesIdentifier;

/**
 * What a time series is built from: its identifier and units, its time window
 * (epoch milliseconds, {@link Long#MIN_VALUE} where undefined), whether rejected and missing
 * values are preserved, and the largest time gap.
 */
public final class TimeSeriesTemplate {
    private final TimeSeriesIdentifier _timeSeriesIdentifier;
    private final long _startTime;
    private final long _endTime;
    private final Units _units;
    private final boolean _preserveRejectedAndMissingValues;
    private final long _maxTimeGapMillis;

    public TimeSeriesTemplate(TimeSeriesIdentifier timeSeriesIdentifier, Long startTime, Long endTime, Units units,
                              Boolean preserveRejectedAndMissingValues, Long maxTimeGapMillis) {
        _timeSeriesIdentifier = Objects.requireNonNull(timeSeriesIdentifier,
                "Cannot create a time series template without a time series identifier");
        // A null bound becomes Long.MIN_VALUE, so a template built with start 1000 and no end
        // reports getStartTime() as 1000 and getEndTime() as Long.MIN_VALUE.
        _startTime = startTime == null ? Long.MIN_VALUE : startTime;
        _endTime = endTime == null ? Long.MIN_VALUE : endTime;
        _units = units;
        // Null counts as true; only an explicit Boolean.FALSE turns preservation off.
        _preserveRejectedAndMissingValues = preserveRejectedAndMissingValues == null || preserveRejectedAndMissingValues;
        // A null gap becomes 0 milliseconds.
        _maxTimeGapMillis = maxTimeGapMillis == null ? 0 : maxTimeGapMillis;
    }

    public TimeSeriesIdentifier getTimeSeriesIdentifier() {
        return _timeSeriesIdentifier;
    }

    public Units getUnits() {
        return _units;
    }

    public long getStartTime() {
        return _startTime;
    }

    public long getEndTime() {
        return _endTime;
    }

    public boolean getPreserveRejectedAndMissingValues() {
        return _preserveRejectedAndMissingValues;
    }

    public long getMaxTimeGapMillis() {
        return _maxTimeGapMillis;
    }

    @Override
    public String toString() {
        // An undefined bound prints as the instant Long.MIN_VALUE milliseconds from the epoch, far
        // in the past, and null units print as null.
        return _timeSeriesIdentifier + " " + _units + " " + Instant.ofEpochMilli(_startTime) + " - "
                + Instant.ofEpochMilli(_endTime);
    }
}

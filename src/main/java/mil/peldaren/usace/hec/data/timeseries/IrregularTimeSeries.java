/*
 * Stores its own epoch-millisecond times next to the values and quality held by
 * AbstractTimeSeries. Every change goes through set, which checks lengths, strictly increasing
 * times and the window before calling setInternal. setInternal stores the arrays and, unless
 * rejected and missing values are preserved, drops every point that is not okay. The constructor
 * runs this path with the builder's start and end as the window. Start and end times come from the
 * first and last stored time, so an empty series reports Long.MIN_VALUE for both.
 */
package mil.peldaren.usace.hec.data.timeseries;

import java.time.Instant;
import java.time.ZonedDateTime;
import java.util.Arrays;
import java.util.NavigableSet;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import mil.peldaren.usace.hec.data.timeseries.math.TimeSeriesTemplate;
import mil.peldaren.usace.hec.metadata.constants.NumericalConstants;
import mil.peldaren.usace.hec.metadata.timeseries.DataSetTimeSeriesException;
import mil.peldaren.usace.hec.metadata.timeseries.DataSetTimeSeriesIllegalArgumentException;

/**
 * <p>A time series of the irregular interval: it keeps its own times.</p>
 */
final class IrregularTimeSeries extends AbstractTimeSeries {
    private static final long serialVersionUID = 1L;
    private long[] _times = new long[0];

    IrregularTimeSeries(TimeSeriesBuilder builder) throws DataSetTimeSeriesIllegalArgumentException {
        // Uses the builder's start and end as the window, so the builder must supply both
        // instants.
        super(builder);
        set(builder.times(), builder.values(), builder.quality(), builder.startTime().toEpochMilli(),
                builder.endTime().toEpochMilli());
    }

    @Override
    void set(long[] times, double[] values, Quality quality, long startTimeWindow, long endTimeWindow)
            throws DataSetTimeSeriesIllegalArgumentException {
        // A null quality skips its length check; the message reports only the times and values
        // lengths.
        if (times.length != values.length || (quality != null && quality.getSize() != times.length)) {
            throw new DataSetTimeSeriesIllegalArgumentException("Lengths of times, values and quality not consistent: "
                    + times.length + ", " + values.length + " for time series: " + getTimeSeriesIdentifier());
        }
        // The window applies only when both ends are set; the public set passes Long.MIN_VALUE for
        // both when the times are empty.
        boolean windowDefined = startTimeWindow != Long.MIN_VALUE && endTimeWindow != Long.MIN_VALUE;
        for (int i = 0; i < times.length; i++) {
            // Times must be strictly increasing, so duplicates fail too; for example, {5, 5}
            // throws at index 1.
            if (i > 0 && times[i - 1] >= times[i]) {
                throw new DataSetTimeSeriesIllegalArgumentException("Times not increasing or not unique at index: " + i
                        + " for time series: " + getTimeSeriesIdentifier());
            }
            if (windowDefined && (times[i] < startTimeWindow || times[i] > endTimeWindow)) {
                throw new DataSetTimeSeriesIllegalArgumentException("Time " + Instant.ofEpochMilli(times[i])
                        + " is outside of the time window for time series: " + getTimeSeriesIdentifier());
            }
        }
        // Reached only after every point has passed the checks above, so a failure leaves the
        // earlier state in place.
        setInternal(times, values, quality);
    }

    /**
     * Sets the points, dropping the rejected and missing ones when they are not preserved.
     */
    @Override
    void setInternal(long[] times, double[] values, Quality quality) {
        // The new arrays are stored before filtering, because isOkay reads the stored values and
        // quality. For example, values {1, NaN, 3} keep indices 0 and 2.
        _times = times;
        setValues(values);
        setQuality(quality);
        getTimeSeriesStatistics().setOutOfDate();
        if (!getPreserveRejectedAndMissingValues()) {
            int[] okay = IntStream.range(0, times.length).filter(this::isOkay).toArray();
            _times = select(times, okay);
            setValues(select(values, okay));
            setQuality(select(quality, okay));
        }
    }

    @Override
    public long[] getTimes() {
        // A clone, so callers cannot reorder or edit the stored times.
        return _times.clone();
    }

    @Override
    public NavigableSet<Instant> getInstants() {
        return Arrays.stream(_times).mapToObj(Instant::ofEpochMilli).collect(Collectors.toCollection(TreeSet::new));
    }

    @Override
    public ZonedDateTime getStartTime() {
        // An empty series gives the instant at Long.MIN_VALUE milliseconds.
        return zonedTime(_times.length == 0 ? Long.MIN_VALUE : _times[0]);
    }

    @Override
    public ZonedDateTime getEndTime() {
        return zonedTime(_times.length == 0 ? Long.MIN_VALUE : _times[_times.length - 1]);
    }

    private ZonedDateTime zonedTime(long time) {
        return ZonedDateTime.ofInstant(Instant.ofEpochMilli(time),
                getTimeSeriesIdentifier().getIntervalZoneId().orElse(NumericalConstants.UTC_ZONEID));
    }

    /**
     * An irregular time series has no interval times to fill in.
     */
    @Override
    public void fillTails(TimeSeriesTemplate template) {
        // nothing to fill
    }

    @Override
    public void removeRejectedAndMissingValues(boolean preserveRejectedAndMissingValues)
            throws DataSetTimeSeriesException {
        boolean preserve = getPreserveRejectedAndMissingValues();
        // No change is needed when the requested setting already holds.
        if (preserve == preserveRejectedAndMissingValues) {
            return;
        }
        // Dropped points cannot be restored, so asking to preserve after they were removed throws.
        if (preserveRejectedAndMissingValues) {
            throw new DataSetTimeSeriesException(
                    "Cannot preserve rejected and missing values, because they have been removed previously");
        }
        setPreserveRejectedAndMissingValues(false);
        // Re-runs setInternal with preserving now off, which drops every point that is not okay.
        // select builds new arrays, so passing the stored arrays is fine.
        setInternal(_times, getValues(), getQuality().orElse(null));
    }
}

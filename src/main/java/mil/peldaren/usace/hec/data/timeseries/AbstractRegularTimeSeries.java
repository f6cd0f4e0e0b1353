package mil.peldaren.usace.hec.data.timeseries;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.Map;
import java.util.NavigableSet;
import java.util.Optional;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import mil.peldaren.usace.hec.data.timeseries.math.TimeSeriesTemplate;
import mil.peldaren.usace.hec.metadata.DataSetIllegalArgumentException;
import mil.peldaren.usace.hec.metadata.Interval;
import mil.peldaren.usace.hec.metadata.IntervalOffset;
import mil.peldaren.usace.hec.metadata.Units;
import mil.peldaren.usace.hec.metadata.constants.NumericalConstants;
import mil.peldaren.usace.hec.metadata.timeseries.DataSetTimeSeriesException;
import mil.peldaren.usace.hec.metadata.timeseries.DataSetTimeSeriesIllegalArgumentException;
import mil.peldaren.usace.hec.metadata.timeseries.IntervalOffsetMismatchException;
import mil.peldaren.usace.hec.metadata.timeseries.TimeSeriesIdentifier;

/**
 * <p>AbstractRegularTimeSeries is base class for regular interval and
 * pseudo-regular interval time series, that need methods to make them
 * seem like irregular interval time series (the default for displaying
 * in tables and graphs).</p>
 *
 */
abstract class AbstractRegularTimeSeries extends AbstractTimeSeries {
    private static final long serialVersionUID = 6922360891519218122L;
    private static final Logger LOGGER = Logger.getLogger(AbstractRegularTimeSeries.class.getName());
    /**
     * Time of the first value in the interval zone, or the undefined instant when there are no
     * values. All other times are derived from this value plus the interval and the value count.
     */
    private ZonedDateTime _startTime;

    AbstractRegularTimeSeries(TimeSeriesBuilder builder) throws DataSetIllegalArgumentException,
            IntervalOffsetMismatchException, DataSetTimeSeriesException {
        super(builder);

        // A null time array is always rejected. An empty time array is rejected only when values
        // are present; empty times with no values build an empty series.
        if (builder.times() == null || (builder.times().length == 0
                && (builder.values() != null && builder.values().length > 0))) {
            throw new DataSetTimeSeriesIllegalArgumentException(
                    "Cannot build a time series with an empty time array. "
                    + builder.timeSeriesIdentifier());
        }

        // One time with several values is a template: the times are generated from that start by
        // stepping the interval. Example: one time at 08:00, 24 values and an hourly interval give
        // 08:00 through 07:00 the next day. One time with one value takes the explicit-times
        // branch instead.
        if (builder.times().length == 1 && builder.values().length > 1) {
            initialize(builder.times()[0], builder.values(), builder.timeSeriesIdentifier().getInterval(),
                    builder.startTime().toEpochMilli(),
                    builder.endTime().toEpochMilli(), builder.quality(),
                    builder.units());
        } else if (builder.times().length > 0) {
            initialize(builder.startTime().toEpochMilli(), builder.endTime().toEpochMilli(), builder.times(),
                    builder.values(),
                    builder.quality(), builder.units());
        } else {
            // An empty series still needs a zone so that later time arithmetic is predictable.
            ZoneId zoneId = builder.timeSeriesIdentifier().getIntervalZoneId()
                    .orElseThrow(() -> new DataSetIllegalArgumentException(
                            "Unable to calculate a predictable interval time series without a time zone. "
                            + builder.timeSeriesIdentifier()));
            _startTime = ZonedDateTime.ofInstant(NumericalConstants.UNDEFINED_INSTANT, zoneId);
        }
    }

    /**
     * Only reached with a non-empty times array, so times[0] exists. A window end equal to
     * Long.MIN_VALUE means undefined, and the window is then taken from the first and last times.
     */
    private void initialize(long startTimeWindow, long endTimeWindow, long[] times, double[] values, Quality quality,
                            Units units) throws DataSetIllegalArgumentException, IntervalOffsetMismatchException,
            DataSetTimeSeriesIllegalArgumentException, DataSetTimeSeriesDeriveException {
        if (startTimeWindow == Long.MIN_VALUE || endTimeWindow == Long.MIN_VALUE) {
            startTimeWindow = times[0];
            endTimeWindow = times[times.length - 1];
        }

        this.set(times, values, quality, startTimeWindow, endTimeWindow);

        // Units are converted after set so that the conversion applies to the values actually
        // stored.
        if (needToChangeUnits(units)) {
            changeUnits(units);
        }
    }

    private void initialize(long startTime,
                            double[] values,
                            Interval interval,
                            long startTimeWindow,
                            long endTimeWindow,
                            Quality quality,
                            Units units) throws DataSetIllegalArgumentException, DataSetTimeSeriesIllegalArgumentException, IntervalOffsetMismatchException, DataSetTimeSeriesDeriveException {
        TimeSeriesIdentifier timeSeriesIdentifier = getTimeSeriesIdentifier();
        IntervalOffset intervalOffset = timeSeriesIdentifier.getIntervalOffset();
        ZoneId intervalZoneId = timeSeriesIdentifier
                .getIntervalZoneId()
                .orElseThrow(() -> new DataSetIllegalArgumentException(
                        "Unable to calculate a predictable interval time series without a time zone"));

        // If start time is undefined, then we cannot do much
        if (NumericalConstants.isNotValidValue(startTime)) {
            throw new DataSetTimeSeriesIllegalArgumentException(
                    "Unable to apply values to time series when template time window is undefined");
        }

        // An undefined offset is not checked here. set later defines it from the first time.
        if (intervalOffset.isDefined()) {
            long previousInterval = timeSeriesIdentifier.getInterval()
                    .getTimeOnPreviousOrCurrentInterval(startTime,
                            intervalOffset, TimeZone.getTimeZone(intervalZoneId));

            if (previousInterval != startTime) {
                throw new DataSetTimeSeriesIllegalArgumentException(
                        "Start time is off of the interval offset, unable to build time series. Start time: "
                        + Instant.ofEpochMilli(startTime).atZone(intervalZoneId) + " Offset: " + intervalOffset);
            }
        }

        // We're going to start a time series based on a template
        // We may derive the offset from the start time, but
        // the start time must fall on the interval
        this._startTime = ZonedDateTime.ofInstant(Instant.ofEpochMilli(startTime), intervalZoneId);

        // Null means stepping the interval failed. That is turned into an exception here rather
        // than storing a partial series.
        long[] times = getTimes(startTime, values.length, interval);

        if (times == null) {
            throw new DataSetTimeSeriesIllegalArgumentException("Error calculating times array from start time and time window");
        }

        // we are going to expand the time window to the data if necessary
        if (startTimeWindow == Long.MIN_VALUE || endTimeWindow == Long.MIN_VALUE) {
            startTimeWindow = times[0];
            endTimeWindow = times[times.length - 1];
        }

        this.set(times, values, quality, startTimeWindow, endTimeWindow);

        if (needToChangeUnits(units)) {
            changeUnits(units);
        }
    }

    private void updateIntervalOffsetFromBaseSec() throws DataSetIllegalArgumentException {
        TimeSeriesIdentifier timeSeriesIdentifier = getTimeSeriesIdentifier();
        IntervalOffset intervalOffset = timeSeriesIdentifier.getIntervalOffset();
        if (intervalOffset.isUndefined()) {
            Instant startTime = this.getStartTime().toInstant();
            if (NumericalConstants.UNDEFINED_INSTANT.equals(startTime)) {
                timeSeriesIdentifier.updateUndefinedIntervalOffsetWithStartTime(startTime);
            }
        }
    }

    @Override
    public final ZonedDateTime getStartTime() {
        return _startTime;
    }

    @Override
    final void set(long[] times, double[] values, Quality quality,
                   long startTimeWindow, long endTimeWindow) throws DataSetTimeSeriesIllegalArgumentException,
            IntervalOffsetMismatchException, DataSetIllegalArgumentException {
        // Stays null when no quality was passed, so the stored series then has no quality.
        Quality setQuality = null;

        // Check the inputs
        SimpleDateFormat sdf = new SimpleDateFormat(" dd MMM yyyy  HH:mm:ss z");

        if (times.length != values.length) {
            throw new DataSetTimeSeriesIllegalArgumentException("Lengths of times and values not consistent: "
                    + times.length + " != " + values.length + " for time series: " + getTimeSeriesIdentifier());
        }
        if (quality != null && quality.getSize() != times.length) {
            throw new DataSetTimeSeriesIllegalArgumentException("Lengths of times and quality not consistent: "
                    + times.length + " != " + quality.getSize() + " for time series: " + getTimeSeriesIdentifier());
        }
        // Equal start and end are allowed; that is a one-point window.
        if (startTimeWindow > endTimeWindow) {
            throw new DataSetTimeSeriesIllegalArgumentException("\nStart after end in Time window:"
                    + "\n Time Window: " + sdf.format(new Date(startTimeWindow)) + " " + sdf.format(new Date(endTimeWindow))
                    + " for time series: " + getTimeSeriesIdentifier());
        }

        // not at end when only one data point, and if first expanded, it is not at the end for the first point
        if (times.length > 1
                && (times[1] < startTimeWindow || times[times.length - 2] > endTimeWindow)) {
            throw new DataSetTimeSeriesIllegalArgumentException("\nTimes are outside of time window:"
                    + "\n First/Last Times: " + sdf.format(new Date(times[0])) + " " + sdf.format(new Date(times[times.length - 1]))
                    + "\n      Time Window: " + sdf.format(new Date(startTimeWindow)) + " " + sdf.format(new Date(endTimeWindow))
                    + " for time series: " + getTimeSeriesIdentifier());
        }

        // check array monotonically increasing
        for (int i = 1; i < times.length; i++) {
            if (times[i - 1] > times[i]) {
                throw new DataSetTimeSeriesIllegalArgumentException("Times not increasing at index: " + i
                        + " for time series: " + getTimeSeriesIdentifier());
            }
            if (times[i - 1] == times[i]) {
                throw new DataSetTimeSeriesIllegalArgumentException("Times not unique at index: " + i
                        + " for time series: " + getTimeSeriesIdentifier());
            }
        }

        // update the description, based on the times, if appliable
        TimeSeriesIdentifier timeSeriesIdentifier = getTimeSeriesIdentifier();
        // This must run before getIntervalOffset below. An undefined offset is fixed from the
        // first time, so the window snapping and the interval checks use it.
        if (times.length > 0) {
            long firstTime = times[0];
            timeSeriesIdentifier.updateUndefinedIntervalOffsetWithStartTime(Instant.ofEpochMilli(firstTime));
        }

        Interval interval = timeSeriesIdentifier.getInterval();
        ZoneId zoneId = timeSeriesIdentifier.getIntervalZoneId()
                .orElseThrow(() -> new DataSetIllegalArgumentException(
                        "Unable to calculate a predictable interval time series without a time zone"));
        IntervalOffset intervalOffset = getIntervalOffset();

        // The window is snapped inward: the start is rounded up and the end rounded down to
        // interval points. Example: hourly, window 08:30 to 12:30 becomes 09:00 to 12:00, which is
        // 4 points.
        Instant lstartTime = interval.getTimeOnNextOrCurrentInterval(Instant.ofEpochMilli(startTimeWindow),
                intervalOffset, zoneId);
        Instant lendTime = interval.getTimeOnPreviousOrCurrentInterval(Instant.ofEpochMilli(endTimeWindow),
                intervalOffset, zoneId);
        // no times and no time window (Long.MIN_VALUE) give no interval points
        int num = startTimeWindow == Long.MIN_VALUE ? 0
                : (int) interval.getNumIntervalPoints(lstartTime, lendTime, zoneId);

        long[] setTimes;
        double[] setValues;
        // if the number of interval points is not the same as the data length, fill in missing tails with missing data
        if (num != times.length) {
            // TreeMap keeps keys sorted, so the merged times come out increasing. Every interval
            // point in the window is added, so interior gaps are filled as well as the tails.
            Map<Long, Double> dataMap = new TreeMap<>();
            Map<Long, Integer> qualityMap = new TreeMap<>();
            for (int i = 0; i < times.length; i++) {
                dataMap.put(times[i], values[i]);
                if (quality != null) {
                    qualityMap.put(times[i], quality.getIntegerAt(i));
                }
            }

            long[] intervalTimes = getTimes(lstartTime.toEpochMilli(), num, interval);
            for (long intervalTime : intervalTimes) {
                // putIfAbsent keeps supplied values and only adds the missing marker where no data
                // exists. Example: hourly window 08:00 to 12:00 with data at 09:00 and 10:00 gives
                // 5 points, with 08:00, 11:00 and 12:00 missing.
                dataMap.putIfAbsent(intervalTime, (double) -Float.MAX_VALUE);
                if (quality != null) {
                    qualityMap.putIfAbsent(intervalTime, Quality.emptyQualityValue());
                }
            }

            // Both maps iterate in key order, so values and quality line up index-for-index with
            // setTimes.
            setTimes = dataMap.keySet().stream().mapToLong(i -> i).toArray();
            setValues = dataMap.values().stream().mapToDouble(i -> i).toArray();
            if (quality != null) {
                int[] ints = qualityMap.values().stream().mapToInt(i -> i).toArray();
                setQuality = new Quality(ints);
            }
        } else {
            setTimes = times;
            setValues = values;
            setQuality = quality;
        }

        // This runs after the merge, so supplied and filled times must all lie on the interval and
        // offset; any other time throws.
        testTimesOnInterval(setTimes);
        setInternal(setTimes, setValues, setQuality);
        updateIntervalOffsetFromBaseSec();
    }

    /**
     * A time is on the interval exactly when rounding it down to the previous or current interval
     * point returns the same instant.
     */
    private void testTimesOnInterval(long[] setTimes) throws DataSetIllegalArgumentException {
        TimeSeriesIdentifier timeSeriesIdentifier = getTimeSeriesIdentifier();
        IntervalOffset intervalOffset = timeSeriesIdentifier.getIntervalOffset();
        ZoneId zoneId = timeSeriesIdentifier.getIntervalZoneId()
                .orElseThrow(() -> new DataSetIllegalArgumentException(
                        "Unable to calculate a predictable interval time series without a time zone "
                                + "for time series: " + getTimeSeriesIdentifier()));
        Interval interval = timeSeriesIdentifier.getInterval();


        for (long setTime : setTimes) {
            Instant instant = Instant.ofEpochMilli(setTime);
            Instant timeOnInterval = interval.getTimeOnPreviousOrCurrentInterval(instant, intervalOffset, zoneId);
            if (!instant.equals(timeOnInterval)) {
                ZonedDateTime received = ZonedDateTime.ofInstant(instant, zoneId);
                String receivedDateTime = DateTimeFormatter.ISO_ZONED_DATE_TIME.format(received);
                throw new DataSetIllegalArgumentException("Time: " + receivedDateTime
                        + " does not fall on the interval for the time series: " + timeSeriesIdentifier
                        + " with offset: " + intervalOffset);
            }
        }
    }

    /**
     * <p>setInternal does the actual setting of the
     * values. Assumes the subclass has done the verifying
     * of inputs and stored the time window</p>
     *
     * @param times   times
     * @param values  values
     * @param quality quality
     * @throws DataSetTimeSeriesIllegalArgumentException
     */
    @Override
    final void setInternal(long[] times, double[] values, Quality quality) throws DataSetTimeSeriesIllegalArgumentException {
        // Only times[0] is kept; the remaining times are recomputed from the start and the
        // interval. The callers therefore check that the times are evenly spaced before calling
        // this.
        ZoneId intervalZoneId = getTimeSeriesIdentifier().getIntervalZoneId()
                .orElseThrow(() -> new DataSetTimeSeriesIllegalArgumentException(
                        "Unable to calcualte a predictable interval time series without a time zone"));
        if (times.length > 0) {
            this._startTime = ZonedDateTime.ofInstant(Instant.ofEpochMilli(times[0]), intervalZoneId);
        } else {
            this._startTime = ZonedDateTime.ofInstant(NumericalConstants.UNDEFINED_INSTANT, intervalZoneId);
        }

        setValues(values);
        setQuality(quality);
        // Statistics are marked stale after every value change so they get recomputed.
        getTimeSeriesStatistics().setOutOfDate();

        // Get rid of the rejected and missing values
        if (!getPreserveRejectedAndMissingValues()) {
            setValues(getValuesWithQualityFlagsApplied());
            setQuality(getQualityClearedForValuesWithQualityFlagsApplied());
        }
    }

    /**
     * Reapplies the current values against the existing start time. removeRejectedAndMissingValues
     * uses it after clearing the preserve flag.
     */
    private void set(double[] values, Quality quality) throws DataSetIllegalArgumentException {
        // extend the description along the new time window
        TimeSeriesIdentifier timeSeriesIdentifier = getTimeSeriesIdentifier();
        timeSeriesIdentifier.updateUndefinedIntervalOffsetWithStartTime(_startTime.toInstant());

        // Get rid of the rejected and missing values
        if (!getPreserveRejectedAndMissingValues()) {
            values = getValuesWithQualityFlagsApplied();
            quality = getQualityClearedForValuesWithQualityFlagsApplied();
        }

        setValues(values);
        setQuality(quality);
        getTimeSeriesStatistics().setOutOfDate();

        // Get rid of the rejected and missing values
        if (!getPreserveRejectedAndMissingValues()) {
            setValues(getValuesWithQualityFlagsApplied());
            setQuality(getQualityClearedForValuesWithQualityFlagsApplied());
        }
    }

    /**
     * gets the times array for the dataset -- or null
     * if there is an exception
     *
     * @return time array (epoch milliseconds), or null on error
     */
    @Override
    public final long[] getTimes() {
        // Recomputed on every call from the start time and value count. It returns null if
        // stepping the interval fails.
        return getTimes(_startTime.toInstant().toEpochMilli(), getNumberValues(),
                getTimeSeriesIdentifier().getInterval());
    }

    @Override
    public final NavigableSet<Instant> getInstants() {
        return getTimes(_startTime.toInstant(), getNumberValues(),
                getTimeSeriesIdentifier().getInterval());
    }

    /**
     * <p>Computes and returns a time array for the given start time and number data values.
     * Returns null if there is an error</p>
     *
     * @return time array (epoch milliseconds), or null on error
     */
    long[] getTimes(long startValuesTime, int numberOfValues, Interval interval) {
        // if no data, return empty array
        long[] times = new long[numberOfValues];
        if (numberOfValues == 0) {
            return (times);
        }

        // Each time is stepped from the previous one rather than by a fixed millisecond step, so
        // month and year intervals follow the calendar. With no interval zone, UTC is used.
        // Example: hourly from 08:00 with 3 values gives 08:00, 09:00, 10:00.
        times[0] = startValuesTime;

        // calculate the times from the interval, allowing for month and year intervals
        try {
            TimeZone intervalOffsetTimeZone = TimeZone.getTimeZone(getTimeSeriesIdentifier()
                    .getIntervalZoneId()
                    .orElse(NumericalConstants.UTC_ZONEID));
            for (int i = 1; i < numberOfValues; i++) {
                times[i] = interval.getNextIntervalTime(times[i - 1], intervalOffsetTimeZone);
            }
        } catch (DataSetIllegalArgumentException e) {
            // On failure the whole result is null, never a partly filled array.
            times = null;
            LOGGER.log(Level.FINE, e, () -> "Error in determining next interval time for time series id: "
                    + getTimeSeriesIdentifier());
        }

        return (times);
    }

    /**
     * Same stepping as the long[] form, but a failure gives an empty set instead of null.
     */
    private NavigableSet<Instant> getTimes(Instant startTime, int numberOfValues, Interval interval) {
        NavigableSet<Instant> times = new TreeSet<Instant>();
        if (numberOfValues == 0) {
            return (times);
        }

        times.add(startTime);

        // calculate the times from the interval, allowing for month and year intervals
        try {
            ZoneId zoneId = getTimeSeriesIdentifier().getIntervalZoneId()
                    .orElse(NumericalConstants.UTC_ZONEID);
            for (int i = 1; i < numberOfValues; i++) {
                startTime = interval.getNextIntervalTime(startTime, zoneId);
                times.add(startTime);
            }
        } catch (DataSetIllegalArgumentException e) {
            times = new TreeSet<Instant>();
            LOGGER.log(Level.FINE, e, () -> "Error in determining next interval time for time series id: "
                    + getTimeSeriesIdentifier());
        }

        return (times);
    }

    /**
     * get interval offset from base sec, but
     * update in case the vertical interval
     * is infinite (UNDEFINED) and needs to be
     * set to whatever the regular interval needs it to be
     *
     * @return interval offset from base sec
     * @throws DataSetIllegalArgumentException
     */
    IntervalOffset getIntervalOffset() throws DataSetIllegalArgumentException {
        // The offset is updated first so callers never see it undefined when the start time can
        // supply it.
        updateIntervalOffsetFromBaseSec();
        return getTimeSeriesIdentifier().getIntervalOffset();
    }

    /**
     * <p>Fill in the time array to encompass the template and fill any new points with missing flags.  i.e. if the
     * time series starts at 10:00 and the template at 8:00, fill in points from 8:00 to 10:00 and set them as missing,
     * this way the vertical slope multiplication on regular time series will return the proper values.</p>
     *
     * @param template - TimeSeriesTemplate that sets the template start and end times.
     * @throws DataSetTimeSeriesException
     * @throws DataSetIllegalArgumentException
     */
    @Override
    public final void fillTails(TimeSeriesTemplate template)
            throws DataSetTimeSeriesException, DataSetIllegalArgumentException {
        // Extends the series with missing values so that it covers the template window. The
        // intervals must match. Existing data is kept in place, and only points before or after it
        // are added.
        Interval templateInterval = template.getTimeSeriesIdentifier().getInterval();
        Interval interval = getTimeSeriesIdentifier().getInterval();

        // cache start and end times so not accessing method each time
        long lstartTime = getStartTime().toInstant().toEpochMilli();
        long lendTime = getEndTime().toInstant().toEpochMilli();

        long newStartTime = template.getStartTime();
        long newEndTime = template.getEndTime();

        // see if already in the time window
        // if template time window is a subset of the data, then nothing to do
        if ((newStartTime >= lstartTime) && (newEndTime <= lendTime)) {
            return;
        }

        // Check for equal intervals
        if (!interval.equals(templateInterval)) {
            throw new DataSetTimeSeriesException("Cannot fill tails when intervals differ. \nDataSet: "
                    + this.toString() + "\nTemplate: " + template.toString());
        }

        // Make sure templateStartTime is even with interval
        // for non-standard time intervals, if they are the same interval, then they will
        // always match up as long as they began on the same time
        IntervalOffset intervalOffset = getIntervalOffset();

        ZoneId zoneId = getTimeSeriesIdentifier().getIntervalZoneId()
                .orElseThrow(() -> new DataSetTimeSeriesIllegalArgumentException(
                        "Unable to calculate a predictable interval time series without a time zone"));
        TimeZone intervalOffsetTimeZone = TimeZone.getTimeZone(zoneId);
        // Both template ends are rounded up to the next interval point before being merged with
        // the existing data span.
        newStartTime = interval.getTimeOnNextOrCurrentInterval(newStartTime, intervalOffset, intervalOffsetTimeZone);
        newEndTime = interval.getTimeOnNextOrCurrentInterval(newEndTime, intervalOffset, intervalOffsetTimeZone);
        // an empty series has no times of its own (they are undefined) to keep in the window
        if (!isEmpty()) {
            newStartTime = Math.min(newStartTime, lstartTime);
            newEndTime = Math.max(newEndTime, lendTime);
        }

        // The size covers the merged span, from the earliest start to the latest end.
        int newSize = (int) interval.getNumIntervalPoints(newStartTime, newEndTime, intervalOffsetTimeZone);

        // Fill the values
        double[] newValues = new double[newSize];
        Quality newQuality = null;
        if (hasQuality()) {
            newQuality = new Quality(newSize);
        }
        int beginningTailNum = 0;

        if (newStartTime < lstartTime) {
            // The leading count uses the interval's fixed length in milliseconds. Example: hourly
            // data starting at 10:00 with a template starting at 08:00 gives 2 missing points in
            // front.
            beginningTailNum = (int) ((lstartTime - newStartTime) / templateInterval.getMillis());
            for (int j = 0; j < beginningTailNum; j++) {
                newValues[j] = -Float.MAX_VALUE;
                if (newQuality != null) {
                    newQuality.setIntegerAt(Quality.emptyQualityValue(), j); // default quality when filling in missing
                }
            }
        }

        // now add the current data
        Optional<Quality> originalQuality = getQuality();
        // Existing values are copied shifted by the leading tail, so their times stay unchanged
        // after the start moves earlier.
        for (int k = 0; k < getValues().length; k++) {
            newValues[beginningTailNum + k] = getValues()[k];
            if (newQuality != null && originalQuality.isPresent()) {
                newQuality.setIntegerAt(originalQuality.get().getIntegerAt(k), beginningTailNum + k);
            }
        }

        if (newEndTime > lendTime) {
            // Whatever is left after the leading tail and the existing values is the trailing
            // tail.
            int endingTailNum = newSize - beginningTailNum - getValues().length;
            for (int m = 0; m < endingTailNum; m++) {
                newValues[beginningTailNum + getValues().length + m] = -Float.MAX_VALUE;
                if (newQuality != null) {
                    newQuality.setIntegerAt(Quality.emptyQualityValue(), beginningTailNum + getValues().length + m); // default quality when filling in missing
                }
            }
        }

        // Moving the start is enough to shift every derived time, because times are recomputed
        // from the start and the value count.
        _startTime = ZonedDateTime.ofInstant(Instant.ofEpochMilli(newStartTime), zoneId);
        setValues(newValues);
        setQuality(newQuality);
        getTimeSeriesStatistics().setOutOfDate();
    }

    /**
     * <p>Remove the rejected and missing value array and routines
     * so that missing data is used in computations. Values that
     * have already been removed cannot be preserved again.</p>
     *
     * @param preserveRejectedAndMissingValues Flag to preserve rejected and missing value array
     * @throws DataSetTimeSeriesException           if previously removed and trying to get back
     * @throws DataSetIllegalArgumentException
     * @throws IntervalOffsetMismatchException
     */
    @Override
    public void removeRejectedAndMissingValues(boolean preserveRejectedAndMissingValues)
            throws DataSetTimeSeriesException, DataSetIllegalArgumentException, IntervalOffsetMismatchException {

        // Changing the flag is one-way: unchanged is a no-op, and only going from preserve to not
        // preserve is allowed.
        boolean preserve = getPreserveRejectedAndMissingValues();
        if (preserve == preserveRejectedAndMissingValues) {
            return;
        }

        // values removed previously cannot be restored
        if (!preserve && preserveRejectedAndMissingValues) {
            throw new DataSetTimeSeriesException(
                    "\nCannot preserve rejected and missing values, because they have been removed previously");
        }

        // getting rid of the rejected and missing values
        // with the preserve flag cleared, a regular set removes the rejected and missing values
        setPreserveRejectedAndMissingValues(false);
        // With the flag now cleared, set replaces rejected and missing values using the quality
        // flags.
        this.set(getValues(), getQuality().orElse(null));
    } // remove rejected and missing values

    /**
     * <p>Returns the time of the last value, or the undefined
     * instant when there are no values.</p>
     */
    @Override
    public ZonedDateTime getEndTime() {
        long[] times = getTimes();
        if (times.length == 0) {
            // An empty series reports the undefined instant, in the start time's zone.
            return ZonedDateTime.ofInstant(NumericalConstants.UNDEFINED_INSTANT, _startTime.getZone());
        }

        return ZonedDateTime.ofInstant(Instant.ofEpochMilli(times[times.length - 1]), _startTime.getZone());
    }
}

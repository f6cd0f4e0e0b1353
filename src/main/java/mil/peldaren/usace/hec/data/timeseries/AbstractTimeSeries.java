/*
 * Holds the identifier, units, values, quality flags and settings shared by time series.
 * Subclasses supply the times through getTimes and the checked storing of points through set and
 * setInternal. The public set derives a window from the first and last time and hands it to the
 * subclass check, while window, trim and trimTail pass index-selected copies straight to
 * setInternal. A value is missing if it is the sentinel, NaN or has the missing bit. It is okay if
 * it is not missing and lacks the rejected bit. These two tests drive flag application, trimming
 * and the latest-valid lookup.
 */
package mil.peldaren.usace.hec.data.timeseries;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Objects;
import java.util.Optional;
import java.util.TreeMap;
import java.util.stream.IntStream;

import mil.peldaren.usace.hec.data.timeseries.math.TimeSeriesTemplate;
import mil.peldaren.usace.hec.metadata.DataSetException;
import mil.peldaren.usace.hec.metadata.DataSetIllegalArgumentException;
import mil.peldaren.usace.hec.metadata.UnitUtil;
import mil.peldaren.usace.hec.metadata.Units;
import mil.peldaren.usace.hec.metadata.UnitsConversionException;
import mil.peldaren.usace.hec.metadata.VerticalDatum;
import mil.peldaren.usace.hec.metadata.constants.NumericalConstants;
import mil.peldaren.usace.hec.metadata.timeseries.DataSetTimeSeriesException;
import mil.peldaren.usace.hec.metadata.timeseries.DataSetTimeSeriesIllegalArgumentException;
import mil.peldaren.usace.hec.metadata.timeseries.IntervalOffsetMismatchException;
import mil.peldaren.usace.hec.metadata.timeseries.TimeSeriesIdentifier;

/**
 * <p>AbstractTimeSeries holds what regular and irregular interval time series share:
 * identifier, units, values, quality and the flags on them. Subclasses hold the times.</p>
 */
abstract class AbstractTimeSeries implements TimeSeries {
    private static final long serialVersionUID = 1L;
    /**
     * Sentinel for a missing value, compared exactly in isMissing.
     */
    private static final double MISSING_VALUE = -Float.MAX_VALUE;
    /**
     * Quality bit tested by isMissing; for example, a quality of 4 or 20 marks the value missing.
     */
    private static final int MISSING_FLAG = 4;
    /**
     * Quality bit tested by isOkay; for example, a quality of 16 makes the value not okay even
     * when the value itself is present.
     */
    private static final int REJECTED_FLAG = 16;
    private final TimeSeriesIdentifier _timeSeriesIdentifier;
    private final VersionDate _versionDate;
    /**
     * Marked out of date by changeUnits and by subclass setInternal whenever values change.
     */
    private final TimeSeriesStatistics _timeSeriesStatistics = new TimeSeriesStatistics(this);
    private Units _units;
    private double[] _values = new double[0];
    private Quality _quality;
    private boolean _preserveRejectedAndMissingValues;
    private long _maxTimeGap;

    AbstractTimeSeries(TimeSeriesBuilder builder) {
        // The identifier is copied, so later changes to the builder's identifier do not reach this
        // series.
        _timeSeriesIdentifier = new TimeSeriesIdentifier(builder.timeSeriesIdentifier());
        _versionDate = builder.versionDate();
        _units = builder.units();
        _preserveRejectedAndMissingValues = builder.preserveRejectedAndMissingValues();
        _maxTimeGap = builder.maxTimeGap();
    }

    /**
     * Checks the times, values and quality against each other and the time window, then sets them.
     */
    abstract void set(long[] times, double[] values, Quality quality, long startTimeWindow, long endTimeWindow)
            throws DataSetTimeSeriesIllegalArgumentException, IntervalOffsetMismatchException,
            DataSetIllegalArgumentException;

    /**
     * Sets checked times, values and quality.
     */
    abstract void setInternal(long[] times, double[] values, Quality quality)
            throws DataSetTimeSeriesIllegalArgumentException;

    @Override
    public void set(long[] times, double[] values, Quality quality) throws DataSetTimeSeriesIllegalArgumentException,
            IntervalOffsetMismatchException, DataSetIllegalArgumentException {
        // An empty array gives Long.MIN_VALUE for both ends, which IrregularTimeSeries reads as no
        // window. Otherwise the window is exactly the first to the last time, so sorted times
        // always fall inside it.
        long startTimeWindow = times.length == 0 ? Long.MIN_VALUE : times[0];
        long endTimeWindow = times.length == 0 ? Long.MIN_VALUE : times[times.length - 1];
        set(times, values, quality, startTimeWindow, endTimeWindow);
    }

    /**
     * The array is stored without a copy.
     */
    void setValues(double[] values) {
        _values = values;
    }

    void setQuality(Quality quality) {
        _quality = quality;
    }

    @Override
    public TimeSeriesIdentifier getTimeSeriesIdentifier() {
        return _timeSeriesIdentifier;
    }

    @Override
    public Optional<VersionDate> getVersionDate() {
        return Optional.ofNullable(_versionDate);
    }

    @Override
    public TimeSeriesStatistics getTimeSeriesStatistics() {
        return _timeSeriesStatistics;
    }

    @Override
    public Units getUnits() {
        return _units;
    }

    @Override
    public void setUnits(Units units) {
        _units = units;
    }

    @Override
    public double[] getValues() {
        // Returns the internal array itself, so callers that write to it change the series.
        return _values;
    }

    @Override
    public Optional<Quality> getQuality() {
        return Optional.ofNullable(_quality);
    }

    @Override
    public boolean hasQuality() {
        return _quality != null;
    }

    @Override
    public void addEmptyQualityTx() {
        if (_quality == null) {
            // Sized to the current value count; the array is not resized if the values change
            // later.
            _quality = new Quality(_values.length);
        }
    }

    @Override
    public int getNumberValues() {
        return _values.length;
    }

    @Override
    public boolean isEmpty() {
        return _values.length == 0;
    }

    @Override
    public boolean isMissing(int index) {
        double value = _values[index];
        // Checked in this order: the sentinel, then NaN, then the missing bit. A NaN value counts
        // as missing even when there is no quality.
        return value == MISSING_VALUE || Double.isNaN(value) || hasFlag(index, MISSING_FLAG);
    }

    @Override
    public boolean isOkay(int index) {
        return !isMissing(index) && !hasFlag(index, REJECTED_FLAG);
    }

    private boolean hasFlag(int index, int flag) {
        // A null quality has no flags at all. The test is bitwise, so a quality of 20 carries both
        // the 16 and the 4 bit.
        return _quality != null && (_quality.getIntegerAt(index) & flag) != 0;
    }

    @Override
    public double[] getValuesWithQualityFlagsApplied() {
        // Works on a clone, so the stored values are unchanged and every value that is not okay
        // becomes the missing sentinel.
        double[] values = _values.clone();
        for (int i = 0; i < values.length; i++) {
            if (!isOkay(i)) {
                values[i] = MISSING_VALUE;
            }
        }
        return values;
    }

    /**
     * Returns a copy whose flags are zeroed wherever getValuesWithQualityFlagsApplied writes the
     * sentinel, so the two arrays line up index for index. Returns null when the series has no
     * quality.
     */
    Quality getQualityClearedForValuesWithQualityFlagsApplied() {
        if (_quality == null) {
            return null;
        }
        Quality quality = new Quality(_quality);
        for (int i = 0; i < _values.length; i++) {
            if (!isOkay(i)) {
                quality.setIntegerAt(Quality.emptyQualityValue(), i);
            }
        }
        return quality;
    }

    @Override
    public int getIndexOfLatestValidValue() {
        // Scans backwards from the last value. For an empty series, or one where nothing is okay,
        // the result is -1.
        int index = _values.length - 1;
        while (index >= 0 && !isOkay(index)) {
            index--;
        }
        return index;
    }

    @Override
    public NavigableMap<ZonedDateTime, Double> getData() {
        // Uses the identifier's interval zone, or UTC when it has none.
        return getData(_timeSeriesIdentifier.getIntervalZoneId().orElse(NumericalConstants.UTC_ZONEID));
    }

    @Override
    public NavigableMap<ZonedDateTime, Double> getData(ZoneId zoneId) {
        long[] times = getTimes();
        // A TreeMap keeps the entries ordered by time; if two times map to the same instant, the
        // later index overwrites the earlier one.
        NavigableMap<ZonedDateTime, Double> data = new TreeMap<>();
        for (int i = 0; i < times.length; i++) {
            data.put(ZonedDateTime.ofInstant(Instant.ofEpochMilli(times[i]), zoneId), _values[i]);
        }
        return data;
    }

    @Override
    public NavigableMap<Date, Double> getDateValueNavigableMap() {
        NavigableMap<Date, Double> data = new TreeMap<>();
        // Converting to Date drops the zone, leaving only the instant.
        getData().forEach((time, value) -> data.put(Date.from(time.toInstant()), value));
        return data;
    }

    @Override
    public boolean isSameTimeWindow(TimeSeries timeSeries) {
        // Compares instants, so equal times in different zones still count as the same window.
        return getStartTime().toInstant().equals(timeSeries.getStartTime().toInstant())
                && getEndTime().toInstant().equals(timeSeries.getEndTime().toInstant());
    }

    @Override
    public boolean needToChangeUnits(Units units) throws DataSetTimeSeriesDeriveException {
        // Equal units need no change. Differing units that cannot be converted throw rather than
        // returning false.
        if (Objects.equals(_units, units)) {
            return false;
        }
        if (!UnitUtil.canConvertBetweenUnits(_units, units)) {
            throw new DataSetTimeSeriesDeriveException("Cannot convert " + this + " to units " + units);
        }
        return true;
    }

    @Override
    public void changeUnits(Units toUnits) throws DataSetTimeSeriesDeriveException {
        // Converts into a clone and assigns values and units only after every value succeeds, so a
        // conversion failure leaves the series unchanged. Missing values are skipped, so the
        // sentinel and NaN stay as they are.
        double[] values = _values.clone();
        try {
            for (int i = 0; i < values.length; i++) {
                if (!isMissing(i)) {
                    values[i] = UnitUtil.convertUnits(values[i], _units, toUnits);
                }
            }
        } catch (UnitsConversionException e) {
            throw new DataSetTimeSeriesDeriveException("Cannot convert " + this + " to units " + toUnits, e);
        }
        _values = values;
        _units = toUnits;
        _timeSeriesStatistics.setOutOfDate();
    }

    @Override
    public void changeUnitSystem(String unitSystem) throws UnitsConversionException, DataSetTimeSeriesException {
        changeUnits(UnitUtil.getUnitsInSystem(_units, unitSystem));
    }

    /**
     * @param unitSystemId 1 for English (EN), 2 for SI
     */
    @Override
    public void changeUnitSystem(int unitSystemId) throws UnitsConversionException, DataSetTimeSeriesException {
        // 1 maps to "EN" and 2 to "SI"; any other id is passed on as its decimal string.
        changeUnitSystem(unitSystemId == 1 ? "EN" : unitSystemId == 2 ? "SI" : String.valueOf(unitSystemId));
    }

    @Override
    public void window(TimeSeriesTemplate timeSeriesTemplate) throws DataSetTimeSeriesDeriveException {
        long[] times = getTimes();
        try {
            // Both ends of the template window are inclusive, and quality is kept in step through
            // keep.
            keep(IntStream.range(0, times.length).filter(i -> times[i] >= timeSeriesTemplate.getStartTime()
                    && times[i] <= timeSeriesTemplate.getEndTime()).toArray());
        } catch (DataSetTimeSeriesIllegalArgumentException e) {
            throw new DataSetTimeSeriesDeriveException("Cannot window " + this + " to " + timeSeriesTemplate, e);
        }
    }

    @Override
    public void trim() throws DataSetTimeSeriesIllegalArgumentException {
        // Only missing values are cut, so rejected values at either end stay. If every value is
        // missing, first reaches the length and lastNotMissing returns -1, so the range is empty
        // and nothing is kept.
        int first = 0;
        while (first < _values.length && isMissing(first)) {
            first++;
        }
        keep(IntStream.range(first, lastNotMissing() + 1).toArray());
    }

    @Override
    public void trimTail() {
        try {
            // The checked exception from keep is rethrown unchecked, so trimTail declares none.
            keep(IntStream.range(0, lastNotMissing() + 1).toArray());
        } catch (DataSetTimeSeriesIllegalArgumentException e) {
            throw new IllegalStateException("Cannot trim the tail of " + this, e);
        }
    }

    private int lastNotMissing() {
        int last = _values.length - 1;
        while (last >= 0 && isMissing(last)) {
            last--;
        }
        return last;
    }

    /**
     * Calls setInternal directly, skipping the length, order and window checks in set, because the
     * selected subset of valid points already meets them.
     */
    private void keep(int[] indices) throws DataSetTimeSeriesIllegalArgumentException {
        setInternal(select(getTimes(), indices), select(_values, indices), select(_quality, indices));
    }

    static long[] select(long[] times, int[] indices) {
        return Arrays.stream(indices).mapToLong(i -> times[i]).toArray();
    }

    static double[] select(double[] values, int[] indices) {
        return Arrays.stream(indices).mapToDouble(i -> values[i]).toArray();
    }

    static Quality select(Quality quality, int[] indices) {
        // A null quality selects to null, so a series without flags stays without them.
        return quality == null ? null : new Quality(Arrays.stream(indices).map(quality::getIntegerAt).toArray());
    }

    @Override
    public TimeSeries generateDifferences(TimeSeries filterData) throws DataSetException {
        long[] times = getTimes();
        long[] filterTimes = filterData.getTimes();
        // When the filter has a duplicate time, the later index wins.
        Map<Long, Integer> filterIndices = new HashMap<>();
        for (int i = 0; i < filterTimes.length; i++) {
            filterIndices.put(filterTimes[i], i);
        }
        // A point is kept when its time is absent from the filter, or its value differs, or its
        // quality integer differs. Double.compare treats NaN as equal to NaN and 0.0 as different
        // from -0.0. For example, this {t1:1, t2:2} against a filter {t1:1} keeps only t2.
        int[] indices = IntStream.range(0, times.length).filter(i -> {
            Integer filterIndex = filterIndices.get(times[i]);
            return filterIndex == null || Double.compare(_values[i], filterData.getValues()[filterIndex]) != 0
                    || qualityAt(this, i) != qualityAt(filterData, filterIndex);
        }).toArray();
        // Only the identifier, units, times, values and quality are passed on to the result.
        return TimeSeriesBuilder.createBuilder(_timeSeriesIdentifier, _units)
                .withTimes(select(times, indices))
                .withValues(select(_values, indices))
                .withQuality(select(_quality, indices))
                .build();
    }

    private static int qualityAt(TimeSeries timeSeries, int index) {
        // A series without quality reads as 0 at every index, so it matches a series whose flags
        // are all zero.
        return timeSeries.getQuality().map(quality -> quality.getIntegerAt(index)).orElse(Quality.emptyQualityValue());
    }

    @Override
    public boolean getPreserveRejectedAndMissingValues() {
        return _preserveRejectedAndMissingValues;
    }

    @Override
    public void setPreserveRejectedAndMissingValues(boolean preserveRejectedAndMissingValues) {
        _preserveRejectedAndMissingValues = preserveRejectedAndMissingValues;
    }

    @Override
    public long getMaxTimeGap() {
        return _maxTimeGap;
    }

    @Override
    public void setMaxTimeGap(long maxTimeGap) {
        _maxTimeGap = maxTimeGap;
    }

    @Override
    public Optional<VerticalDatum> getVerticalDatum() {
        // No datum here; subclasses that carry one return it.
        return Optional.empty();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AbstractTimeSeries that = (AbstractTimeSeries) o;
        // Times come from getTimes, so subclasses take part. The preserve flag and the maximum
        // time gap are not compared.
        return Objects.equals(_timeSeriesIdentifier, that._timeSeriesIdentifier)
                && Objects.equals(_units, that._units)
                && Arrays.equals(getTimes(), that.getTimes())
                && Arrays.equals(_values, that._values)
                && Objects.equals(_quality, that._quality)
                && Objects.equals(_versionDate, that._versionDate);
    }

    @Override
    public int hashCode() {
        // Uses only fields that equals also compares, so equal series always hash alike.
        return 31 * Objects.hash(_timeSeriesIdentifier, _units, _quality) + Arrays.hashCode(_values);
    }

    @Override
    public String toString() {
        return _timeSeriesIdentifier + " [" + _units + "]";
    }
}

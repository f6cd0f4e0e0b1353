package mil.peldaren.usace.hec.data.timeseries.math;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.NavigableSet;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.Function;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import mil.peldaren.usace.hec.data.timeseries.DataSetTimeSeriesAnalysisException;
import mil.peldaren.usace.hec.data.timeseries.Quality;
import mil.peldaren.usace.hec.data.timeseries.TimeSeries;
import mil.peldaren.usace.hec.data.timeseries.TimeSeriesBuilder;
import mil.peldaren.usace.hec.metadata.DataSetException;
import mil.peldaren.usace.hec.metadata.UnitUtil;
import mil.peldaren.usace.hec.metadata.Units;

/**
 * Compares an original series with a modified copy and groups the changed times into windows. A
 * short run of unchanged values does not split a window.
 */
public final class TimeSeriesAnalyzer {
    private static final Logger LOGGER = Logger.getLogger(TimeSeriesAnalyzer.class.getName());
    static final double DEFAULT_TOLERANCE = 1.0E-6;

    static final String THRESHOLD_PROPERTY = "hec.timeseries.analyze.time_window_threshold";
    /**
     * Read once at class load from the system property, with 12 as the default. A negative setting
     * is clamped to 0. Changing the property later has no effect.
     */
    static final int DEFAULT_THRESHOLD = Math.max(0, Integer.getInteger(THRESHOLD_PROPERTY, 12));

    private TimeSeriesAnalyzer(){
        throw new AssertionError("Don't instantiate utility classes");
    }

    static {
        LOGGER.config(() -> "Using " + DEFAULT_THRESHOLD +
                " for default threshold.\n" +
                "System property " + THRESHOLD_PROPERTY + " = " +
                System.getProperty(THRESHOLD_PROPERTY));
    }

    /**
     *
     * @param original original TimeSeries
     * @param modified modified TimeSeries based upon the original TimeSeries
     * @return List of time windows that have been modified
     * @throws DataSetTimeSeriesAnalysisException if the time series cannot be analyzed together or their units cannot be converted
     */
    public static List<TimeWindow> getModifiedTimes(TimeSeries original, TimeSeries modified) throws DataSetTimeSeriesAnalysisException {
        return getModifiedTimes(original, modified, DEFAULT_THRESHOLD, DEFAULT_TOLERANCE, original.getUnits());
    }

    /**
     *
     * @param original original TimeSeries
     * @param modified modified TimeSeries based upon the original TimeSeries
     * @param timeWindowThreshold number of consecutive unmodified values allowed before a break between time
     *                            windows is recorded
     * @param tolerance maximum difference between original and modified values that is not counted as a modification
     * @param toleranceUnits unit that the data needs to be converted to in order to be compared
     *                       eg apples to apples conversion
     * @return List of time windows that have been modified
     * @throws DataSetTimeSeriesAnalysisException if the time series cannot be analyzed together or their units cannot be converted to given toleranceUnit
     */
    public static List<TimeWindow> getModifiedTimes(TimeSeries original,
                                                    TimeSeries modified,
                                                    int timeWindowThreshold,
                                                    double tolerance,
                                                    Units toleranceUnits) throws DataSetTimeSeriesAnalysisException {
        Units realToleranceUnit = toleranceUnits;
        // A null tolerance unit means the units of the original series.
        if(toleranceUnits == null) {
            realToleranceUnit = original.getUnits();
        }
        // Both identifiers must be equal, and both unit sets must equal or convert to the
        // tolerance unit. Otherwise nothing is compared.
        if(!canAnalyze(original, modified, realToleranceUnit)) {
            throw new DataSetTimeSeriesAnalysisException("Cannot analyze modified time window of:\n"+original.toString()+
                    "\nWith:\n"+modified.toString()+
                    "\nWith tolerance unit:\n"+toleranceUnits);
        }
        // Each series is converted only when its units differ. Conversion works on a copy, so the
        // caller's series keep their units.
        TimeSeries realOriginal = convertTsUnitsIfNecessary(original, realToleranceUnit);
        TimeSeries realModified = convertTsUnitsIfNecessary(modified, realToleranceUnit);

        return getModifiedTimesInternal(realOriginal, realModified, timeWindowThreshold, tolerance);
    }

    private static boolean canAnalyze(TimeSeries left, TimeSeries right, Units toleranceUnit) {
        boolean idEqual = left.getTimeSeriesIdentifier().equals(right.getTimeSeriesIdentifier());
        boolean unitsAreValid = canConvertToToleranceUnit(left, toleranceUnit) && canConvertToToleranceUnit(right, toleranceUnit);
        return idEqual && unitsAreValid;
    }

    private static boolean canConvertToToleranceUnit(TimeSeries ts, Units toleranceUnit) {
        boolean output = ts.getUnits().equals(toleranceUnit);
        if(!output) {
            output = UnitUtil.canConvertBetweenUnits(ts.getUnits(), toleranceUnit);
        }
        return output;
    }

    private static List<TimeWindow> getModifiedTimesInternal(TimeSeries original, TimeSeries modified, int timeWindowThreshold, double tolerance) {
        long[] originalTimes = original.getTimes();
        double[] originalValues = original.getValues();
        // A series without quality is given a Quality sized to its time count, so the per-index
        // lookup below has something to read.
        Quality originalQuality = original.getQuality().orElse(new Quality(originalTimes.length));
        Map<Long, TVQ> originalTimeValueQuality = buildTimeValueQualityMap(originalTimes, originalValues, originalQuality);

        long[] modifiedTimes = modified.getTimes();
        double[] modifiedValues = modified.getValues();
        Quality modifiedQuality = modified.getQuality().orElse(new Quality(modifiedTimes.length));
        Map<Long, TVQ> modifiedTimeValueQuality = buildTimeValueQualityMap(modifiedTimes, modifiedValues, modifiedQuality);

        return findModifiedTimeWindows(tolerance, timeWindowThreshold, originalTimeValueQuality,
                modifiedTimeValueQuality, originalTimes, modifiedTimes);
    }

    private static Map<Long, TVQ> buildTimeValueQualityMap(long[] times, double[] values, Quality quality) {
        // Keyed by time in a TreeMap. If a time repeats, the first entry is kept.
        return IntStream.range(0, times.length)
                .mapToObj(i -> new TVQ(times[i], values[i], quality.getIntegerAt(i)))
                .collect(Collectors.toMap(tvq -> tvq._time, Function.identity(), (left,right) -> left, TreeMap::new));
    }

    /**
     * Builds the union of all modified times and the original times that fall in [first, last] of
     * the modified times. binarySearch needs both arrays sorted ascending. Example: original times
     * 1..10 and modified times 3..7 give 3..7. Original points outside that span are never
     * compared.
     */
    private static Set<Long> identifyAllModifiedTimes(long[] originalTimes, long[] modifiedTimes) {
        Set<Long> allTimes = new TreeSet<>();

        int originalLength = originalTimes.length;
        if(originalLength > 0 && modifiedTimes.length > 0) {
            // only add original times if they fall within the modified times, otherwise
            // diff starting point will be too early
            long start = modifiedTimes[0];
            long end = modifiedTimes[modifiedTimes.length-1];

            int searchIndex = Arrays.binarySearch(originalTimes, start);
            // a negative result encodes the insertion point as -(insertionPoint) - 1
            int startIndex = searchIndex >= 0 ? searchIndex : -searchIndex - 1;
            if(startIndex < originalLength) {
                for (int i = startIndex; i < originalLength; i++) {
                    long time = originalTimes[i];
                    if (time > end) {
                        break;
                    }
                    allTimes.add(time);
                }
            }
        }

        for(long modifiedTime : modifiedTimes) {
            allTimes.add(modifiedTime);
        }

        return allTimes;
    }

    /**
     *
     * @param tolerance maximum difference between original and modified values that is not counted as a modification
     * @param timeWindowThreshold number of consecutive unmodified values allowed before the current time window is closed
     * @param originalTimeValueQuality map of time, value, quality for original time series
     * @param modifiedTimeValueQuality map of time, value, quality for modified time series
     * @param originalTimes values of the original times array
     * @param modifiedTimes values of the modified times array
     * @return list of time windows where data was modified
     */
    private static List<TimeWindow> findModifiedTimeWindows(double tolerance, int timeWindowThreshold,
                                                            Map<Long, TVQ> originalTimeValueQuality,
                                                            Map<Long, TVQ> modifiedTimeValueQuality,
                                                            long[] originalTimes, long[] modifiedTimes) {
        List<TimeWindow> output = new ArrayList<>();

        Set<Long> allTimes = identifyAllModifiedTimes(originalTimes, modifiedTimes);

        TimeWindow currentTimeWindow = null;
        int unmodifiedValueCount = 0;
        // Walks the union in ascending time. Only modified times go into a window, and any
        // modification resets the unmodified count. An unmodified value closes the open window
        // once the count already equals the threshold, so it takes threshold+1 unmodified values
        // in a row. With threshold 2, M U U M gives one window and M U U U M gives two. With
        // threshold 0, every unmodified value closes the window.
        for(long time : allTimes) {
            if(isModified(time, originalTimeValueQuality, modifiedTimeValueQuality, tolerance)) {
                if(currentTimeWindow == null) {
                    currentTimeWindow = new TimeWindow();
                    output.add(currentTimeWindow);
                }

                unmodifiedValueCount = 0;
                currentTimeWindow.add(Instant.ofEpochMilli(time));
            } else {
                if(unmodifiedValueCount >= timeWindowThreshold) {
                    currentTimeWindow = null;
                    unmodifiedValueCount = 0;
                } else {
                    unmodifiedValueCount++;
                }
            }
        }
        return output;
    }

    /**
     * A time is modified when either series lacks it, when the qualities differ, or when the
     * values differ by more than tolerance. A difference exactly equal to tolerance counts as
     * unmodified.
     */
    private static boolean isModified(long time,
                                      Map<Long, TVQ> originalTimeValueQuality,
                                      Map<Long, TVQ> modifiedTimeValueQuality,
                                      double tolerance) {
        boolean output = true;
        TVQ originalTvq = originalTimeValueQuality.get(time);
        if(originalTvq != null) {
            TVQ modifiedTvq = modifiedTimeValueQuality.get(time);
            if(modifiedTvq != null) {
                double originalValue = originalTvq._value;
                double modifiedValue = modifiedTvq._value;
                int originalQualityVal = originalTvq._quality;
                int modifiedQualityVal = modifiedTvq._quality;
                output = originalQualityVal != modifiedQualityVal || Math.abs(originalValue - modifiedValue) > tolerance;
            }
        }
        return output;
    }

    private static TimeSeries convertTsUnitsIfNecessary(TimeSeries original, Units toleranceUnit) throws DataSetTimeSeriesAnalysisException {
        TimeSeries realOriginal = original;
        try {
            if (original.needToChangeUnits(toleranceUnit)) {
                // changeUnits is applied to a built copy, not to the series passed in.
                realOriginal = TimeSeriesBuilder.builder(original).build();
                realOriginal.changeUnits(toleranceUnit);
            }
        } catch(DataSetException ex) {
            throw new DataSetTimeSeriesAnalysisException("Unable to convert time series from " +
                    realOriginal.getUnits().toString() + " units to " + toleranceUnit.toString(), ex);
        }
        return realOriginal;
    }

    private static class TVQ {
        private final long _time;
        private final double _value;
        private final int _quality;
        public TVQ(long time, double value, int quality) {
            _quality = quality;
            _time = time;
            _value = value;
        }
    }

    /**
     * Holds only the modified instants, plus their earliest and latest. Unmodified instants
     * between them are not in the discrete dates. A window is created together with its first
     * instant, so its bounds are set whenever the caller sees it.
     */
    public static final class TimeWindow {
        private final NavigableSet<Instant> _discreteDates = new TreeSet<>();
        private Instant _firstDate;
        private Instant _lastDate;

        private TimeWindow() {}

        private void add(Instant instant) {
            _discreteDates.add(instant);
            // The first add sets both bounds. Later adds widen only the side they fall outside.
            if(_firstDate == null || _lastDate == null) {
                _firstDate = instant;
                _lastDate = instant;
            } else if(instant.isBefore(_firstDate)) {
                _firstDate = instant;
            } else if(instant.isAfter(_lastDate)) {
                _lastDate = instant;
            }
        }

        /**
         * Returns a copy, so callers cannot change the window's dates.
         */
        NavigableSet<Instant> getDiscreteDates() {
            return new TreeSet<>(_discreteDates);
        }

        public Instant getFirstDate() {
            return _firstDate;
        }

        public Instant getLastDate() {
            return _lastDate;
        }
    }
}

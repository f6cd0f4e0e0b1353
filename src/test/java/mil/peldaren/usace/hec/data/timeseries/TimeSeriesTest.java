/*
 * Covers operations on a built series: removing rejected and missing values, changing units and
 * unit system, cached statistics and date-keyed maps, trimming and windowing to the valid values,
 * and comparing time windows and taking differences against another series. Most cases start from
 * TestSeries.hourly, so times begin at hour 10.
 */
package mil.peldaren.usace.hec.data.timeseries;

import static mil.peldaren.usace.hec.data.timeseries.TestSeries.HOURLY_FLOW;
import static mil.peldaren.usace.hec.data.timeseries.TestSeries.MISSING;
import static mil.peldaren.usace.hec.data.timeseries.TestSeries.hour;
import static mil.peldaren.usace.hec.data.timeseries.TestSeries.hourly;
import static mil.peldaren.usace.hec.data.timeseries.TestSeries.hours;
import static mil.peldaren.usace.hec.data.timeseries.TestSeries.template;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

import mil.peldaren.usace.hec.metadata.Units;
import mil.peldaren.usace.hec.metadata.UnitsConversionException;
import mil.peldaren.usace.hec.metadata.timeseries.DataSetTimeSeriesException;

class TimeSeriesTest {
    /**
     * Quality codes used below; the results show 16 counting as rejected and 5 as missing.
     */
    private static final int REJECTED = 16;
    private static final int SCREENED_MISSING = 5;

    @Test
    void removesRejectedAndMissingValuesAndRefusesToPreserveThemAgain() throws Exception {
        Quality quality = new Quality(new int[] {0, REJECTED, SCREENED_MISSING});
        TimeSeries regular = TimeSeriesFactory.buildTimeSeries(template(HOURLY_FLOW, "cfs", null, null),
                hours(10, 12), new double[] {1, 2, 3}, quality);
        // A regular series keeps its times but turns the rejected and missing slots into MISSING,
        // and its quality is replaced with one equal to new Quality(3), dropping the 16 and 5
        // codes.
        regular.removeRejectedAndMissingValues(false);
        assertArrayEquals(hours(10, 12), regular.getTimes());
        assertArrayEquals(new double[] {1, MISSING, MISSING}, regular.getValues());
        assertEquals(new Quality(3), regular.getQuality().orElseThrow());
        // Asking to preserve after the values were removed throws, for both kinds of series.
        assertThrows(DataSetTimeSeriesException.class, () -> regular.removeRejectedAndMissingValues(true));

        TimeSeries irregular = TimeSeriesFactory.buildTimeSeries(template("Dam.Flow.Inst.0.0.raw", "cfs", null, null),
                hours(10, 12), new double[] {1, 2, 3}, quality);
        // An irregular series drops those rows instead, leaving only hour 10.
        irregular.removeRejectedAndMissingValues(false);
        assertArrayEquals(new long[] {hour(10)}, irregular.getTimes());
        assertArrayEquals(new double[] {1}, irregular.getValues());
        assertThrows(DataSetTimeSeriesException.class, () -> irregular.removeRejectedAndMissingValues(true));
    }

    @Test
    void changesUnitsAndUnitSystemLeavingMissingValues() throws Exception {
        // Feet to metres needs a change, feet to feet does not, and feet to cfs cannot be derived,
        // so it throws rather than answering false.
        TimeSeries timeSeries = hourly("ft", 10, MISSING);
        assertFalse(timeSeries.needToChangeUnits(new Units("ft")));
        assertTrue(timeSeries.needToChangeUnits(new Units("m")));
        assertThrows(DataSetTimeSeriesDeriveException.class, () -> timeSeries.needToChangeUnits(new Units("cfs")));

        timeSeries.changeUnits(new Units("m"));
        // 10 ft × 0.3048 = 3.048 m, while the MISSING value stays MISSING instead of being scaled.
        assertArrayEquals(new double[] {3.048, MISSING}, timeSeries.getValues(), 1e-9);
        // "EN" brings the values back to feet and code 2 selects metres; an unknown name "XX" or
        // code 3 throws UnitsConversionException.
        timeSeries.changeUnitSystem("EN");
        assertEquals(new Units("ft"), timeSeries.getUnits());
        assertArrayEquals(new double[] {10, MISSING}, timeSeries.getValues(), 1e-9);
        timeSeries.changeUnitSystem(2);
        assertEquals(new Units("m"), timeSeries.getUnits());
        assertThrows(UnitsConversionException.class, () -> timeSeries.changeUnitSystem("XX"));
        assertThrows(UnitsConversionException.class, () -> timeSeries.changeUnitSystem(3));
    }

    @Test
    void statisticsAndMapsOfTheValues() throws Exception {
        TimeSeries timeSeries = hourly("cfs", 2, MISSING, 4, 9);
        // The statistics skip the MISSING value: minimum 2, maximum 9, mean (2 + 4 + 9) / 3 = 5.
        TimeSeriesStatistics statistics = timeSeries.getTimeSeriesStatistics();
        assertEquals(2, statistics.getMinimum());
        assertEquals(9, statistics.getMaximum());
        assertEquals(5, statistics.getMean());
        // The same statistics object then reports a maximum of 1, so set must mark the cached
        // figures out of date for them to be recomputed.
        timeSeries.set(timeSeries.getTimes(), new double[] {1, 1, 1, 1}, null);
        assertEquals(1, statistics.getMaximum());

        ZonedDateTime tenOClock = Instant.ofEpochMilli(hour(10)).atZone(ZoneId.of("UTC"));
        // getData keys are ZonedDateTime in UTC here; the overload taking a zone keys the same
        // instants in that zone.
        assertEquals(tenOClock, timeSeries.getData().firstKey());
        assertEquals(tenOClock.withZoneSameInstant(ZoneId.of("America/Chicago")),
                timeSeries.getData(ZoneId.of("America/Chicago")).firstKey());
        // The Date-keyed map ends at hour 13, the fourth value.
        assertEquals(new Date(hour(13)), timeSeries.getDateValueNavigableMap().lastKey());
        assertEquals(List.of(1.0, 1.0, 1.0, 1.0), List.copyOf(timeSeries.getDateValueNavigableMap().values()));
    }

    @Test
    void windowsAndTrimsToTheValidValues() throws Exception {
        // MISSING at both ends makes index 3 the latest valid value.
        TimeSeries timeSeries = hourly("cfs", MISSING, 1, 2, 3, MISSING);
        assertEquals(3, timeSeries.getIndexOfLatestValidValue());
        // trimTail removes only trailing MISSING values; trim then drops leading ones too, leaving
        // hours 11 to 13.
        timeSeries.trimTail();
        assertArrayEquals(new double[] {MISSING, 1, 2, 3}, timeSeries.getValues());
        timeSeries.trim();
        assertArrayEquals(hours(11, 13), timeSeries.getTimes());
        assertArrayEquals(new double[] {1, 2, 3}, timeSeries.getValues());
        // The window 12 to 20 cuts the head at hour 12, and its end past the data adds no slots,
        // unlike fillTails.
        timeSeries.window(template(HOURLY_FLOW, "cfs", hour(12), hour(20)));
        assertArrayEquals(hours(12, 13), timeSeries.getTimes());
        assertArrayEquals(new double[] {2, 3}, timeSeries.getValues());

        TimeSeries rejectedLast = TimeSeriesFactory.buildTimeSeries(template(HOURLY_FLOW, "cfs", null, null),
                hours(10, 11), new double[] {1, 2}, new Quality(new int[] {0, REJECTED}));
        // A rejected last value does not count as valid, so the latest valid index is 0.
        assertEquals(0, rejectedLast.getIndexOfLatestValidValue());
    }

    @Test
    void comparesTimeWindowsAndGeneratesDifferences() throws Exception {
        TimeSeries timeSeries = hourly("cfs", 1, 2, 3, 4);
        // The copy has the same window; after set gives it three values over hours 10 to 12, the
        // windows no longer match.
        TimeSeries filterData = TimeSeriesFactory.copy(timeSeries);
        assertTrue(timeSeries.isSameTimeWindow(filterData));
        filterData.set(hours(10, 12), new double[] {1, 5, 3}, null);
        assertFalse(timeSeries.isSameTimeWindow(filterData));

        // Hour 10 matches (1 vs 1) and is left out; hour 11 differs (2 vs 5) and keeps this
        // series' 2; hour 12 matches (3 vs 3) and becomes MISSING inside the span; hour 13 has no
        // counterpart and keeps 4.
        TimeSeries differences = timeSeries.generateDifferences(filterData);
        assertEquals(timeSeries.getTimeSeriesIdentifier(), differences.getTimeSeriesIdentifier());
        assertArrayEquals(hours(11, 13), differences.getTimes());
        assertArrayEquals(new double[] {2, MISSING, 4}, differences.getValues());
    }
}

/*
 * Exercises the factory that builds series from a start time or from an array of times, builds an
 * empty series from a template, and makes copies, together with fillTails, which widens a series
 * with missing values. An hourly identifier gives a regular series whose values sit on the hourly
 * grid, with gaps and any template window beyond the data filled with MISSING. An identifier with
 * interval 0 gives an irregular series that keeps its given times, which must lie inside the
 * template window. Bad times and value counts that do not match the times are refused with
 * exceptions.
 */
package mil.peldaren.usace.hec.data.timeseries;

import static mil.peldaren.usace.hec.data.timeseries.TestSeries.HOURLY_FLOW;
import static mil.peldaren.usace.hec.data.timeseries.TestSeries.MINUTE;
import static mil.peldaren.usace.hec.data.timeseries.TestSeries.MISSING;
import static mil.peldaren.usace.hec.data.timeseries.TestSeries.hour;
import static mil.peldaren.usace.hec.data.timeseries.TestSeries.hours;
import static mil.peldaren.usace.hec.data.timeseries.TestSeries.template;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import mil.peldaren.usace.hec.data.timeseries.math.TimeSeriesTemplate;
import mil.peldaren.usace.hec.metadata.DataSetIllegalArgumentException;
import mil.peldaren.usace.hec.metadata.VerticalDatumContainer;
import mil.peldaren.usace.hec.metadata.timeseries.DataSetTimeSeriesIllegalArgumentException;

class TimeSeriesFactoryTest {
    /**
     * Interval 0 in the identifier gives an irregular series, which the test below shows keeping
     * off-grid times.
     */
    private static final String IRREGULAR_FLOW = "Dam.Flow.Inst.0.0.raw";

    @Test
    void buildsFromStartTimeWidenedToTheTemplateWindow() throws Exception {
        TimeSeriesTemplate template = template(HOURLY_FLOW, "cfs", hour(8), hour(13));
        // Three values from hour 10 fill hours 10 to 12; the template window 8 to 13 adds two
        // leading MISSING and one trailing MISSING, six slots in all.
        TimeSeries timeSeries = TimeSeriesFactory.buildTimeSeries(template, hour(10), new double[] {1, 2, 3}, null);
        assertArrayEquals(hours(8, 13), timeSeries.getTimes());
        assertArrayEquals(new double[] {MISSING, MISSING, 1, 2, 3, MISSING}, timeSeries.getValues());
        // A start 30 minutes past the hour is off the hourly grid and is refused.
        assertThrows(DataSetTimeSeriesIllegalArgumentException.class,
                () -> TimeSeriesFactory.buildTimeSeries(template, hour(10) + 30 * MINUTE, new double[] {1, 2}, null));
    }

    @Test
    void buildsFromTimesFillingGapsAndRefusingBadTimes() throws Exception {
        TimeSeriesTemplate template = template(HOURLY_FLOW, "cfs", null, null);
        // Times 10 and 12 have no value for 11, so the factory inserts hour 11 as MISSING.
        TimeSeries timeSeries = TimeSeriesFactory.buildTimeSeries(template, new long[] {hour(10), hour(12)},
                new double[] {1, 3}, null);
        assertArrayEquals(hours(10, 12), timeSeries.getTimes());
        assertArrayEquals(new double[] {1, MISSING, 3}, timeSeries.getValues());

        double[] two = {1, 2};
        // A time one minute past hour 11 is off the grid; this case throws the broader
        // DataSetIllegalArgumentException rather than the time series one.
        assertThrows(DataSetIllegalArgumentException.class, () -> TimeSeriesFactory.buildTimeSeries(template,
                new long[] {hour(10), hour(11) + MINUTE}, two, null));
        // Decreasing times, duplicate times, and more values than times each throw
        // DataSetTimeSeriesIllegalArgumentException.
        assertThrows(DataSetTimeSeriesIllegalArgumentException.class,
                () -> TimeSeriesFactory.buildTimeSeries(template, new long[] {hour(11), hour(10)}, two, null));
        assertThrows(DataSetTimeSeriesIllegalArgumentException.class,
                () -> TimeSeriesFactory.buildTimeSeries(template, new long[] {hour(10), hour(10)}, two, null));
        assertThrows(DataSetTimeSeriesIllegalArgumentException.class,
                () -> TimeSeriesFactory.buildTimeSeries(template, hours(10, 11), new double[] {1, 2, 3}, null));
    }

    @Test
    void irregularSeriesKeepsItsOwnTimesAndRefusesBadTimes() throws Exception {
        TimeSeriesTemplate template = template(IRREGULAR_FLOW, "cfs", hour(9), hour(12));
        // 17 minutes past hour 10 would be off a regular grid, but an irregular series keeps it as
        // given.
        long[] times = {hour(10), hour(10) + 17 * MINUTE};
        TimeSeries timeSeries = TimeSeriesFactory.buildTimeSeries(template, times, new double[] {1, 2}, null);
        assertArrayEquals(times, timeSeries.getTimes());
        assertArrayEquals(new double[] {1, 2}, timeSeries.getValues());

        double[] two = {1, 2};
        assertThrows(DataSetTimeSeriesIllegalArgumentException.class,
                () -> TimeSeriesFactory.buildTimeSeries(template, new long[] {hour(11), hour(10)}, two, null));
        // Hour 13 lies past the template end at hour 12, so the times are refused.
        assertThrows(DataSetTimeSeriesIllegalArgumentException.class,
                () -> TimeSeriesFactory.buildTimeSeries(template, new long[] {hour(10), hour(13)}, two, null));
        // One value for two times is refused, as it is for a regular series.
        assertThrows(DataSetTimeSeriesIllegalArgumentException.class,
                () -> TimeSeriesFactory.buildTimeSeries(template, times, new double[] {1}, null));
    }

    @Test
    void buildsAnEmptySeriesFromATemplate() throws Exception {
        // A template with no window gives an empty series with no times.
        TimeSeries timeSeries = TimeSeriesFactory.buildTimeSeries(template(HOURLY_FLOW, "cfs", null, null));
        assertTrue(timeSeries.isEmpty());
        assertEquals(0, timeSeries.getTimes().length);
    }

    @Test
    void copyIsEqualAndIndependent() throws Exception {
        VerticalDatumContainer container = new VerticalDatumContainer(TimeSeriesWithVerticalDatumTest.DATUMS_IN_FEET);
        // Quality 3 on both values and the datum container from the vertical datum test, so the
        // copy has a quality and a datum to keep apart.
        TimeSeries original = TimeSeriesFactory.buildTimeSeries(template("Dam.Elev.Inst.1Hour.0.raw", "ft", null, null),
                hours(10, 11), new double[] {5, 6}, new Quality(new int[] {3, 3}), container);
        TimeSeries copy = TimeSeriesFactory.copy(original);
        assertEquals(original, copy);

        // Setting quality 16 at index 0 and moving the original to NGVD-29 must leave the copy's
        // values, quality and current datum untouched, so the copy shares none of them.
        original.getQuality().orElseThrow().setIntegerAt(16, 0);
        original.getVerticalDatum().orElseThrow().toVerticalDatum("NGVD-29");
        assertNotEquals(original, copy);
        assertArrayEquals(new double[] {5, 6}, copy.getValues());
        assertEquals(3, copy.getQuality().orElseThrow().getIntegerAt(0));
        assertEquals("LOCAL", copy.getVerticalDatum().orElseThrow().getCurrentVerticalDatum());
    }

    @Test
    void fillTailsEncompassesSeriesAndTemplate() throws Exception {
        // The series covers hours 10 to 12. A window from 8 to 12 widens only the head, 8 to 14
        // widens both ends, and 11 to 14 starts inside the series, which keeps hour 10 and gains a
        // tail to 14; fillTails only adds slots and never drops any.
        long[][] windows = {{hour(8), hour(12)}, {hour(8), hour(14)}, {hour(11), hour(14)}};
        long[][] expectedTimes = {hours(8, 12), hours(8, 14), hours(10, 14)};
        double[][] expectedValues = {{MISSING, MISSING, 1, 2, 3}, {MISSING, MISSING, 1, 2, 3, MISSING, MISSING},
                {1, 2, 3, MISSING, MISSING}};
        for (int i = 0; i < windows.length; i++) {
            TimeSeries timeSeries = TestSeries.hourly("cfs", 1, 2, 3);
            timeSeries.fillTails(template(HOURLY_FLOW, "cfs", windows[i][0], windows[i][1]));
            assertArrayEquals(expectedTimes[i], timeSeries.getTimes());
            assertArrayEquals(expectedValues[i], timeSeries.getValues());
        }

        TimeSeries empty = TimeSeriesFactory.buildTimeSeries(template(HOURLY_FLOW, "cfs", null, null));
        // An empty series takes every hour of the window, 8 to 11, as MISSING.
        empty.fillTails(template(HOURLY_FLOW, "cfs", hour(8), hour(11)));
        assertArrayEquals(hours(8, 11), empty.getTimes());
        assertArrayEquals(new double[] {MISSING, MISSING, MISSING, MISSING}, empty.getValues());
    }
}

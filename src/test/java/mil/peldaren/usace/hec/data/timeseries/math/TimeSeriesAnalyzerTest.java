/*
 * Checks the search for time windows where a modified series differs from the original. The
 * comparison runs in a given unit with a tolerance. An identical copy and an empty modified series
 * both give no windows, while series in units that cannot be compared are refused.
 */
package mil.peldaren.usace.hec.data.timeseries.math;

import static mil.peldaren.usace.hec.data.timeseries.TestSeries.HOURLY_FLOW;
import static mil.peldaren.usace.hec.data.timeseries.TestSeries.hour;
import static mil.peldaren.usace.hec.data.timeseries.TestSeries.hourly;
import static mil.peldaren.usace.hec.data.timeseries.TestSeries.template;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Instant;
import java.util.List;

import org.junit.jupiter.api.Test;

import mil.peldaren.usace.hec.data.timeseries.DataSetTimeSeriesAnalysisException;
import mil.peldaren.usace.hec.data.timeseries.TimeSeries;
import mil.peldaren.usace.hec.data.timeseries.TimeSeriesFactory;
import mil.peldaren.usace.hec.metadata.Units;

class TimeSeriesAnalyzerTest {
    @Test
    void findsModifiedWindowsInTheToleranceUnit() throws Exception {
        // Twenty hourly zeros in feet, covering hours 10 to 29.
        TimeSeries original = hourly("ft", new double[20]);
        assertTrue(TimeSeriesAnalyzer.getModifiedTimes(original, TimeSeriesFactory.copy(original)).isEmpty());

        TimeSeries modified = TimeSeriesFactory.copy(original);
        double[] values = modified.getValues().clone();
        values[1] = 1;
        values[2] = 1;
        values[18] = 0.01;
        // Hours 11 and 12 become 1 ft and hour 28 becomes 0.01 ft, and the modified series is then
        // converted to metres, so the analyzer must compare across units.
        modified.set(modified.getTimes(), values, null);
        modified.changeUnits(new Units("m"));
        List<TimeSeriesAnalyzer.TimeWindow> windows =
                TimeSeriesAnalyzer.getModifiedTimes(original, modified, 12, 0.001, new Units("m"));
        assertEquals(2, windows.size());
        assertEquals(Instant.ofEpochMilli(hour(11)), windows.get(0).getFirstDate());
        assertEquals(Instant.ofEpochMilli(hour(12)), windows.get(0).getLastDate());
        assertEquals(Instant.ofEpochMilli(hour(28)), windows.get(1).getFirstDate());
        // At tolerance 0.01 m the 0.003048 m change falls under it, leaving one window.
        assertEquals(1, TimeSeriesAnalyzer.getModifiedTimes(original, modified, 12, 0.01, new Units("m")).size());

        TimeSeries emptied = TimeSeriesFactory.buildTimeSeries(template(HOURLY_FLOW, "ft", null, null));
        // An empty modified series gives no windows rather than an error.
        assertTrue(TimeSeriesAnalyzer.getModifiedTimes(original, emptied).isEmpty());

        TimeSeries otherUnits = hourly("cfs", new double[20]);
        // Feet against cfs throws DataSetTimeSeriesAnalysisException.
        assertThrows(DataSetTimeSeriesAnalysisException.class,
                () -> TimeSeriesAnalyzer.getModifiedTimes(original, otherUnits));
    }
}

/*
 * Checks that forecast data holds its instance and its set of series, keeps its own copy of the
 * file bytes, compares by content, and refuses a null instance.
 */
package mil.peldaren.usace.hec.data.forecast;

import static mil.peldaren.usace.hec.data.timeseries.TestSeries.hourly;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Set;

import org.junit.jupiter.api.Test;

import mil.peldaren.usace.hec.data.timeseries.TimeSeries;
import mil.peldaren.usace.hec.metadata.forecast.ForecastInstance;

class ForecastDataTest {
    @Test
    void bundlesInstanceSeriesAndACopyOfTheFileData() throws Exception {
        Set<TimeSeries> timeSeries = Set.of(hourly("cfs", 1, 2));
        byte[] fileData = {1, 2};
        ForecastData data = new ForecastData(new ForecastInstance("Spring run"), timeSeries, fileData);
        // Changing the caller's array after construction must not reach the stored bytes, so the
        // constructor copies the array rather than keeping it.
        fileData[0] = 9;
        assertArrayEquals(new byte[] {1, 2}, data.getFileData());
        assertEquals(timeSeries, data.getTimeSeriesSet());
        // Equality holds against a fresh instance, a fresh set and a fresh byte array with the
        // same contents, so it compares contents rather than references.
        assertEquals(data, new ForecastData(new ForecastInstance("Spring run"), Set.of(hourly("cfs", 1, 2)),
                new byte[] {1, 2}));
        assertThrows(NullPointerException.class, () -> new ForecastData(null, timeSeries, fileData));
    }
}

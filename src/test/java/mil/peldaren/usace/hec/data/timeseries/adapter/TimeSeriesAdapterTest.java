/*
 * Round-trips two series through TimeSeriesAdapter and back through the first
 * TimeSeriesDataConverter that ServiceLoader finds: a regular elevation series with quality codes
 * and a datum container, and an irregular flow series. The converted result must equal the
 * original in both cases.
 */
package mil.peldaren.usace.hec.data.timeseries.adapter;

import static mil.peldaren.usace.hec.data.timeseries.TestSeries.MINUTE;
import static mil.peldaren.usace.hec.data.timeseries.TestSeries.hour;
import static mil.peldaren.usace.hec.data.timeseries.TestSeries.hours;
import static mil.peldaren.usace.hec.data.timeseries.TestSeries.template;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ServiceLoader;

import org.junit.jupiter.api.Test;

import mil.peldaren.usace.hec.data.timeseries.Quality;
import mil.peldaren.usace.hec.data.timeseries.TimeSeries;
import mil.peldaren.usace.hec.data.timeseries.TimeSeriesFactory;
import mil.peldaren.usace.hec.metadata.VerticalDatumContainer;

class TimeSeriesAdapterTest {
    @Test
    void adaptsAndConvertsBackThroughTheRegisteredConverter() throws Exception {
        // At least one converter must be registered as a service; orElseThrow fails the test if
        // none is found.
        TimeSeriesDataConverter<?> converter = ServiceLoader.load(TimeSeriesDataConverter.class).findFirst()
                .orElseThrow();
        assertTrue(converter.canConvertTo(TimeSeries.class));

        // Quality codes and a datum container whose XML lists no offsets must survive the round
        // trip for the equality check below to pass.
        TimeSeries regular = TimeSeriesFactory.buildTimeSeries(template("Dam.Elev.Inst.1Hour.0.raw", "ft", null, null),
                hours(10, 12), new double[] {5, 6, 7}, new Quality(new int[] {3, 3, 17}),
                new VerticalDatumContainer("<vertical-datum-info unit=\"ft\" native-datum=\"LOCAL\"/>"));
        TimeSeries irregular = TimeSeriesFactory.buildTimeSeries(template("Dam.Flow.Inst.0.0.raw", "cfs", null, null),
                new long[] {hour(10), hour(10) + 7 * MINUTE}, new double[] {1, 2}, null);
        for (TimeSeries timeSeries : new TimeSeries[] {regular, irregular}) {
            TimeSeriesAdapter adapter = new TimeSeriesAdapter(timeSeries);
            assertEquals(timeSeries.getTimeSeriesIdentifier().getTimeSeriesId(), adapter.getIdentifier());
            // The converter must rebuild an equal series, including the irregular one's time seven
            // minutes past the hour.
            assertEquals(timeSeries, converter.convert(adapter));
        }
    }
}

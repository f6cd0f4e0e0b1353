/*
 * Supplies shared fixtures for the time series tests: epoch-millisecond hour marks counted from
 * midnight UTC at the start of the year used here, templates built for an identifier with no
 * interval offset in the UTC zone, and hourly series whose first value sits at hour 10.
 */
package mil.peldaren.usace.hec.data.timeseries;

import java.time.Instant;
import java.time.ZoneId;
import java.util.stream.LongStream;

import mil.peldaren.usace.hec.data.timeseries.math.TimeSeriesTemplate;
import mil.peldaren.usace.hec.metadata.DataSetException;
import mil.peldaren.usace.hec.metadata.IntervalOffset;
import mil.peldaren.usace.hec.metadata.Units;
import mil.peldaren.usace.hec.metadata.timeseries.TimeSeriesIdentifierFactory;

/**
 * Times and templates the tests build their series from.
 */
public final class TestSeries {
    /**
     * The value the tests expect in every slot the library fills as missing.
     */
    public static final double MISSING = -Float.MAX_VALUE;
    public static final String HOURLY_FLOW = "Dam.Flow.Inst.1Hour.0.raw";
    public static final long MINUTE = 60_000L;

    private TestSeries() {
    }

    public static long hour(int hour) {
        // hour(10) is 10 × 60 × 60,000 = 36,000,000 ms past the base instant; hour * 60 is int
        // arithmetic, widened to long when multiplied by MINUTE.
        return Instant.parse("2026-01-01T00:00:00Z").toEpochMilli() + hour * 60 * MINUTE;
    }

    public static long[] hours(int from, int to) {
        // Both ends are inclusive, so hours(8, 13) yields six times.
        return LongStream.rangeClosed(from, to).map(hour -> hour((int) hour)).toArray();
    }

    public static TimeSeriesTemplate template(String timeSeriesId, String units, Long startTime, Long endTime)
            throws DataSetException {
        return new TimeSeriesTemplate(TimeSeriesIdentifierFactory.from(null, timeSeriesId, IntervalOffset.noOffset(),
                ZoneId.of("UTC")), startTime, endTime, new Units(units), true, null);
    }

    public static TimeSeries hourly(String units, double... values) throws DataSetException {
        // The template has no window, so the series spans exactly one hour per value from hour 10,
        // and it has no quality.
        return TimeSeriesFactory.buildTimeSeries(template(HOURLY_FLOW, units, null, null), hour(10), values, null);
    }
}

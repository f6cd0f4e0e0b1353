/*
 * Runs three demonstrations against the time series library and prints each result. First it
 * builds a flow series from a template spanning five hours, with three values starting two hours
 * in. Next it builds a two-point elevation series that carries vertical datum information and
 * switches that datum. Last it copies the flow series, changes one value in the copy and prints
 * each time window the analyzer reports as modified. Exceptions from any step propagate out of
 * main.
 */
import java.time.Instant;
import java.time.ZoneId;
import java.util.Arrays;

import mil.peldaren.usace.hec.data.timeseries.TimeSeries;
import mil.peldaren.usace.hec.data.timeseries.TimeSeriesFactory;
import mil.peldaren.usace.hec.data.timeseries.math.TimeSeriesAnalyzer;
import mil.peldaren.usace.hec.data.timeseries.math.TimeSeriesTemplate;
import mil.peldaren.usace.hec.metadata.IntervalOffset;
import mil.peldaren.usace.hec.metadata.Units;
import mil.peldaren.usace.hec.metadata.VerticalDatum;
import mil.peldaren.usace.hec.metadata.VerticalDatumContainer;
import mil.peldaren.usace.hec.metadata.timeseries.TimeSeriesIdentifierFactory;

/**
 * Builds an hourly series from a template, converts an elevation series to NGVD-29,
 * and finds the time windows that a change to a copy of the series modified.
 */
public final class Example {
    /**
     * Milliseconds in one hour, 60 × 60 × 1000, used to step epoch-millisecond times.
     */
    private static final long HOUR = 3_600_000L;

    public static void main(String[] args) throws Exception {
        ZoneId utc = ZoneId.of("UTC");
        // Start of the window in epoch milliseconds, the unit every time argument below uses.
        long start = Instant.parse("2026-01-01T08:00:00Z").toEpochMilli();

        TimeSeriesTemplate flowTemplate = new TimeSeriesTemplate(
                TimeSeriesIdentifierFactory.from(null, "Dam.Flow.Inst.1Hour.0.raw", IntervalOffset.noOffset(), utc),
                start, start + 5 * HOUR, new Units("cfs"), true, null);
        // The three values begin at start + 2 hours, inside the template window that ends at start
        // + 5 hours.
        TimeSeries flow = TimeSeriesFactory.buildTimeSeries(flowTemplate, start + 2 * HOUR,
                new double[] {100.0, 120.0, 90.0}, null);
        System.out.println("Built " + flow + ": " + flow.getData());

        TimeSeriesTemplate elevationTemplate = new TimeSeriesTemplate(
                TimeSeriesIdentifierFactory.from(null, "Dam.Elev-Pool.Inst.1Hour.0.raw", IntervalOffset.noOffset(), utc),
                null, null, new Units("ft"), true, null);
        // The datum information is given in feet with a local native datum and an offset of -100.0
        // to NGVD-29.
        VerticalDatumContainer datums = new VerticalDatumContainer("<vertical-datum-info unit=\"ft\" native-datum=\"LOCAL\">"
                + "<offset datum=\"NGVD-29\" estimated=\"true\">-100.0</offset></vertical-datum-info>");
        TimeSeries elevation = TimeSeriesFactory.buildTimeSeries(elevationTemplate, new long[] {start, start + HOUR},
                new double[] {5.0, 6.0}, null, datums);
        VerticalDatum verticalDatum = elevation.getVerticalDatum().orElseThrow();
        // The datum is switched before the values are printed, so the output follows the
        // conversion call.
        verticalDatum.toVerticalDatum("NGVD-29");
        System.out.println("Elevations in " + verticalDatum.getCurrentVerticalDatum() + ": "
                + Arrays.toString(elevation.getValues()));

        TimeSeries changed = TimeSeriesFactory.copy(flow);
        // getValues hands back the series' own array, so it is cloned here; editing it in place
        // would change the copy before set is ever called.
        double[] values = changed.getValues().clone();
        // Index 3 requires the copy to hold at least four values.
        values[3] = 125.0;
        // The public set takes its time window from the first and last of these times, so reusing
        // the copy's own times always fits that window.
        changed.set(changed.getTimes(), values, null);
        for (TimeSeriesAnalyzer.TimeWindow window : TimeSeriesAnalyzer.getModifiedTimes(flow, changed)) {
            System.out.println("Modified from " + window.getFirstDate() + " to " + window.getLastDate());
        }
    }
}

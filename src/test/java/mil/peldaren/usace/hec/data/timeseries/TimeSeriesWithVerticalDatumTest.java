/*
 * Checks vertical datum support on elevation series built with a datum container: reporting the
 * native datum, the offsets and whether each is estimated, and converting the values between the
 * native datum, NGVD-29 and NAVD-88. Each conversion subtracts that datum's offset, turned into
 * the series units, from the native values. It also checks conversion on an empty series and
 * refusal for a flow parameter, which leaves the values unchanged.
 */
package mil.peldaren.usace.hec.data.timeseries;

import static mil.peldaren.usace.hec.data.timeseries.TestSeries.hours;
import static mil.peldaren.usace.hec.data.timeseries.TestSeries.template;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import mil.peldaren.usace.hec.metadata.DataSetException;
import mil.peldaren.usace.hec.metadata.VerticalDatum;
import mil.peldaren.usace.hec.metadata.VerticalDatumContainer;
import mil.peldaren.usace.hec.metadata.VerticalDatumException;

class TimeSeriesWithVerticalDatumTest {
    /**
     * Offsets are given in feet with LOCAL as the native datum; NGVD-29 is marked estimated and
     * NAVD-88 is not.
     */
    static final String DATUMS_IN_FEET = "<vertical-datum-info unit=\"ft\" native-datum=\"LOCAL\">"
            + "<offset datum=\"NGVD-29\" estimated=\"true\">-100.0</offset>"
            + "<offset datum=\"NAVD-88\" estimated=\"false\">-100.5</offset></vertical-datum-info>";
    private static final double DELTA = 1e-9;

    /**
     * Two hourly elevations, 5 and 6, in the requested units, with no quality.
     */
    private static TimeSeries elevation(String units) throws DataSetException {
        return TimeSeriesFactory.buildTimeSeries(template("Dam.Elev-Pool.Inst.1Hour.0.raw", units, null, null),
                hours(10, 11), new double[] {5, 6}, null, new VerticalDatumContainer(DATUMS_IN_FEET));
    }

    @Test
    void reportsDatumsAndConvertsToNgvd29Navd88AndBack() throws Exception {
        TimeSeries timeSeries = elevation("ft");
        TimeSeriesWithVerticalDatum datum = (TimeSeriesWithVerticalDatum) timeSeries;
        assertEquals("LOCAL", datum.getNativeVerticalDatum());
        assertEquals(-100.0, datum.getNGVD29Offset(), DELTA);
        assertEquals(-100.5, datum.getNAVD88Offset(), DELTA);
        assertTrue(datum.isNGVD29OffsetEstimated());
        assertFalse(datum.isNAVD88OffsetEstimated());

        // 5 - (-100.0) = 105, so converting subtracts the datum's offset.
        assertTrue(datum.toNGVD29());
        assertEquals("NGVD-29", datum.getCurrentVerticalDatum());
        assertArrayEquals(new double[] {105, 106}, timeSeries.getValues(), DELTA);
        // 5 - (-100.5) = 105.5, computed from the native values rather than stacked on the NGVD-29
        // result.
        assertTrue(datum.toNAVD88());
        assertArrayEquals(new double[] {105.5, 106.5}, timeSeries.getValues(), DELTA);
        assertTrue(datum.toNativeVerticalDatum());
        assertArrayEquals(new double[] {5, 6}, timeSeries.getValues(), DELTA);
    }

    @Test
    void toVerticalDatumConvertsOffsetsToTheSeriesUnits() throws Exception {
        // The series is in metres while the offsets are in feet.
        TimeSeries timeSeries = elevation("m");
        VerticalDatum datum = timeSeries.getVerticalDatum().orElseThrow();
        assertTrue(datum.toVerticalDatum("NGVD-29"));
        // -100 ft × 0.3048 = -30.48 m, so 5 - (-30.48) = 35.48.
        assertArrayEquals(new double[] {35.48, 36.48}, timeSeries.getValues(), DELTA);
        assertTrue(datum.toVerticalDatum("NAVD-88"));
        // -100.5 ft × 0.3048 = -30.6324 m, giving 35.6324 and 36.6324.
        assertArrayEquals(new double[] {35.6324, 36.6324}, timeSeries.getValues(), DELTA);
        assertTrue(datum.toVerticalDatum("LOCAL"));
        assertArrayEquals(new double[] {5, 6}, timeSeries.getValues(), DELTA);

        // Wraps an empty series built from a template in the same datum container.
        TimeSeries empty = TimeSeriesFactory.buildTimeSeries(TimeSeriesFactory.buildTimeSeries(
                template("Res.Elev.Inst.1Hour.0.obs", "ft", null, null)), new VerticalDatumContainer(DATUMS_IN_FEET));
        // With no values, the conversion still returns true and changes the current datum.
        assertTrue(empty.getVerticalDatum().orElseThrow().toVerticalDatum("NGVD-29"));
        assertEquals("NGVD-29", empty.getVerticalDatum().orElseThrow().getCurrentVerticalDatum());
        assertTrue(empty.isEmpty());
    }

    @Test
    void refusesANonElevationParameter() throws Exception {
        // A flow series can still be wrapped with the datum container.
        TimeSeries flow = TimeSeriesFactory.buildTimeSeries(TestSeries.hourly("cfs", 1, 2),
                new VerticalDatumContainer(DATUMS_IN_FEET));
        TimeSeriesWithVerticalDatum datum = (TimeSeriesWithVerticalDatum) flow;
        // Converting a non-elevation parameter throws VerticalDatumException, and the values stay
        // at 1 and 2.
        assertThrows(VerticalDatumException.class, datum::toNGVD29);
        assertArrayEquals(new double[] {1, 2}, flow.getValues());
    }
}

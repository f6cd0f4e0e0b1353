/*
 * Builds a binary series and a text series from rows given in reverse time order. It then checks
 * that the rows read back sorted by value date with each byte array, text and file name still
 * paired to its time, that lists of unequal size are refused, and that a value series can be
 * annotated with both series or with one. The setup runs before each test, so each test gets fresh
 * series.
 */
package mil.peldaren.usace.hec.data.timeseries;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.time.Instant;
import java.time.ZoneId;
import java.util.List;
import java.util.Optional;

import mil.peldaren.usace.hec.metadata.DataSetException;
import mil.peldaren.usace.hec.metadata.IntervalOffset;
import mil.peldaren.usace.hec.metadata.timeseries.DataSetTimeSeriesIllegalArgumentException;
import mil.peldaren.usace.hec.metadata.timeseries.TimeSeriesIdentifier;
import mil.peldaren.usace.hec.metadata.timeseries.TimeSeriesIdentifierFactory;
import mil.peldaren.usace.hec.metadata.web.MediaType;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BinaryTextTimeSeriesTest {
    private static final Instant T1 = Instant.parse("2024-01-01T00:00:00Z");
    private static final Instant T2 = Instant.parse("2024-01-01T01:00:00Z");
    private static final MediaType PNG = new MediaType("image/png");
    private static final MediaType TEXT = new MediaType("text/plain");

    private TimeSeriesIdentifier _id;
    private BinaryTimeSeries _binary;
    private TextTimeSeries _text;

    @BeforeEach
    void buildOutOfOrder() throws DataSetException {
        _id = TimeSeriesIdentifierFactory.from(null, "Loc.Flow.Inst.1Hour.0.raw", IntervalOffset.noOffset(),
            ZoneId.of("UTC"));
        // Times are passed as T2 then T1, and the values and file names are paired to them by
        // position; the binary builder takes one media type for every row, while this text call
        // passes one per row.
        _binary = TimeSeriesFactory.buildBinaryTimeSeries(_id, List.of(T2, T1),
            List.of(new byte[] {2}, new byte[] {1}), List.of("b.png", "a.png"), PNG);
        _text = TimeSeriesFactory.buildTextTimeSeries(_id, List.of(T2, T1),
            List.of("second", "first"), List.of("b.txt", "a.txt"), List.of(TEXT, TEXT));
    }

    @Test
    void rowsReadBackInValueDateOrder() {
        assertEquals(_id, _binary.getTimeSeriesIdentifier());
        // Fresh byte arrays compare equal here, so row equality looks at array contents; after
        // sorting, T1 carries byte 1 and a.png.
        assertEquals(List.of(new BinaryTimeSeriesRow(T1, new byte[] {1}, PNG, "a.png"),
            new BinaryTimeSeriesRow(T2, new byte[] {2}, PNG, "b.png")), _binary.getRows());
        assertEquals(List.of(new TextTimeSeriesRow(T1, "first", TEXT, "a.txt"),
            new TextTimeSeriesRow(T2, "second", TEXT, "b.txt")), _text.getRows());
        // A text series built without a version date reports an empty Optional.
        assertEquals(Optional.empty(), _text.getVersionDate());
    }

    @Test
    void listsOfUnequalSizeRefused() {
        // The lists have sizes two, one and two, and this call uses the overload taking one media
        // type; the size mismatch alone causes the refusal.
        assertThrows(DataSetTimeSeriesIllegalArgumentException.class, () -> TimeSeriesFactory.buildTextTimeSeries(
            _id, List.of(T1, T2), List.of("only"), List.of("a.txt", "b.txt"), TEXT));
    }

    @Test
    void seriesAnnotatedWithBothOrOne() throws DataSetException {
        TimeSeries series = TestSeries.hourly("cfs", 1, 2);
        // The same value series object comes back, not a copy, as the assertSame below confirms.
        AnnotatedTimeValueSeries<TimeSeries> both = TimeSeriesFactory.buildAnnotatedTimeSeries(series, _binary, _text);
        assertSame(series, both.getTimeValueSeries());
        assertEquals(Optional.of(_binary), both.getBinaryTimeSeries());
        assertEquals(Optional.of(_text), both.getTextTimeSeries());
        // With only the text series passed, the binary slot stays empty and the text lands in the
        // text slot.
        AnnotatedTimeValueSeries<TimeSeries> textOnly = TimeSeriesFactory.buildAnnotatedTimeSeries(series, _text);
        assertEquals(Optional.empty(), textOnly.getBinaryTimeSeries());
        assertEquals(Optional.of(_text), textOnly.getTextTimeSeries());
    }
}

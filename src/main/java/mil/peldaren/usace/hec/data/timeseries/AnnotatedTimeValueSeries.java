package mil.peldaren.usace.hec.data.timeseries;

import java.util.Objects;
import java.util.Optional;

/**
 * Pairs a required time value series with optional binary and text series. Only the first is
 * checked for null; absent annotations come back as empty Optionals.
 */
public final class AnnotatedTimeValueSeries<T extends TimeValueSeries> {
    private final T _timeValueSeries;
    private final BinaryTimeSeries _binaryTimeSeries;
    private final TextTimeSeries _textTimeSeries;

    public AnnotatedTimeValueSeries(T timeValueSeries, BinaryTimeSeries binaryTimeSeries,
                                    TextTimeSeries textTimeSeries) {
        _timeValueSeries = Objects.requireNonNull(timeValueSeries,
            "Cannot annotate a null time value series");
        _binaryTimeSeries = binaryTimeSeries;
        _textTimeSeries = textTimeSeries;
    }

    public T getTimeValueSeries() {
        return _timeValueSeries;
    }

    public Optional<BinaryTimeSeries> getBinaryTimeSeries() {
        return Optional.ofNullable(_binaryTimeSeries);
    }

    public Optional<TextTimeSeries> getTextTimeSeries() {
        return Optional.ofNullable(_textTimeSeries);
    }
}

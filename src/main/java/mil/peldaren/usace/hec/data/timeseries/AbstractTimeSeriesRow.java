/*
 * Holds a dated value together with an optional media type and file name, and rejects a null date
 * or a null value. Equality and hashing are deep, so rows holding arrays compare by content rather
 * than by reference.
 */
package mil.peldaren.usace.hec.data.timeseries;

import java.time.Instant;
import java.util.Arrays;
import java.util.Objects;

import mil.peldaren.usace.hec.metadata.web.MediaType;

abstract class AbstractTimeSeriesRow<V> {
    private final Instant _valueDate;
    private final V _value;
    private final MediaType _mediaType;
    private final String _fileName;

    AbstractTimeSeriesRow(Instant valueDate, V value, MediaType mediaType, String fileName) {
        // Builders pass unset fields as null, so a row built without a date or a value fails here.
        _valueDate = Objects.requireNonNull(valueDate, "Cannot create a time series row without a value date");
        _value = Objects.requireNonNull(value, "Cannot create a time series row without a value");
        _mediaType = mediaType;
        _fileName = fileName;
    }

    public Instant getValueDate() {
        return _valueDate;
    }

    public V getValue() {
        return _value;
    }

    public MediaType getMediaType() {
        return _mediaType;
    }

    public String getFileName() {
        return _fileName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AbstractTimeSeriesRow<?> that = (AbstractTimeSeriesRow<?>) o;
        return Objects.equals(_valueDate, that._valueDate)
            && Objects.deepEquals(_value, that._value)
            && Objects.equals(_mediaType, that._mediaType)
            && Objects.equals(_fileName, that._fileName);
    }

    @Override
    public int hashCode() {
        // deepHashCode hashes arrays by content, matching the deep equality above.
        return Arrays.deepHashCode(new Object[] {_valueDate, _value, _mediaType, _fileName});
    }
}

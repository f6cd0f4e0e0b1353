/*
 * Collects a row's date, value, media type and file name, then passes them to a row constructor
 * function on build. Fields keep their values between builds, so one builder can produce several
 * rows that differ only in the fields changed in between. Unset fields reach the constructor as
 * null.
 */
package mil.peldaren.usace.hec.data.timeseries;

import java.time.Instant;

import mil.peldaren.usace.hec.metadata.web.MediaType;

abstract class AbstractTimeSeriesRowBuilder<V, R, B extends AbstractTimeSeriesRowBuilder<V, R, B>> {
    /**
     * Matches the four-argument row constructors, so BinaryTimeSeriesRow::new can be passed.
     */
    interface RowConstructor<V, R> {
        R create(Instant valueDate, V value, MediaType mediaType, String fileName);
    }

    private final RowConstructor<V, R> _rowConstructor;
    private Instant _valueDate;
    private V _value;
    private MediaType _mediaType;
    private String _fileName;

    AbstractTimeSeriesRowBuilder(RowConstructor<V, R> rowConstructor) {
        _rowConstructor = rowConstructor;
    }

    public B withValueDate(Instant valueDate) {
        _valueDate = valueDate;
        return self();
    }

    public B withValue(V value) {
        _value = value;
        return self();
    }

    public B withMediaType(MediaType mediaType) {
        _mediaType = mediaType;
        return self();
    }

    public B withFileName(String fileName) {
        _fileName = fileName;
        return self();
    }

    public R build() {
        // No checks are made here; validation is left to the row constructor.
        return _rowConstructor.create(_valueDate, _value, _mediaType, _fileName);
    }

    @SuppressWarnings("unchecked")
    private B self() {
        return (B) this;
    }
}

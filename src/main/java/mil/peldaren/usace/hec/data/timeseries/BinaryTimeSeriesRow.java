/*
 * Copies the byte array on the way in and on the way out, so callers never hold the stored bytes.
 */
package mil.peldaren.usace.hec.data.timeseries;

import java.time.Instant;

import mil.peldaren.usace.hec.metadata.web.MediaType;

public final class BinaryTimeSeriesRow extends AbstractTimeSeriesRow<byte[]> {
    BinaryTimeSeriesRow(Instant valueDate, byte[] value, MediaType mediaType, String fileName) {
        // A null value stays null here and is then rejected by the superclass.
        super(valueDate, value == null ? null : value.clone(), mediaType, fileName);
    }

    @Override
    public byte[] getValue() {
        return super.getValue().clone();
    }
}

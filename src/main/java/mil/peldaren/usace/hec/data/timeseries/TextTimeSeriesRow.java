/*
 * One text value at an instant, with its media type and file name, stored by AbstractTimeSeriesRow
 * and created through TextTimeSeriesRowBuilder.
 */
package mil.peldaren.usace.hec.data.timeseries;

import java.time.Instant;

import mil.peldaren.usace.hec.metadata.web.MediaType;

public final class TextTimeSeriesRow extends AbstractTimeSeriesRow<String> {
    TextTimeSeriesRow(Instant valueDate, String value, MediaType mediaType, String fileName) {
        super(valueDate, value, mediaType, fileName);
    }
}

/*
 * A row series whose rows each hold a byte array.
 */
package mil.peldaren.usace.hec.data.timeseries;

import java.util.List;

import mil.peldaren.usace.hec.metadata.timeseries.TimeSeriesIdentifier;

public final class BinaryTimeSeries extends AbstractRowTimeSeries<BinaryTimeSeriesRow> {
    BinaryTimeSeries(TimeSeriesIdentifier timeSeriesIdentifier, List<BinaryTimeSeriesRow> rows) {
        super(timeSeriesIdentifier, rows);
    }
}

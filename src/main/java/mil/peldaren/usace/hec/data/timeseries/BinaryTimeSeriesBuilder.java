/*
 * Builds BinaryTimeSeries by collecting binary rows and passing them to its constructor.
 */
package mil.peldaren.usace.hec.data.timeseries;

import mil.peldaren.usace.hec.metadata.timeseries.TimeSeriesIdentifier;

public final class BinaryTimeSeriesBuilder
    extends AbstractRowTimeSeriesBuilder<BinaryTimeSeriesRow, BinaryTimeSeries, BinaryTimeSeriesBuilder> {
    public BinaryTimeSeriesBuilder(TimeSeriesIdentifier timeSeriesIdentifier) {
        super(timeSeriesIdentifier, BinaryTimeSeries::new);
    }
}

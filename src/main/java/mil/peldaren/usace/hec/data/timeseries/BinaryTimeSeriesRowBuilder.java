package mil.peldaren.usace.hec.data.timeseries;

/**
 * Builds BinaryTimeSeriesRow instances through the generic row builder.
 */
public final class BinaryTimeSeriesRowBuilder
    extends AbstractTimeSeriesRowBuilder<byte[], BinaryTimeSeriesRow, BinaryTimeSeriesRowBuilder> {
    public BinaryTimeSeriesRowBuilder() {
        super(BinaryTimeSeriesRow::new);
    }
}

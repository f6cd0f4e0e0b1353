/*
 * Row builder for text values that gives its superclass the TextTimeSeriesRow constructor.
 */
package mil.peldaren.usace.hec.data.timeseries;

public final class TextTimeSeriesRowBuilder
    extends AbstractTimeSeriesRowBuilder<String, TextTimeSeriesRow, TextTimeSeriesRowBuilder> {
    public TextTimeSeriesRowBuilder() {
        super(TextTimeSeriesRow::new);
    }
}

/*
 * Builder for TextTimeSeries that hands its superclass the identifier and the TextTimeSeries
 * constructor, which turns the identifier and collected rows into the series.
 */
package mil.peldaren.usace.hec.data.timeseries;

import mil.peldaren.usace.hec.metadata.timeseries.TimeSeriesIdentifier;

public final class TextTimeSeriesBuilder
    extends AbstractRowTimeSeriesBuilder<TextTimeSeriesRow, TextTimeSeries, TextTimeSeriesBuilder> {
    public TextTimeSeriesBuilder(TimeSeriesIdentifier timeSeriesIdentifier) {
        super(timeSeriesIdentifier, TextTimeSeries::new);
    }
}

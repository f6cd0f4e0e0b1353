/*
 * Time series whose rows hold text, with identifier and row handling inherited from
 * AbstractRowTimeSeries; the package-private constructor is reached through TextTimeSeriesBuilder.
 */
package mil.peldaren.usace.hec.data.timeseries;

import java.util.List;

import mil.peldaren.usace.hec.metadata.timeseries.TimeSeriesIdentifier;

public final class TextTimeSeries extends AbstractRowTimeSeries<TextTimeSeriesRow> {
    TextTimeSeries(TimeSeriesIdentifier timeSeriesIdentifier, List<TextTimeSeriesRow> rows) {
        super(timeSeriesIdentifier, rows);
    }
}

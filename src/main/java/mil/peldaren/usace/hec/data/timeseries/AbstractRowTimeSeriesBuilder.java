/*
 * Collects rows one at a time and hands the identifier and the collected list to a constructor
 * function on build. The self-typed parameter B lets withRow return the concrete builder for
 * chaining. The builder keeps its rows after build, so a later build also includes every earlier
 * row.
 */
package mil.peldaren.usace.hec.data.timeseries;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.BiFunction;

import mil.peldaren.usace.hec.metadata.timeseries.TimeSeriesIdentifier;

abstract class AbstractRowTimeSeriesBuilder<R, S, B extends AbstractRowTimeSeriesBuilder<R, S, B>> {
    private final TimeSeriesIdentifier _timeSeriesIdentifier;
    private final BiFunction<TimeSeriesIdentifier, List<R>, S> _seriesConstructor;
    private final List<R> _rows = new ArrayList<>();

    AbstractRowTimeSeriesBuilder(TimeSeriesIdentifier timeSeriesIdentifier,
                                 BiFunction<TimeSeriesIdentifier, List<R>, S> seriesConstructor) {
        // A missing identifier fails here, when the builder is created, rather than later at build
        // time.
        _timeSeriesIdentifier = Objects.requireNonNull(timeSeriesIdentifier,
            "Cannot create a time series without a time series identifier");
        _seriesConstructor = seriesConstructor;
    }

    @SuppressWarnings("unchecked")
    public B withRow(R row) {
        _rows.add(row);
        // The cast holds only if each subclass passes its own type as B, as the binary builder
        // does.
        return (B) this;
    }

    public S build() {
        // The builder's own list is passed in; AbstractRowTimeSeries copies it, so rows added
        // afterwards do not reach an already built series.
        return _seriesConstructor.apply(_timeSeriesIdentifier, _rows);
    }
}

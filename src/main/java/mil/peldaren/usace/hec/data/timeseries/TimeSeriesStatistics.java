package mil.peldaren.usace.hec.data.timeseries;

import java.io.Serializable;
import java.util.DoubleSummaryStatistics;
import java.util.stream.IntStream;

/**
 * Minimum, maximum and mean of the values of a time series that are not missing,
 * computed when first asked for after the values changed.
 */
public final class TimeSeriesStatistics implements Serializable {
    private static final long serialVersionUID = 1L;
    private final TimeSeries _timeSeries;
    private transient DoubleSummaryStatistics _statistics;

    TimeSeriesStatistics(TimeSeries timeSeries) {
        _timeSeries = timeSeries;
    }

    void setOutOfDate() {
        _statistics = null;
    }

    public double getMinimum() {
        return statistics().getMin();
    }

    public double getMaximum() {
        return statistics().getMax();
    }

    public double getMean() {
        return statistics().getAverage();
    }

    private DoubleSummaryStatistics statistics() {
        if (_statistics == null) {
            double[] values = _timeSeries.getValues();
            _statistics = IntStream.range(0, values.length)
                    .filter(i -> !_timeSeries.isMissing(i))
                    .mapToDouble(i -> values[i])
                    .summaryStatistics();
        }
        return _statistics;
    }
}

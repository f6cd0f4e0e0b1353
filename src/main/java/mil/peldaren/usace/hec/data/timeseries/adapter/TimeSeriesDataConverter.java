package mil.peldaren.usace.hec.data.timeseries.adapter;

import mil.peldaren.usace.hec.metadata.timeseries.DataSetTimeSeriesIllegalArgumentException;

/**
 * Converts a {@link TimeSeriesDataAdapter} back to a time series type; implementations are
 * registered as services and found with {@link java.util.ServiceLoader}.
 *
 * @param <T> the type converted to
 */
public interface TimeSeriesDataConverter<T> {
    boolean canConvertTo(Class<?> destinationType);

    T convert(TimeSeriesDataAdapter adapter) throws DataSetTimeSeriesIllegalArgumentException;
}

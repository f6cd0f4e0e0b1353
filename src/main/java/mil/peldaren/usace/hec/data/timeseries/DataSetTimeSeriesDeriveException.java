/*
 * Thrown by derivations here: unit changes, windowing and differences, with a message and,
 * optionally, the underlying cause.
 */
package mil.peldaren.usace.hec.data.timeseries;

import mil.peldaren.usace.hec.metadata.timeseries.DataSetTimeSeriesException;

public final class DataSetTimeSeriesDeriveException extends DataSetTimeSeriesException {
    private static final long serialVersionUID = 1L;

    public DataSetTimeSeriesDeriveException(String message) {
        super(message);
    }

    public DataSetTimeSeriesDeriveException(String message, Throwable cause) {
        super(message, cause);
    }
}

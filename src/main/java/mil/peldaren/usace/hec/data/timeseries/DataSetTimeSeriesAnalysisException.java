/*
 * A checked exception for time series analysis failures, built from a message and optionally a
 * cause.
 */
package mil.peldaren.usace.hec.data.timeseries;

import mil.peldaren.usace.hec.metadata.timeseries.DataSetTimeSeriesException;

public final class DataSetTimeSeriesAnalysisException extends DataSetTimeSeriesException {
    private static final long serialVersionUID = 1L;

    public DataSetTimeSeriesAnalysisException(String message) {
        super(message);
    }

    public DataSetTimeSeriesAnalysisException(String message, Throwable cause) {
        super(message, cause);
    }
}

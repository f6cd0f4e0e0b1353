// Stand-in for the outside library mil.peldaren.usace.hec.metadata.timeseries: only the members hec-data calls.
package mil.peldaren.usace.hec.metadata.timeseries;

import mil.peldaren.usace.hec.metadata.DataSetException;

public class DataSetTimeSeriesException extends DataSetException {

    public DataSetTimeSeriesException(String message) {
        super(message);
    }

    public DataSetTimeSeriesException(String message, Throwable cause) {
        super(message, cause);
    }
}

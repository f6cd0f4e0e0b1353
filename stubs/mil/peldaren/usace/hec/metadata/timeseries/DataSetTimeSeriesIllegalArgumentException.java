// Stand-in for the outside library mil.peldaren.usace.hec.metadata.timeseries: only the members hec-data calls.
package mil.peldaren.usace.hec.metadata.timeseries;

public class DataSetTimeSeriesIllegalArgumentException extends DataSetTimeSeriesException {

    public DataSetTimeSeriesIllegalArgumentException(String message) {
        super(message);
    }

    public DataSetTimeSeriesIllegalArgumentException(Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
    }
}

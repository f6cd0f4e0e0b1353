// Stand-in for the outside library mil.peldaren.usace.hec.metadata.timeseries: only the members hec-data calls.
package mil.peldaren.usace.hec.metadata.timeseries;

public class IntervalOffsetMismatchException extends DataSetTimeSeriesException {

    public IntervalOffsetMismatchException(String message) {
        super(message);
    }
}

// Stand-in for the outside library mil.peldaren.usace.hec.metadata: only the members hec-data calls.
package mil.peldaren.usace.hec.metadata;

public class DataSetIllegalArgumentException extends DataSetException {

    public DataSetIllegalArgumentException(String message) {
        super(message);
    }

    public DataSetIllegalArgumentException(String message, Throwable cause) {
        super(message, cause);
    }
}

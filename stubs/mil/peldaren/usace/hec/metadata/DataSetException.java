// Stand-in for the outside library mil.peldaren.usace.hec.metadata: only the members hec-data calls.
package mil.peldaren.usace.hec.metadata;

public class DataSetException extends Exception {

    public DataSetException(String message) {
        super(message);
    }

    public DataSetException(String message, Throwable cause) {
        super(message, cause);
    }
}

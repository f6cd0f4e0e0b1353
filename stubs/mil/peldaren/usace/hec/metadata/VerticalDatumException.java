// Stand-in for the outside library mil.peldaren.usace.hec.metadata: only the members hec-data calls.
package mil.peldaren.usace.hec.metadata;

public class VerticalDatumException extends DataSetException {

    public VerticalDatumException(String message) {
        super(message);
    }

    public VerticalDatumException(String message, Throwable cause) {
        super(message, cause);
    }
}

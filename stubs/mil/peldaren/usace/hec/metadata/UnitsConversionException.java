// Stand-in for the outside library mil.peldaren.usace.hec.metadata: only the members hec-data calls.
package mil.peldaren.usace.hec.metadata;

public class UnitsConversionException extends DataSetException {

    public UnitsConversionException(String message) {
        super(message);
    }
}

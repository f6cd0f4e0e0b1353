// Stand-in for the outside library mil.peldaren.usace.hec.metadata: only the members hec-data calls.
package mil.peldaren.usace.hec.metadata;

public interface VerticalDatum {

    String getCurrentVerticalDatum() throws VerticalDatumException;

    boolean toNativeVerticalDatum() throws VerticalDatumException;

    boolean toVerticalDatum(String datum) throws VerticalDatumException;

    VerticalDatumContainer getVerticalDatumContainer();
}

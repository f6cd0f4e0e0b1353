// Stand-in for the outside library mil.peldaren.usace.hec.metadata: only the members hec-data calls.
package mil.peldaren.usace.hec.metadata;

public final class OfficeId extends NamedValue {

    public OfficeId(String name) {
        super(name);
    }

    public OfficeId(OfficeId other) {
        super(other.toString());
    }
}

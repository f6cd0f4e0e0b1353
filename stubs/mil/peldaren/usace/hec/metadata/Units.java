// Stand-in for the outside library mil.peldaren.usace.hec.metadata: only the members hec-data calls.
package mil.peldaren.usace.hec.metadata;

public final class Units extends NamedValue {

    public Units(String name) {
        super(name);
    }
}

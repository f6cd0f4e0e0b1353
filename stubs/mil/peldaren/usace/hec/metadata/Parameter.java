// Stand-in for the outside library mil.peldaren.usace.hec.metadata: only the members hec-data calls.
package mil.peldaren.usace.hec.metadata;

public final class Parameter extends NamedValue {

    public Parameter(String name) {
        super(name);
    }

    public String getBaseParameter() {
        return toString().split("-", 2)[0];
    }
}

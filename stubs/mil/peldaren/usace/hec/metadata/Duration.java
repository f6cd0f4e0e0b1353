// Stand-in for the outside library mil.peldaren.usace.hec.metadata: only the members hec-data calls.
package mil.peldaren.usace.hec.metadata;

public final class Duration extends NamedValue {

    public Duration(String name) {
        super(name);
    }
}

// Stand-in for the outside library mil.peldaren.usace.hec.metadata.web: only the members hec-data calls.
package mil.peldaren.usace.hec.metadata.web;

import mil.peldaren.usace.hec.metadata.NamedValue;

public final class MediaType extends NamedValue {

    public MediaType(String name) {
        super(name);
    }
}

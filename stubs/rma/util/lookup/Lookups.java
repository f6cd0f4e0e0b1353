// Stand-in for the outside rma library: only the members hec-data calls.
package rma.util.lookup;

import org.openide.util.Lookup;

public final class Lookups {

    private Lookups() {
    }

    public static Lookup forPath(String path) {
        return org.openide.util.lookup.Lookups.forPath(path);
    }
}

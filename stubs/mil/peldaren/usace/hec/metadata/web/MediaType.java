// Stand-in for the outside library mil.peldaren.usace.hec.metadata.web: only the members hec-data calls.
package mil.peldaren.usace.hec.metadata.web;

import java.util.Objects;

public final class MediaType {

    private final String _name;

    public MediaType(String name) {
        _name = name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MediaType && Objects.equals(_name, ((MediaType) o)._name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(_name);
    }

    @Override
    public String toString() {
        return _name;
    }
}

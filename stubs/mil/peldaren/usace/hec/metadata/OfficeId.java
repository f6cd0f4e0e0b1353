// Stand-in for the outside library mil.peldaren.usace.hec.metadata: only the members hec-data calls.
package mil.peldaren.usace.hec.metadata;

import java.io.Serializable;
import java.util.Objects;

public final class OfficeId implements Serializable {

    private final String _name;

    public OfficeId(String name) {
        _name = name;
    }

    public OfficeId(OfficeId other) {
        _name = other._name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof OfficeId && Objects.equals(_name, ((OfficeId) o)._name);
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

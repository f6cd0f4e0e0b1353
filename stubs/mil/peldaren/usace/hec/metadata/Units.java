// Stand-in for the outside library mil.peldaren.usace.hec.metadata: only the members hec-data calls.
package mil.peldaren.usace.hec.metadata;

import java.io.Serializable;
import java.util.Objects;

public final class Units implements Serializable {

    private final String _name;

    public Units(String name) {
        _name = name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Units && Objects.equals(_name, ((Units) o)._name);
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

// Stand-in for the outside library mil.peldaren.usace.hec.metadata: only the members hec-data calls.
package mil.peldaren.usace.hec.metadata;

import java.io.Serializable;
import java.util.Objects;

public final class Duration implements Serializable {

    private final String _name;

    public Duration(String name) {
        _name = name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Duration && Objects.equals(_name, ((Duration) o)._name);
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

// Stand-in for the outside library mil.peldaren.usace.hec.metadata: the name that each of its named values holds.
package mil.peldaren.usace.hec.metadata;

import java.io.Serializable;
import java.util.Objects;

public abstract class NamedValue implements Serializable {

    private final String _name;

    protected NamedValue(String name) {
        _name = name;
    }

    @Override
    public boolean equals(Object o) {
        return o != null && getClass() == o.getClass() && Objects.equals(_name, ((NamedValue) o)._name);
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

// Stand-in for the outside library mil.peldaren.usace.hec.metadata: only the members hec-data calls.
package mil.peldaren.usace.hec.metadata;

import java.io.Serializable;
import java.util.Objects;

public final class Parameter implements Serializable {

    private final String _name;

    public Parameter(String name) {
        _name = name;
    }

    public String getBaseParameter() {
        int dash = _name.indexOf('-');
        return dash < 0 ? _name : _name.substring(0, dash);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Parameter && Objects.equals(_name, ((Parameter) o)._name);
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

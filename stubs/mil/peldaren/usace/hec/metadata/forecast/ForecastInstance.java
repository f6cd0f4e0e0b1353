// Stand-in for the outside library mil.peldaren.usace.hec.metadata.forecast: only the members hec-data calls.
package mil.peldaren.usace.hec.metadata.forecast;

import java.util.Objects;

public final class ForecastInstance {

    private final String _name;

    public ForecastInstance(String name) {
        _name = name;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ForecastInstance)) {
            return false;
        }
        ForecastInstance other = (ForecastInstance) o;
        return Objects.equals(_name, other._name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(_name);
    }
}

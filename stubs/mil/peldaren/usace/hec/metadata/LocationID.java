// Stand-in for the outside library mil.peldaren.usace.hec.metadata: only the members hec-data calls.
package mil.peldaren.usace.hec.metadata;

import java.io.Serializable;
import java.time.ZoneId;
import java.util.Objects;
import java.util.Optional;

public final class LocationID implements Serializable {

    private final String _name;
    private final ZoneId _zoneId;

    public LocationID(String name, ZoneId zoneId) {
        _name = name;
        _zoneId = zoneId;
    }

    public Optional<ZoneId> getZoneId() {
        return Optional.ofNullable(_zoneId);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LocationID)) {
            return false;
        }
        LocationID other = (LocationID) o;
        return Objects.equals(_name, other._name) && Objects.equals(_zoneId, other._zoneId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(_name, _zoneId);
    }

    @Override
    public String toString() {
        return _name;
    }
}

// Stand-in for the outside library mil.peldaren.usace.hec.metadata.location: only the members hec-data calls.
package mil.peldaren.usace.hec.metadata.location;

import java.util.Objects;

public final class LocationTemplate {

    private final String _officeId;
    private final String _locationId;

    public LocationTemplate(String officeId, String locationId) {
        _officeId = officeId;
        _locationId = locationId;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LocationTemplate)) {
            return false;
        }
        LocationTemplate other = (LocationTemplate) o;
        return Objects.equals(_officeId, other._officeId) && Objects.equals(_locationId, other._locationId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(_officeId, _locationId);
    }
}

// Stand-in for the outside library mil.peldaren.usace.hec.metadata.constants: only the members hec-data calls.
package mil.peldaren.usace.hec.metadata.constants;

import java.time.Instant;
import java.time.ZoneId;

public final class NumericalConstants {

    public static final Instant UNDEFINED_INSTANT = Instant.ofEpochMilli(Long.MIN_VALUE);
    public static final Instant NOT_VERSIONED_INSTANT = Instant.parse("1111-11-11T00:00:00Z");
    public static final ZoneId UTC_ZONEID = ZoneId.of("UTC");

    private NumericalConstants() {
    }

    public static boolean isNotValidValue(long value) {
        return value == Long.MIN_VALUE;
    }

    public static boolean isNotVersioned(Instant instant) {
        return NOT_VERSIONED_INSTANT.equals(instant);
    }
}

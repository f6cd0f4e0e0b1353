/*
 * Turns an optional version date into display text: no date gives the aggregate label, an instant
 * that NumericalConstants reports as not versioned gives the base-date label, and any other
 * instant is printed as a 24-hour timestamp.
 */
package mil.peldaren.usace.hec.data.timeseries;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import mil.peldaren.usace.hec.metadata.constants.NumericalConstants;

public final class VersionDateFormatter {
    private static final String AGGREGATE_VERSION = "Aggregate";
    private static final String BASE_DATE = "Base Date";
    private static final DateTimeFormatter FORMATTER =
            DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private VersionDateFormatter(){throw new AssertionError("Utility class");}

    public static String format(VersionDate versionDate, ZoneId zoneId) {
        return versionDate.getVersionDate()
                .map(v -> formatInstant(v, zoneId))
                .orElse(AGGREGATE_VERSION);
    }

    private static String formatInstant(Instant instant, ZoneId zoneId) {
        String name = BASE_DATE;
        if (!NumericalConstants.isNotVersioned(instant)) {
            // The shared formatter has no zone, and formatting an Instant needs one, so each call
            // applies the caller's zone first.
            name = FORMATTER.withZone(zoneId).format(instant);
        }
        return name;
    }
}

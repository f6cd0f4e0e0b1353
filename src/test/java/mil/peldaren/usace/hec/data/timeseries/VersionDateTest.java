/*
 * Checks that version dates are created, copied and formatted for three cases: an ordinary
 * instant, the not-versioned instant and the aggregate.
 */
package mil.peldaren.usace.hec.data.timeseries;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.time.Instant;
import java.time.ZoneId;

import org.junit.jupiter.api.Test;

import mil.peldaren.usace.hec.metadata.constants.NumericalConstants;

class VersionDateTest {
    @Test
    void createsCopiesAndFormatsVersionDates() {
        VersionDate versionDate = VersionDateFactory.createVersionDate(Instant.parse("2026-03-01T12:00:00Z"));
        assertEquals(versionDate, VersionDateFactory.copy(versionDate));
        // 12:00 UTC formats as 06:00 in the Chicago zone, six hours behind at that instant, shown
        // without the zone.
        assertEquals("2026-03-01 06:00:00", VersionDateFormatter.format(versionDate, ZoneId.of("America/Chicago")));

        // The not-versioned instant formats as "Base Date" instead of a time.
        VersionDate notVersioned = VersionDateFactory.createVersionDate(NumericalConstants.NOT_VERSIONED_INSTANT);
        assertEquals("Base Date", VersionDateFormatter.format(notVersioned, ZoneId.of("UTC")));

        VersionDate aggregate = VersionDateFactory.createAggregate();
        // Copying the aggregate returns the very same instance, since it has no instant of its own
        // to copy.
        assertSame(aggregate, VersionDateFactory.copy(aggregate));
        assertEquals("Aggregate", VersionDateFormatter.format(aggregate, ZoneId.of("UTC")));
    }
}

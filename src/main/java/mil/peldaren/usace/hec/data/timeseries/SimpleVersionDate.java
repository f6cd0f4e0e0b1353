/*
 * Holds a single non-null Instant as a VersionDate. Both create and copy go through the private
 * constructor, so every instance passes its null check, and equality and hashing rest only on that
 * instant.
 */
package mil.peldaren.usace.hec.data.timeseries;

import java.time.Instant;
import java.util.Objects;
import java.util.Optional;

final class SimpleVersionDate implements VersionDate {
    private static final long serialVersionUID = 1L;
    private final Instant _versionDate;

    private SimpleVersionDate(Instant versionDate) {
        _versionDate = Objects.requireNonNull(versionDate, "Cannot create a version date without an instant");
    }

    static SimpleVersionDate create(Instant versionDate) {
        return new SimpleVersionDate(versionDate);
    }

    static SimpleVersionDate copy(SimpleVersionDate versionDate) {
        return new SimpleVersionDate(versionDate._versionDate);
    }

    @Override
    public Optional<Instant> getVersionDate() {
        // Never empty, because the constructor refuses a null instant.
        return Optional.of(_versionDate);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing classes rather than using instanceof means another VersionDate type holding
        // the same instant is not equal to this one.
        if (o == null || getClass() != o.getClass()) return false;
        return _versionDate.equals(((SimpleVersionDate) o)._versionDate);
    }

    @Override
    public int hashCode() {
        return _versionDate.hashCode();
    }
}

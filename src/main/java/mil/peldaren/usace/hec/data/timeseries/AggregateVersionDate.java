package mil.peldaren.usace.hec.data.timeseries;

import java.time.Instant;
import java.util.Optional;

/**
 * The version date of an aggregate of versions: it has no instant of its own.
 */
final class AggregateVersionDate implements VersionDate {
    private static final long serialVersionUID = 1L;
    private static final AggregateVersionDate INSTANCE = new AggregateVersionDate();

    private AggregateVersionDate() {
    }

    static AggregateVersionDate getInstance() {
        return INSTANCE;
    }

    @Override
    public Optional<Instant> getVersionDate() {
        return Optional.empty();
    }
}

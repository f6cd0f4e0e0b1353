package mil.peldaren.usace.hec.data.timeseries;

import java.io.Serializable;
import java.time.Instant;
import java.util.Optional;

/**
 * Interface representation of version date for a time series.
 */
public interface VersionDate extends Serializable {
  /**
   * Returns the version date as {@link Instant}.
   * @return the version date
   */
  Optional<Instant> getVersionDate();
}

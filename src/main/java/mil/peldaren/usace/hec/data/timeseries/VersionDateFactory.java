package mil.peldaren.usace.hec.data.timeseries;

import java.time.Instant;

/**
 * Factory for creating {@link VersionDate} instances.
 * <p>See also {@link TimeSeriesFactory}
 */
public final class VersionDateFactory {
  
  /**
   * Block instantiation of utility class
   * @throws AssertionError
   */
  private VersionDateFactory() {
	  throw new AssertionError("Utility class");
  }
  
  /**
   *
   * @param instant the version date
   * @return an instance of {@link VersionDate}
   */
  public static VersionDate createVersionDate(Instant instant) {
    return SimpleVersionDate.create(instant);
  }

  /**
   *
   * @return an instance of {@link VersionDate}
   */
  public static VersionDate createAggregate() {
    // Returns the instance from getInstance, so repeated calls do not give distinct objects.
    return AggregateVersionDate.getInstance();
  }

  /**
   * Returns null for null input, and for any VersionDate that is neither SimpleVersionDate nor
   * AggregateVersionDate.
   */
  public static VersionDate copy(VersionDate versionDate) {
    VersionDate copiedVersionDate = null;
    if (versionDate instanceof SimpleVersionDate) {
      copiedVersionDate = SimpleVersionDate.copy((SimpleVersionDate) versionDate);
    }
    else if (versionDate instanceof AggregateVersionDate) {
      copiedVersionDate = versionDate; // Aggregate use singleton, should be safe
    }
    return copiedVersionDate;
  }
}

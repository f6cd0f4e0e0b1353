package mil.peldaren.usace.hec.data.timeseries;

import java.util.Optional;

import mil.peldaren.usace.hec.metadata.timeseries.TimeSeriesIdentifier;

/**
 * Interface representation of text or binary time series.
 */
public interface TimeValueSeries {
  TimeSeriesIdentifier getTimeSeriesIdentifier();

  /**
   * Optional because a series need not carry a version date.
   */
  Optional<VersionDate> getVersionDate();
}

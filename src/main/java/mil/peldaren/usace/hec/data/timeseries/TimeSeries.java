/*
 * Declares a numeric time series: values addressed by index alongside their times, with optional
 * quality, units, an optional vertical datum and a start and end time. Most operations change the
 * series in place, such as unit changes, windowing to a TimeSeriesTemplate, trimming and tail
 * filling, while generateDifferences returns a new series. TimeSeriesBuilder.build creates the
 * regular or irregular implementation from the identifier's interval.
 */
package mil.peldaren.usace.hec.data.timeseries;

import java.io.Serializable;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Date;
import java.util.NavigableMap;
import java.util.NavigableSet;
import java.util.Optional;

import mil.peldaren.usace.hec.data.timeseries.math.TimeSeriesTemplate;
import mil.peldaren.usace.hec.metadata.DataSetException;
import mil.peldaren.usace.hec.metadata.DataSetIllegalArgumentException;
import mil.peldaren.usace.hec.metadata.Units;
import mil.peldaren.usace.hec.metadata.UnitsConversionException;
import mil.peldaren.usace.hec.metadata.VerticalDatum;
import mil.peldaren.usace.hec.metadata.timeseries.DataSetTimeSeriesException;
import mil.peldaren.usace.hec.metadata.timeseries.DataSetTimeSeriesIllegalArgumentException;
import mil.peldaren.usace.hec.metadata.timeseries.IntervalOffsetMismatchException;

/**
 * Interface representation of a time series of values, with their quality, units and time window.
 * <p>Instances are created through {@link TimeSeriesFactory}.
 */
public interface TimeSeries extends TimeValueSeries, Serializable {
  /**
   * TimeSeriesStatistics computes minimum, maximum and mean lazily from getValues, skipping each
   * index for which isMissing is true; if no value remains, DoubleSummaryStatistics gives positive
   * and negative infinity for minimum and maximum and zero for the mean.
   */
  TimeSeriesStatistics getTimeSeriesStatistics();

  void set(long[] times, double[] values, Quality quality)
      throws DataSetTimeSeriesIllegalArgumentException, IntervalOffsetMismatchException, DataSetIllegalArgumentException;

  NavigableMap<ZonedDateTime, Double> getData();

  NavigableMap<ZonedDateTime, Double> getData(ZoneId zoneId);

  NavigableMap<Date, Double> getDateValueNavigableMap();

  double[] getValues();

  void trim() throws DataSetTimeSeriesIllegalArgumentException;

  double[] getValuesWithQualityFlagsApplied();

  int getIndexOfLatestValidValue();

  Optional<Quality> getQuality();

  boolean hasQuality();

  void addEmptyQualityTx();

  long[] getTimes();

  NavigableSet<Instant> getInstants();

  boolean isOkay(int index);

  boolean isMissing(int index);

  int getNumberValues();

  boolean isSameTimeWindow(TimeSeries timeSeries);

  boolean needToChangeUnits(Units units) throws DataSetTimeSeriesDeriveException;

  void changeUnits(Units toUnits) throws DataSetTimeSeriesDeriveException;

  void changeUnitSystem(String unitSystem)
      throws UnitsConversionException, DataSetIllegalArgumentException, DataSetTimeSeriesException;

  void changeUnitSystem(int unitSystemId)
      throws DataSetTimeSeriesException, UnitsConversionException, DataSetIllegalArgumentException;

  /**
   * The template carries start and end as epoch milliseconds, with Long.MIN_VALUE standing for an
   * undefined bound.
   */
  void window(TimeSeriesTemplate timeSeriesTemplate) throws DataSetTimeSeriesDeriveException;

  void fillTails(TimeSeriesTemplate template) throws DataSetTimeSeriesException, DataSetIllegalArgumentException;

  void trimTail();

  void removeRejectedAndMissingValues(boolean preserveRejectedAndMissingValues)
      throws DataSetTimeSeriesException, DataSetIllegalArgumentException, IntervalOffsetMismatchException;

  TimeSeries generateDifferences(TimeSeries filterData) throws DataSetException;

  ZonedDateTime getStartTime();

  ZonedDateTime getEndTime();

  boolean getPreserveRejectedAndMissingValues();

  void setPreserveRejectedAndMissingValues(boolean preserveRejectedAndMissingValues);

  /**
   * TimeSeriesBuilder leaves the gap at zero unless it is set, and TimeSeriesTemplate turns a null
   * gap into zero.
   */
  void setMaxTimeGap(long maxTimeGap);

  long getMaxTimeGap();

  /**
   * TimeSeriesBuilder.build returns a TimeSeriesWithVerticalDatum wrapper only when a vertical
   * datum container was given.
   */
  Optional<VerticalDatum> getVerticalDatum();

  Units getUnits();

  void setUnits(Units units);

  boolean isEmpty();
}

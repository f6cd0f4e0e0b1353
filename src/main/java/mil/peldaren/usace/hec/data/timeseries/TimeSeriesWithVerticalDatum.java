package mil.peldaren.usace.hec.data.timeseries;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Arrays;
import java.util.Date;
import java.util.NavigableMap;
import java.util.NavigableSet;
import java.util.Objects;
import java.util.Optional;

import mil.peldaren.usace.hec.data.timeseries.math.TimeSeriesTemplate;
import mil.peldaren.usace.hec.metadata.DataSetException;
import mil.peldaren.usace.hec.metadata.DataSetIllegalArgumentException;
import mil.peldaren.usace.hec.metadata.Units;
import mil.peldaren.usace.hec.metadata.UnitsConversionException;
import mil.peldaren.usace.hec.metadata.VerticalDatum;
import mil.peldaren.usace.hec.metadata.VerticalDatumContainer;
import mil.peldaren.usace.hec.metadata.VerticalDatumException;
import mil.peldaren.usace.hec.metadata.timeseries.DataSetTimeSeriesException;
import mil.peldaren.usace.hec.metadata.timeseries.DataSetTimeSeriesIllegalArgumentException;
import mil.peldaren.usace.hec.metadata.timeseries.IntervalOffsetMismatchException;
import mil.peldaren.usace.hec.metadata.timeseries.TimeSeriesIdentifier;

/**
 * A class that keeps track of a time series and it's associated
 * {@link VerticalDatumContainer}.
 *
 */
class TimeSeriesWithVerticalDatum implements VerticalDatum, TimeSeries {
  private static final long serialVersionUID = -6750938518873006266L;
  private final TimeSeries _timeSeries;
  private final VerticalDatumContainer _verticalDatumContainer;

  /**
   * No argument is checked here. A null container is only reported when a datum method is called.
   */
  TimeSeriesWithVerticalDatum(TimeSeries timeSeries, VerticalDatumContainer verticalDatumContainer) {
    _timeSeries = timeSeries;
    _verticalDatumContainer = verticalDatumContainer;
  }

  TimeSeries getTimeSeries(){
    return _timeSeries;
  }

  /**
   * Because of the getClass comparison, a wrapper never equals a plain TimeSeries holding the same
   * data. Both the wrapped series and the container must match.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    TimeSeriesWithVerticalDatum that = (TimeSeriesWithVerticalDatum) o;
    return Objects.equals(getTimeSeries(), that.getTimeSeries()) &&
        Objects.equals(getVerticalDatumContainer(), that.getVerticalDatumContainer());
  }

  @Override
  public int hashCode() {
    return Objects.hash(getTimeSeries(), getVerticalDatumContainer());
  }

  /**
   * Returns native vertical datum
   *
   * @return native vertical datum
   * @throws VerticalDatumException
   */
  public String getNativeVerticalDatum() throws VerticalDatumException {
    checkVerticalDatumContainer();

    return _verticalDatumContainer.getNativeVerticalDatum();
  }

  /**
   * Returns current vertical datum
   *
   * @return current vertical datum
   * @throws VerticalDatumException
   */
  @Override
  public String getCurrentVerticalDatum() throws VerticalDatumException {
    checkVerticalDatumContainer();

    return _verticalDatumContainer.getCurrentVerticalDatum();
  }

  /**
   * Returns whether current vertical datum is estimated or not
   *
   * @return whether current vertical datum is estimated or not
   * @throws VerticalDatumException
   */
  public boolean isCurrentVerticalDatumEstimated() throws VerticalDatumException {
    checkVerticalDatumContainer();

    return _verticalDatumContainer.isCurrentVerticalDatumEstimated();
  }

  /**
   * Converts values from current vertical datum to native vertical datum
   *
   * @return true if there was a conversion
   * @throws VerticalDatumException
   */
  @Override
  public boolean toNativeVerticalDatum() throws VerticalDatumException {
    // The current offset is read before the container switches datum, because afterwards it would
    // belong to the native datum.
    checkVerticalDatumContainer();

    double offset = _verticalDatumContainer.getCurrentOffset(_timeSeries.getUnits().toString());
    boolean change = _verticalDatumContainer.toNativeVerticalDatum();
    if (change) {
      // applyOffset subtracts its argument, so negating here adds the current offset back. For
      // example, with a current offset of 0.5, a value of 100.0 becomes 100.5.
      applyOffset(-offset);
    }
    return change;
  }

  /**
   * Subtracts the offset from every non-missing value of the time series.
   *
   * @param offset
   * @throws VerticalDatumException
   */
  private void applyOffset(double offset) throws VerticalDatumException {
    // This works on a copy cut to the number of values, and the new array replaces the values
    // through set. Times and quality stay the same, and a series without quality passes null.
    double[] values = Arrays.copyOf(_timeSeries.getValues(), _timeSeries.getNumberValues());
    for (int i = 0; i < values.length; i++) {
      // skip missing values
      if (values[i] != -Float.MAX_VALUE) {
        values[i] -= offset;
      }
    }
    try {
      _timeSeries.set(_timeSeries.getTimes(), values, _timeSeries.getQuality().orElse(null));
    }
    catch (DataSetTimeSeriesIllegalArgumentException | IntervalOffsetMismatchException | DataSetIllegalArgumentException e) {
      throw new VerticalDatumException("Unable to apply vertical datum offset to time series", e);
    }
  }

  /**
   * Converts values from current vertical datum to NGVD29
   *
   * @return true if NGVD29 offset is available
   * @throws VerticalDatumException
   */
  public boolean toNGVD29() throws VerticalDatumException {
    checkVerticalDatumContainer();

    String unit = _timeSeries.getUnits().toString();
    // Both offsets are taken in the series units and before the container changes datum. For
    // example, an NGVD29 offset of 1.5 and a current offset of 0.5 give 1.0, and applyOffset
    // lowers 100.0 to 99.0.
    double offset = _verticalDatumContainer.getNGVD29Offset(unit) - _verticalDatumContainer.getCurrentOffset(unit);
    boolean change = _verticalDatumContainer.toNGVD29();

    // Values are shifted only when the container reports a change, which keeps them consistent
    // with the container's current datum.
    if (change) {
      applyOffset(offset);
    }
    return change;
  }

  /**
   * Converts values from current vertical datum to NAVD88
   *
   * @return true if NAVD88 offset is available
   * @throws VerticalDatumException
   */
  public boolean toNAVD88() throws VerticalDatumException {
    checkVerticalDatumContainer();

    String unit = _timeSeries.getUnits().toString();
    // Both offsets are read before the container switches to NAVD88. The difference between them
    // is subtracted from every value that is not missing.
    double offset = _verticalDatumContainer.getNAVD88Offset(unit) - _verticalDatumContainer.getCurrentOffset(unit);
    boolean change = _verticalDatumContainer.toNAVD88();

    if (change) {
      applyOffset(offset);
    }
    return change;
  }

  /**
   * Converts values from current vertical datum to specified vertical datum
   *
   * @param datum
   * @throws VerticalDatumException
   */
  @Override
  public boolean toVerticalDatum(String datum) throws VerticalDatumException {
    // A null datum is rejected before anything else. The container and parameter checks run inside
    // getCurrentOffset.
    if (datum == null)
      throw new VerticalDatumException("Null datum specified");

    // The offset has to be read before and after the switch, because the second read reflects the
    // new datum. The values move by the difference, offset2 minus offset1.
    double offset1 = getCurrentOffset();
    boolean change = _verticalDatumContainer.toVerticalDatum(datum);

    if (change) {
      double offset2 = getCurrentOffset();
      double newOffset = offset2 - offset1;

      applyOffset(newOffset);
    }
    return change;
  }

  /**
   * Forces a vertical datum
   *
   * @param datum
   * @return
   * @throws VerticalDatumException
   */
  public boolean forceVerticalDatum(String datum) throws VerticalDatumException {
    // Only the container's datum is changed. Values are not shifted, and neither the container nor
    // the parameter is checked first.
    return _verticalDatumContainer.forceVerticalDatum(datum);
  }

  /**
   * Returns offset for current vertical datum using time series units
   *
   * @return offset of current vertical datum
   * @throws VerticalDatumException
   */
  public double getCurrentOffset() throws VerticalDatumException {
    return getCurrentOffset(_timeSeries.getUnits().toString());
  }

  /**
   * Returns offset for current vertical datum using specified units
   *
   * @param unit
   * @return offset of current vertical datum
   * @throws VerticalDatumException
   */
  public double getCurrentOffset(String unit) throws VerticalDatumException {
    checkVerticalDatumContainer();

    return _verticalDatumContainer.getCurrentOffset(unit);
  }

  /**
   * Returns NGVD29 offset using time series units
   *
   * @return ngvd29 offset
   * @throws VerticalDatumException
   */
  public double getNGVD29Offset() throws VerticalDatumException {
    return getNGVD29Offset(_timeSeries.getUnits().toString());
  }

  /**
   * Returns NGVD29 offset using specified units
   *
   * @param unit
   * @return ngvd29 offset
   * @throws VerticalDatumException
   */
  public double getNGVD29Offset(String unit) throws VerticalDatumException {
    checkVerticalDatumContainer();

    return _verticalDatumContainer.getNGVD29Offset(unit);
  }

  /**
   * Returns NAVD88 offset using time series units
   *
   * @return navd88 offset
   * @throws VerticalDatumException
   */
  public double getNAVD88Offset() throws VerticalDatumException {
    return getNAVD88Offset(_timeSeries.getUnits().toString());
  }

  /**
   * Returns NAVD88 offset using specified units
   *
   * @param unit
   * @return navd88 offset
   * @throws VerticalDatumException
   */
  public double getNAVD88Offset(String unit) throws VerticalDatumException {
    checkVerticalDatumContainer();

    return _verticalDatumContainer.getNAVD88Offset(unit);
  }

  /**
   * Returns true if NGVD29 offset is estimated.
   *
   * @return true if NGVD29 offset is estimated.
   * @throws VerticalDatumException
   */
  public boolean isNGVD29OffsetEstimated() throws VerticalDatumException {
    checkVerticalDatumContainer();

    return _verticalDatumContainer.isNGVD29OffsetEstimated();
  }

  /**
   * Returns true if NAVD88 offset is estimated.
   *
   * @return true if NAVD88 offset is estimated.
   * @throws VerticalDatumException
   */
  public boolean isNAVD88OffsetEstimated() throws VerticalDatumException {
    checkVerticalDatumContainer();

    return _verticalDatumContainer.isNAVD88OffsetEstimated();
  }

  /**
   * Returns vertical datum info in the form of a string.
   *
   * @return vertical datum info in the form of a string.
   * @throws VerticalDatumException
   */
  public String getVerticalDatumInfo() throws VerticalDatumException {
    checkVerticalDatumContainer();

    return _verticalDatumContainer.getVerticalDatumInfo();
  }

  /**
   * Sets vertical datum info in the form of an xml string.
   *
   * @param xmlStr
   *           A string containing xml describing vertical datum info.
   * @throws VerticalDatumException
   */
  public void setVerticalDatumInfo(String xmlStr) throws VerticalDatumException {
    checkVerticalDatumContainer();

    _verticalDatumContainer.setVerticalDatumInfo(xmlStr);
  }

  /**
   * Determines whether the parameter is an elevation parameter.
   *
   * @throws VerticalDatumException
   */
  private void checkParameter() throws VerticalDatumException {
    // The base parameter must be exactly "Elev". Every datum accessor that calls
    // checkVerticalDatumContainer enforces this.
    if (!"Elev".equals(_timeSeries.getTimeSeriesIdentifier().getParameter().getBaseParameter())) {
      throw new VerticalDatumException("Parameter must be an elevation");
    }
  }

  /**
   * Determines whether the VerticalDatumContainer has been initialized or not.
   *
   * @throws VerticalDatumException
   */
  private void checkVerticalDatumContainer() throws VerticalDatumException {
    // Runs the null check before the parameter check, so a missing container is reported first.
    if (_verticalDatumContainer == null)
      throw new VerticalDatumException("VerticalDatumContainer has not been initialized");
    checkParameter();
  }

  @Override
  public TimeSeriesStatistics getTimeSeriesStatistics() {
    return _timeSeries.getTimeSeriesStatistics();
  }

  /**
   * Replaces the data of the wrapped series directly. The container is not changed, so the values
   * are assumed to already be in its current datum.
   */
  @Override
  public void set(long[] times, double[] values, Quality quality)
      throws DataSetTimeSeriesIllegalArgumentException, IntervalOffsetMismatchException, DataSetIllegalArgumentException {
    _timeSeries.set(times, values, quality);
  }

  @Override
  public NavigableMap<ZonedDateTime, Double> getData() {
    return _timeSeries.getData();
  }

  @Override
  public NavigableMap<ZonedDateTime, Double> getData(ZoneId zoneId) {
    return _timeSeries.getData(zoneId);
  }

  @Override
  public NavigableMap<Date, Double> getDateValueNavigableMap() {
    return _timeSeries.getDateValueNavigableMap();
  }

  @Override
  public double[] getValues() {
    return _timeSeries.getValues();
  }

  @Override
  public void trim() throws DataSetTimeSeriesIllegalArgumentException {
    _timeSeries.trim();
  }

  @Override
  public double[] getValuesWithQualityFlagsApplied() {
    return _timeSeries.getValuesWithQualityFlagsApplied();
  }

  @Override
  public int getIndexOfLatestValidValue() {
    return _timeSeries.getIndexOfLatestValidValue();
  }

  @Override
  public Optional<VersionDate> getVersionDate() {
    return _timeSeries.getVersionDate();
  }

  @Override
  public Optional<Quality> getQuality() {
    return _timeSeries.getQuality();
  }

  @Override
  public boolean hasQuality() {
    return _timeSeries.hasQuality();
  }

  @Override
  public void addEmptyQualityTx() {
    _timeSeries.addEmptyQualityTx();
  }

  @Override
  public long[] getTimes() {
    return _timeSeries.getTimes();
  }

  @Override
  public NavigableSet<Instant> getInstants() {
    return _timeSeries.getInstants();
  }

  @Override
  public boolean isOkay(int index) {
    return _timeSeries.isOkay(index);
  }

  @Override
  public boolean isMissing(int index) {
    return _timeSeries.isMissing(index);
  }

  @Override
  public int getNumberValues() {
    return _timeSeries.getNumberValues();
  }

  @Override
  public boolean isSameTimeWindow(TimeSeries timeSeries) {
    return _timeSeries.isSameTimeWindow(timeSeries);
  }

  @Override
  public boolean needToChangeUnits(Units units) throws DataSetTimeSeriesDeriveException {
    return _timeSeries.needToChangeUnits(units);
  }

  @Override
  public void changeUnits(Units toUnits) throws DataSetTimeSeriesDeriveException {
    // Changes only the series units. Datum offsets are always requested in the series units at the
    // time of each call.
    _timeSeries.changeUnits(toUnits);
  }

  @Override
  public void changeUnitSystem(String unitSystem) throws UnitsConversionException, DataSetIllegalArgumentException, DataSetTimeSeriesException {
    _timeSeries.changeUnitSystem(unitSystem);
  }

  @Override
  public void changeUnitSystem(int unitSystemId) throws DataSetTimeSeriesException, UnitsConversionException, DataSetIllegalArgumentException {
    _timeSeries.changeUnitSystem(unitSystemId);
  }

  @Override
  public void window(TimeSeriesTemplate timeSeriesTemplate) throws DataSetTimeSeriesDeriveException {
    _timeSeries.window(timeSeriesTemplate);
  }

  @Override
  public void fillTails(TimeSeriesTemplate template) throws DataSetTimeSeriesException, DataSetIllegalArgumentException {
    _timeSeries.fillTails(template);
  }

  @Override
  public void trimTail() {
    _timeSeries.trimTail();
  }

  @Override
  public void removeRejectedAndMissingValues(boolean preserveRejectedAndMissingValues) throws DataSetTimeSeriesException, DataSetIllegalArgumentException, IntervalOffsetMismatchException {
    _timeSeries.removeRejectedAndMissingValues(preserveRejectedAndMissingValues);
  }

  @Override
  public TimeSeries generateDifferences(TimeSeries filterData) throws DataSetException {
    return _timeSeries.generateDifferences(filterData);
  }

  @Override
  public ZonedDateTime getStartTime() {
    return _timeSeries.getStartTime();
  }

  @Override
  public ZonedDateTime getEndTime() {
    return _timeSeries.getEndTime();
  }

  @Override
  public boolean getPreserveRejectedAndMissingValues() {
    return _timeSeries.getPreserveRejectedAndMissingValues();
  }

  @Override
  public void setPreserveRejectedAndMissingValues(boolean preserveRejectedAndMissingValues) {
    _timeSeries.setPreserveRejectedAndMissingValues(preserveRejectedAndMissingValues);
  }

  @Override
  public void setMaxTimeGap(long maxTimeGap) {
    _timeSeries.setMaxTimeGap(maxTimeGap);
  }

  @Override
  public long getMaxTimeGap() {
    return _timeSeries.getMaxTimeGap();
  }

  /**
   * Always present, even when the container is null. In that case calls on the returned object
   * throw VerticalDatumException.
   */
  @Override
  public Optional<VerticalDatum> getVerticalDatum() {
    return Optional.of(this);
  }

  @Override
  public TimeSeriesIdentifier getTimeSeriesIdentifier() {
    return _timeSeries.getTimeSeriesIdentifier();
  }

  @Override
  public Units getUnits() {
    return _timeSeries.getUnits();
  }

  @Override
  public void setUnits(Units units) {
    _timeSeries.setUnits(units);
  }

  @Override
  public VerticalDatumContainer getVerticalDatumContainer() {
    return _verticalDatumContainer;
  }

  @Override
  public boolean isEmpty() {
    return _timeSeries.isEmpty();
  }

  @Override
  public String toString() {
    return _timeSeries.toString();
  }
}

/*
 * Holds a mutable, field-by-field copy of a time series so its identifier parts, time window,
 * units, data arrays and settings can be changed one at a time and then rebuilt into a new series.
 * The constructor pulls every value from a source series and its identifier. Setters replace
 * single values. transferData feeds whatever values are current to the identifier factory, then a
 * template, then the series factory. Callers construct from a source, apply setters, then call
 * transferData. The vertical datum is carried over from the source and cannot be changed.
 */
package mil.peldaren.usace.hec.data.timeseries.math;

import mil.peldaren.usace.hec.data.timeseries.Quality;
import mil.peldaren.usace.hec.data.timeseries.TimeSeries;
import mil.peldaren.usace.hec.data.timeseries.TimeSeriesFactory;
import mil.peldaren.usace.hec.metadata.DataSetException;
import mil.peldaren.usace.hec.metadata.Duration;
import mil.peldaren.usace.hec.metadata.Interval;
import mil.peldaren.usace.hec.metadata.IntervalOffset;
import mil.peldaren.usace.hec.metadata.LocationID;
import mil.peldaren.usace.hec.metadata.OfficeId;
import mil.peldaren.usace.hec.metadata.Parameter;
import mil.peldaren.usace.hec.metadata.ParameterType;
import mil.peldaren.usace.hec.metadata.Units;
import mil.peldaren.usace.hec.metadata.Version;
import mil.peldaren.usace.hec.metadata.VerticalDatum;
import mil.peldaren.usace.hec.metadata.VerticalDatumContainer;
import mil.peldaren.usace.hec.metadata.timeseries.TimeSeriesIdentifier;
import mil.peldaren.usace.hec.metadata.timeseries.TimeSeriesIdentifierFactory;

final class TimeSeriesTransferObject {
	/**
	 * Null when the source identifier has no office id, and then passed on as null to the
	 * identifier factory.
	 */
	private OfficeId _officeId = null;
	private Long _endTime = null;
	private Long _startTime = null;
	private Parameter _parameter = null;
	private ParameterType _parameterType = null;
	private IntervalOffset _intervalOffset = null;
	private Interval _interval = null;
	/**
	 * Null when the source series has no quality, and then passed on as null to the series
	 * factory.
	 */
	private Quality _quality = null;
	private long[] _times = null;
	private double[] _values = null;
	private Units _units = null;
	private Version _version = null;
	private LocationID _locationId = null;
	private Duration _duration = null;
	private Long _maxGap = null;
	private Boolean _preserveRejectedAndMissingValues = null;
	/**
	 * Final and without accessors, so it keeps the source series' vertical datum container, or
	 * null if the source has no vertical datum, through every call to transferData.
	 */
	private final VerticalDatumContainer _verticalDatumContainer;

	TimeSeriesTransferObject(TimeSeries timeSeries) {
		TimeSeriesIdentifier timeSeriesIdentifier = timeSeries.getTimeSeriesIdentifier();

		_officeId = timeSeriesIdentifier.getOfficeId().orElse(null);
		// Start and end are turned into epoch milliseconds through their instants, so only the
		// instant is held here, with no zone.
		_endTime = timeSeries.getEndTime().toInstant().toEpochMilli();
		_startTime = timeSeries.getStartTime().toInstant().toEpochMilli();
		_parameter = timeSeriesIdentifier.getParameter();
		_parameterType = timeSeriesIdentifier.getParameterType();
		_intervalOffset = timeSeriesIdentifier.getIntervalOffset();
		_interval = timeSeriesIdentifier.getInterval();
		_quality = timeSeries.getQuality().orElse(null);
		// The arrays are held by reference, and getTimes and getValues return these same arrays,
		// so edits made through them reach transferData.
		_times = timeSeries.getTimes();
		_values = timeSeries.getValues();
		_units = timeSeries.getUnits();
		_version = timeSeriesIdentifier.getVersion();
		_locationId = timeSeriesIdentifier.getLocationId();
		_duration = timeSeriesIdentifier.getDuration();
		_maxGap = timeSeries.getMaxTimeGap();
		_preserveRejectedAndMissingValues = timeSeries.getPreserveRejectedAndMissingValues();
		_verticalDatumContainer = timeSeries.getVerticalDatum().map(VerticalDatum::getVerticalDatumContainer).orElse(null);
	}

	OfficeId getOfficeId() {
		return _officeId;
	}

	void setOfficeId(OfficeId officeId) {
		_officeId = officeId;
	}

	Long getEndTime() {
		return _endTime;
	}

	/**
	 * Takes a primitive, so this setter can never store null. setStartTime, setMaxGap and
	 * setPreserveRejectedAndMissingValues behave the same way.
	 */
	void setEndTime(long endTime) {
		_endTime = endTime;
	}

	Long getStartTime() {
		return _startTime;
	}

	void setStartTime(long startTime) {
		_startTime = startTime;
	}

	Parameter getParameter() {
		return _parameter;
	}

	void setParameter(Parameter parameter) {
		_parameter = parameter;
	}

	ParameterType getParameterType() {
		return _parameterType;
	}

	void setParameterType(ParameterType parameterType) {
		_parameterType = parameterType;
	}

	IntervalOffset getIntervalOffset() {
		return _intervalOffset;
	}

	void setIntervalOffset(IntervalOffset intervalOffset) {
		_intervalOffset = intervalOffset;
	}

	Interval getInterval() {
		return _interval;
	}

	void setInterval(Interval interval) {
		_interval = interval;
	}

	Quality getQuality() {
		return _quality;
	}

	void setQuality(Quality quality) {
		_quality = quality;
	}

	long[] getTimes() {
		return _times;
	}

	void setTimes(long[] times) {
		_times = times;
	}

	double[] getValues() {
		return _values;
	}

	void setValues(double[] values) {
		_values = values;
	}

	Units getUnits() {
		return _units;
	}

	void setUnits(Units units) {
		_units = units;
	}

	Version getVersion() {
		return _version;
	}

	void setVersion(Version version) {
		_version = version;
	}

	LocationID getLocationId() {
		return _locationId;
	}

	void setLocationId(LocationID locationId) {
		_locationId = locationId;
	}

	Duration getDuration() {
		return _duration;
	}

	void setDuration(Duration duration) {
		_duration = duration;
	}

	Long getMaxGap() {
		return _maxGap;
	}

	void setMaxGap(long maxGap) {
		_maxGap = maxGap;
	}

	Boolean getPreserveRejectedAndMissingValues() {
		return _preserveRejectedAndMissingValues;
	}

	void setPreserveRejectedAndMissingValues(boolean preserveRejectedAndMissingValues) {
		_preserveRejectedAndMissingValues = preserveRejectedAndMissingValues;
	}

	/**
	 * Builds a new series from the current field values: a fresh identifier, then a template that
	 * combines it with the time window, units and settings, then the series itself with times,
	 * values, quality and the source's vertical datum. Any DataSetException from those factories
	 * propagates. Nothing here changes the held fields, so the call can be repeated.
	 */
	TimeSeries transferData() throws DataSetException {
		// The identifier is rebuilt from its parts, so changes made through setters such as
		// setLocationId or setVersion show up in the result.
		TimeSeriesIdentifier newTsid = TimeSeriesIdentifierFactory.from(
				getOfficeId(),
				getLocationId(),
				getParameter(),
				getParameterType(),
				getInterval(),
				getDuration(),
				getVersion(),
				getIntervalOffset()
		);

		TimeSeriesTemplate newTemplate = new TimeSeriesTemplate(
				newTsid,
				getStartTime(),
				getEndTime(),
				getUnits(),
				getPreserveRejectedAndMissingValues(),
				getMaxGap()
		);

		return TimeSeriesFactory.buildTimeSeries(
				newTemplate,
				getTimes(),
				getValues(),
				getQuality(),
				_verticalDatumContainer
		);
	}
}

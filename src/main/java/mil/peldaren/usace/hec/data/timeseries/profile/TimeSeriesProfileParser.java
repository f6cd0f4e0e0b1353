/*
 * Holds the settings for parsing profile data: record delimiter, time format and zone, whether
 * time spans two fields, a location template, a key parameter name, and a list of descriptions of
 * one ParameterInfo type T. The builder collects the settings, and build copies them after
 * validate. No parsing happens in this class itself.
 */
package mil.peldaren.usace.hec.data.timeseries.profile;

import java.util.List;

import mil.peldaren.usace.hec.metadata.DataSetIllegalArgumentException;
import mil.peldaren.usace.hec.metadata.location.LocationTemplate;

public class TimeSeriesProfileParser<T extends ParameterInfo> {
	private final char _recordDelimiter;
	private final LocationTemplate _locationTemplate;
	private final String _keyParameter;
	private final String _timeZone;
	private final String _timeFormat;
	/**
	 * Stored as given, not copied, and may be null because validate does not check it.
	 */
	private final List<T> _parameterList;
	private final boolean _timeInTwoFields;

	protected TimeSeriesProfileParser(Builder<T> builder) {
		_recordDelimiter = builder._recordDelimiter;
		_timeFormat = builder._timeFormat;
		_parameterList = builder._parameterInfoList;
		_timeInTwoFields = builder._timeInTwoFields;
		_locationTemplate = builder._locationTemplate;
		_keyParameter = builder._keyParameter;
		_timeZone = builder._timeZone;
	}

	public char getRecordDelimiter() {
		return _recordDelimiter;
	}

	public String getTimeFormat() {
		return _timeFormat;
	}

	public List<T> getParameterList() {
		return _parameterList;
	}

	public boolean getTimeInTwoFields() {
		return _timeInTwoFields;
	}

	public LocationTemplate getLocationTemplate() {
		return _locationTemplate;
	}

	public String getKeyParameter() {
		return _keyParameter;
	}

	public String getTimeZone() {
		return _timeZone;
	}


	/**
	 * Fields left unset keep Java defaults: the delimiter is the char zero, timeInTwoFields is
	 * false, and the rest are null. Only the key parameter and location template are required.
	 */
	public static class Builder<T extends ParameterInfo> {
		private char _recordDelimiter;
		private String _timeFormat;
		private List<T> _parameterInfoList;
		private boolean _timeInTwoFields;
		private LocationTemplate _locationTemplate;
		private String _keyParameter;
		private String _timeZone;

		public Builder<T> recordDelimiter(char recordDelimiter) {
			_recordDelimiter = recordDelimiter;
			return this;
		}

		public Builder<T> timeFormat(String timeFormat) {
			_timeFormat = timeFormat;
			return this;
		}

		public Builder<T> parameterInfoList(List<T> parameterInfoList) {
			_parameterInfoList = parameterInfoList;
			return this;
		}

		public Builder<T> locationTemplate(LocationTemplate locationTemplate) {
			_locationTemplate = locationTemplate;
			return this;
		}

		public Builder<T> keyParameter(String keyParameter) {
			_keyParameter = keyParameter;
			return this;
		}

		public Builder<T> timeZone(String timeZone) {
			_timeZone = timeZone;
			return this;
		}

		public Builder<T> timeInTwoFields(boolean timeInTwoFields) {
			_timeInTwoFields = timeInTwoFields;
			return this;
		}

		/**
		 * Always creates the base parser type, even from a subclass builder. validate is
		 * dispatched dynamically, so an overriding validate in such a subclass still runs.
		 */
		public TimeSeriesProfileParser<T> build() throws DataSetIllegalArgumentException {
			validate();
			return new TimeSeriesProfileParser<>(this);
		}

		protected void validate() throws DataSetIllegalArgumentException {
			// Uses isEmpty, so an empty key parameter is rejected, but one made only of spaces
			// passes.
			if (_keyParameter == null || _keyParameter.isEmpty()) {
				throw new DataSetIllegalArgumentException("Key parameter is required");
			} else if (_locationTemplate == null) {
				throw new DataSetIllegalArgumentException("Location template is required");
			}
		}
	}
}

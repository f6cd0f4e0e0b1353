/*
 * Immutable snapshot of one instance of a profile: the profile, its time series, a version string,
 * a version date, a location time zone and optional first and last dates. The builder collects
 * values, build runs validate, and then the private constructor copies them. The constructor's
 * null checks repeat requirements that validate has already enforced.
 */
package mil.peldaren.usace.hec.data.timeseries.profile;

import java.time.Instant;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import mil.peldaren.usace.hec.data.timeseries.TimeSeries;
import mil.peldaren.usace.hec.data.timeseries.VersionDate;
import mil.peldaren.usace.hec.metadata.DataSetIllegalArgumentException;

public final class TimeSeriesProfileInstance {
	private final TimeSeriesProfile _timeSeriesProfile;
	private final List<TimeSeries> _timeSeriesList;
	private final String _version;
	private final VersionDate _versionDate;
	/**
	 * Optional, with no format check, and may be null.
	 */
	private final String _locationTimeZone;
	private final Instant _firstDate;
	private final Instant _lastDate;

	private TimeSeriesProfileInstance(Builder builder) {
		// The list is wrapped again as a read-only view, so callers of getTimeSeriesList cannot
		// add or remove entries. The list given to the builder is not copied, and its later
		// changes still show through.
		_timeSeriesList = Collections.unmodifiableList(builder._timeSeriesList);
		_timeSeriesProfile = Objects.requireNonNull(builder._timeSeriesProfile);
		_version = Objects.requireNonNull(builder._version);
		_versionDate = Objects.requireNonNull(builder._versionDate);
		_locationTimeZone = builder._locationTimeZone;
		_firstDate = builder._firstDate;
		_lastDate = builder._lastDate;
	}

	public TimeSeriesProfile getTimeSeriesProfile() {
		return _timeSeriesProfile;
	}

	public List<TimeSeries> getTimeSeriesList() {
		return _timeSeriesList;
	}

	public String getVersion() {
		return _version;
	}

	/**
	 * Although wrapped in an Optional, this is always present on a built instance, because build
	 * rejects a null version date.
	 */
	public Optional<VersionDate> getVersionDate() {
		return Optional.ofNullable(_versionDate);
	}

	public String getLocationTimeZone() {
		return _locationTimeZone;
	}

	/**
	 * Empty when no first date was given; getLastDate behaves the same way.
	 */
	public Optional<Instant> getFirstDate() {
		return Optional.ofNullable(_firstDate);
	}

	public Optional<Instant> getLastDate() {
		return Optional.ofNullable(_lastDate);
	}

	public static final class Builder {
		private List<TimeSeries> _timeSeriesList;
		private TimeSeriesProfile _timeSeriesProfile;
		private String _version;
		private VersionDate _versionDate;
		private String _locationTimeZone;
		private Instant _firstDate;
		private Instant _lastDate;

		public Builder withTimeSeriesProfile(TimeSeriesProfile timeSeriesProfile) {
			_timeSeriesProfile = timeSeriesProfile;
			return this;
		}

		/**
		 * Collections.unmodifiableList throws NullPointerException on null, so passing null fails
		 * here rather than in validate.
		 */
		public Builder withTimeSeriesList(List<TimeSeries> timeSeriesList) {
			_timeSeriesList = Collections.unmodifiableList(timeSeriesList);
			return this;
		}

		public Builder withVersion(String version) {
			_version = version;
			return this;
		}

		public Builder withVersionDate(VersionDate versionDate) {
			_versionDate = versionDate;
			return this;
		}

		public Builder withLocationTimeZone(String locationTimeZone) {
			_locationTimeZone = locationTimeZone;
			return this;
		}

		public Builder withFirstDate(Instant firstDate) {
			_firstDate = firstDate;
			return this;
		}

		public Builder withLastDate(Instant lastDate) {
			_lastDate = lastDate;
			return this;
		}

		public TimeSeriesProfileInstance build() throws DataSetIllegalArgumentException {
			validate();
			return new TimeSeriesProfileInstance(this);
		}

		/**
		 * Checks run in this order and stop at the first failure. For example, a first date after
		 * the last date is reported even when the version date is also missing. Date order is
		 * checked only when both dates are set, and equal dates are allowed.
		 */
		private void validate() throws DataSetIllegalArgumentException {
			if (_firstDate != null && _lastDate != null && _firstDate.isAfter(_lastDate)) {
				throw new DataSetIllegalArgumentException("First date cannot be after last date");
			} else if (_versionDate == null) {
				throw new DataSetIllegalArgumentException("Version date is required");
			} else if (_version == null) {
				throw new DataSetIllegalArgumentException("Version is required");
			} else if (_timeSeriesProfile == null) {
				throw new DataSetIllegalArgumentException("Time series profile is required");
			} else if (_timeSeriesList == null) {
				throw new DataSetIllegalArgumentException("Time series list is required");
			}
		}
	}

}

/*
 * Immutable record of a profile, a version string and a version date. All three are required and
 * checked by the builder before construction, and no time series are carried.
 */
package mil.peldaren.usace.hec.data.timeseries.profile;

import java.util.Objects;
import java.util.Optional;

import mil.peldaren.usace.hec.data.timeseries.VersionDate;
import mil.peldaren.usace.hec.metadata.DataSetIllegalArgumentException;

public final class TimeSeriesProfileInstanceRef {
	private final TimeSeriesProfile _timeSeriesProfile;
	private final String _version;
	private final VersionDate _versionDate;

	private TimeSeriesProfileInstanceRef(Builder builder) {
		_timeSeriesProfile = Objects.requireNonNull(builder._timeSeriesProfile);
		_version = Objects.requireNonNull(builder._version);
		_versionDate = Objects.requireNonNull(builder._versionDate);
	}

	public TimeSeriesProfile getTimeSeriesProfile() {
		return _timeSeriesProfile;
	}

	public String getVersion() {
		return _version;
	}

	/**
	 * Never empty: build rejects a null version date and the constructor checks it again, so
	 * Optional.of cannot throw here.
	 */
	public Optional<VersionDate> getVersionDate() {
		return Optional.of(_versionDate);
	}

	public static final class Builder {
		private TimeSeriesProfile _timeSeriesProfile;
		private String _version;
		private VersionDate _versionDate;

		public Builder withTimeSeriesProfile(TimeSeriesProfile timeSeriesProfile) {
			_timeSeriesProfile = timeSeriesProfile;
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

		/**
		 * The builder keeps its values after build, so it can produce further references with
		 * changed fields.
		 */
		public TimeSeriesProfileInstanceRef build() throws DataSetIllegalArgumentException {
			validate();
			return new TimeSeriesProfileInstanceRef(this);
		}

		/**
		 * The version date is checked first, so a builder with nothing set reports the version
		 * date error. No date range is checked here, unlike the full instance builder.
		 */
		private void validate() throws DataSetIllegalArgumentException {
			if (_versionDate == null) {
				throw new DataSetIllegalArgumentException("Version date is required");
			} else if (_version == null) {
				throw new DataSetIllegalArgumentException("Version is required");
			} else if (_timeSeriesProfile == null) {
				throw new DataSetIllegalArgumentException("Time series profile is required");
			}
		}
	}
}

/*
 * Immutable description of a profile: a required key parameter plus an optional reference
 * identifier, description and parameter list, assembled through the nested builder. build checks
 * the key parameter, then copies the builder's current values into the profile.
 */
package mil.peldaren.usace.hec.data.timeseries.profile;

import java.util.List;

import mil.peldaren.usace.hec.metadata.DataSetIllegalArgumentException;
import mil.peldaren.usace.hec.metadata.Parameter;
import mil.peldaren.usace.hec.metadata.timeseries.TimeSeriesIdentifier;

public final class TimeSeriesProfile {
	private final Parameter _keyParameter;
	private final TimeSeriesIdentifier _referenceTsId;
	private final String _description;
	/**
	 * Holds the list reference the builder was given, not a copy, and getParameterList returns it
	 * as is. It may therefore be null, and later changes to that list show up here.
	 */
	private final List<Parameter> _parameterList;

	private TimeSeriesProfile(Builder builder) {
		_keyParameter = builder._keyParameter;
		_referenceTsId = builder._referenceTsId;
		_description = builder._description;
		_parameterList = builder._parameterList;
	}

	public String getDescription() {
		return _description;
	}

	public List<Parameter> getParameterList() {
		return _parameterList;
	}

	public Parameter getKeyParameter() {
		return _keyParameter;
	}

	public TimeSeriesIdentifier getReferenceTsId() {
		return _referenceTsId;
	}

	public static final class Builder {
		private Parameter _keyParameter;
		private TimeSeriesIdentifier _referenceTsId;
		private String _description;
		private List<Parameter> _parameterList;

		public Builder keyParameter(Parameter keyParameter) {
			_keyParameter = keyParameter;
			return this;
		}

		public Builder referenceTsId(TimeSeriesIdentifier referenceTsId) {
			_referenceTsId = referenceTsId;
			return this;
		}

		public Builder description(String description) {
			_description = description;
			return this;
		}

		public Builder parameterList(List<Parameter> parameterList) {
			_parameterList = parameterList;
			return this;
		}

		/**
		 * Only a missing key parameter is rejected. The builder keeps its values after build, and
		 * later setter calls do not affect profiles already built.
		 */
		public TimeSeriesProfile build() throws DataSetIllegalArgumentException {
			validate();
			return new TimeSeriesProfile(this);
		}

		private void validate() throws DataSetIllegalArgumentException {
			if (_keyParameter == null) {
				throw new DataSetIllegalArgumentException("Key parameter is required.");
			}
		}
	}
}

/*
 * Immutable pairing of a parameter name and its unit with a non-negative column ordinal, validated
 * at construction.
 */
package mil.peldaren.usace.hec.data.timeseries.profile;

import java.util.Objects;

import mil.peldaren.usace.hec.metadata.DataSetIllegalArgumentException;

public final class ParameterColumnInfo {
	private final String _parameter;
	private final int _ordinal;
	private final String _unit;

	public ParameterColumnInfo(String parameter, int ordinal, String unit) throws DataSetIllegalArgumentException {
		// A null parameter or unit throws NullPointerException with the given message. Empty or
		// whitespace-only strings get past here and fail in validate.
		_parameter = Objects.requireNonNull(parameter, "Parameter cannot be null and must be provided.");
		_ordinal = ordinal;
		_unit = Objects.requireNonNull(unit, "Unit cannot be null and must be provided.");
		validate();
	}

	public String getParameter() {
		return _parameter;
	}

	public int getOrdinal() {
		return _ordinal;
	}

	public String getUnit() {
		return _unit;
	}

	/**
	 * The ordinal is checked first, so ordinal -1 with a blank parameter reports the ordinal
	 * error.
	 */
	private void validate() throws DataSetIllegalArgumentException {
		if (_ordinal < 0) {
			throw new DataSetIllegalArgumentException("Ordinal must be greater than or equal to 0.");
		} else if (_parameter.isBlank()) {
			throw new DataSetIllegalArgumentException("Parameter cannot be empty.");
		} else if (_unit.isBlank()) {
			throw new DataSetIllegalArgumentException("Unit cannot be empty.");
		}
	}
}

/*
 * Ties a parameter to a range of columns given by start and end positions. Both must be
 * non-negative, with start no greater than end. Equality and hashing cover the parameter and both
 * bounds.
 */
package mil.peldaren.usace.hec.data.timeseries.profile;

import java.util.Objects;

import mil.peldaren.usace.hec.metadata.DataSetIllegalArgumentException;
import mil.peldaren.usace.hec.metadata.Parameter;

public final class ParameterInfoColumnar extends ParameterInfo {
	private final int _startColumn;
	private final int _endColumn;


	public ParameterInfoColumnar(Parameter parameter, int startColumn, int endColumn) throws DataSetIllegalArgumentException {
		// A null parameter throws NullPointerException from the base constructor before any column
		// check.
		super(parameter);
		_startColumn = startColumn;
		_endColumn = endColumn;
		validate();
	}

	public int getStartColumn() {
		return _startColumn;
	}

	public int getEndColumn() {
		return _endColumn;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		if (!super.equals(o)) return false;
		ParameterInfoColumnar that = (ParameterInfoColumnar) o;
		// Relies on super.equals for the class and parameter check, so two instances are equal
		// only when parameter, start and end all match.
		return getStartColumn() == that.getStartColumn() && getEndColumn() == that.getEndColumn();
	}

	@Override
	public int hashCode() {
		return Objects.hash(super.hashCode(), getStartColumn(), getEndColumn());
	}

	/**
	 * The order of checks decides the message. Start 3 and end 2 pass both sign checks and fail
	 * the ordering check. Start 5 and end 5 are accepted.
	 */
	private void validate() throws DataSetIllegalArgumentException {
		if (_startColumn < 0) {
			throw new DataSetIllegalArgumentException("Start column must be greater than or equal to 0.");
		} else if (_endColumn < 0) {
			throw new DataSetIllegalArgumentException("End column must be greater than or equal to 0.");
		} else if (_startColumn > _endColumn) {
			throw new DataSetIllegalArgumentException("Start column must be less than or equal to end column.");
		} else if (super.getParameter() == null) {
			throw new DataSetIllegalArgumentException("Parameter must not be null.");
		}
	}
}

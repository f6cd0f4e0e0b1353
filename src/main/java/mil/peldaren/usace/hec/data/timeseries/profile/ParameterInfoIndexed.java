/*
 * Ties a parameter to a single non-negative index, with equality and hashing over both.
 */
package mil.peldaren.usace.hec.data.timeseries.profile;

import java.util.Objects;

import mil.peldaren.usace.hec.metadata.DataSetIllegalArgumentException;
import mil.peldaren.usace.hec.metadata.Parameter;

public final class ParameterInfoIndexed extends ParameterInfo {
	private final int _index;

	public ParameterInfoIndexed(Parameter parameter, int index) throws DataSetIllegalArgumentException {
		// A null parameter throws NullPointerException from the base constructor before the index
		// is checked.
		super(parameter);
		_index = index;
		validate();
	}

	public int getIndex() {
		return _index;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		if (!super.equals(o)) return false;
		ParameterInfoIndexed that = (ParameterInfoIndexed) o;
		// Reached only after super.equals has matched class and parameter.
		return getIndex() == that.getIndex();
	}

	@Override
	public int hashCode() {
		return Objects.hash(super.hashCode(), getIndex());
	}

	/**
	 * An index of 0 is accepted, while -1 throws DataSetIllegalArgumentException.
	 */
	private void validate() throws DataSetIllegalArgumentException {
		if (_index < 0) {
			throw new DataSetIllegalArgumentException("Index must be greater than or equal to 0.");
		} else if (super.getParameter() == null) {
			throw new DataSetIllegalArgumentException("Parameter must not be null.");
		}
	}
}

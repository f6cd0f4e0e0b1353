/*
 * Abstract base holding one required parameter, with equality defined by exact class and
 * parameter.
 */
package mil.peldaren.usace.hec.data.timeseries.profile;

import java.util.Objects;

import mil.peldaren.usace.hec.metadata.Parameter;

public abstract class ParameterInfo {
	private final Parameter _parameter;

	protected ParameterInfo(Parameter parameter) {
		_parameter = Objects.requireNonNull(parameter);
	}

	public Parameter getParameter() {
		return _parameter;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// Comparing exact classes keeps instances of different subclasses unequal even when their
		// parameters match.
		if (o == null || getClass() != o.getClass()) return false;
		ParameterInfo that = (ParameterInfo) o;
		return Objects.equals(getParameter(), that.getParameter());
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(getParameter());
	}
}

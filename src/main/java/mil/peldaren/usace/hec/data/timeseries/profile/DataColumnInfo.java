/*
 * Immutable description of one data column: its name, a non-negative ordinal and a data type, all
 * checked once at construction.
 */
package mil.peldaren.usace.hec.data.timeseries.profile;

import java.util.Objects;

import mil.peldaren.usace.hec.metadata.DataSetIllegalArgumentException;

public final class DataColumnInfo {
	private final String _name;
	private final int _ordinal;
	private final String _dataType;

	public DataColumnInfo(String name, int ordinal, String dataType)
			throws DataSetIllegalArgumentException {
		// A null name or data type throws NullPointerException here, before validate runs. Blank
		// strings pass this step and are rejected by validate.
		_name = Objects.requireNonNull(name);
		_ordinal = ordinal;
		_dataType = Objects.requireNonNull(dataType);
		validate();
	}


	public String getName() {
		return _name;
	}

	public int getOrdinal() {
		return _ordinal;
	}

	public String getDataType() {
		return _dataType;
	}

	/**
	 * Checks stop at the first failure. For example, a blank name with ordinal -1 reports only the
	 * name error.
	 */
	private void validate() throws DataSetIllegalArgumentException {
		if (_name == null || _name.isBlank()) {
			throw new DataSetIllegalArgumentException("Data column name cannot be null or blank.");
		} else if (_ordinal < 0) {
			throw new DataSetIllegalArgumentException("Data column ordinal cannot be negative.");
		} else if (_dataType == null || _dataType.isBlank()) {
			throw new DataSetIllegalArgumentException("Data column data type cannot be null or blank.");
		}
	}
}

/*
 * Holds the parsing profile for columnar time series files, adding the first and last column
 * indices of the time field to the inherited parser settings. Values are set on the nested
 * Builder, checked by validate when build runs, and then copied into final fields.
 */
package mil.peldaren.usace.hec.data.timeseries.profile;

import mil.peldaren.usace.hec.metadata.DataSetIllegalArgumentException;

/**
 * The class that hold profile information for time series columnar file.
 */
public final class TimeSeriesProfileParserColumnar extends TimeSeriesProfileParser<ParameterInfoColumnar> {

  private final int _timeStartColumn;
  private final int _timeEndColumn;

  /**
   * Copies the builder's columns without checking them, so it relies on build having called
   * validate first.
   */
  TimeSeriesProfileParserColumnar(Builder builder) {
    super(builder);
    _timeStartColumn = builder._timeStartColumn;
    _timeEndColumn = builder._timeEndColumn;
  }

  public int getTimeStartColumn() {
    return _timeStartColumn;
  }

  public int getTimeEndColumn() {
    return _timeEndColumn;
  }

  public static class Builder extends TimeSeriesProfileParser.Builder<ParameterInfoColumnar> {

    private int _timeStartColumn;
    private int _timeEndColumn;

    public Builder withTimeStartColumn(int timeStartColumn) {
      _timeStartColumn = timeStartColumn;
      return this;
    }

    public Builder withTimeEndColumn(int timeEndColumn) {
      _timeEndColumn = timeEndColumn;
      return this;
    }

    @Override
    public TimeSeriesProfileParserColumnar build() throws DataSetIllegalArgumentException {
      validate();
      return new TimeSeriesProfileParserColumnar(this);
    }

    @Override
    protected void validate() throws DataSetIllegalArgumentException {
      // The inherited checks run first, so their errors come before any column error.
      super.validate();
      // Columns never set stay 0, so start 0 and end 0 pass; start 3 with end 1 fails the second
      // check.
      if (_timeStartColumn < 0 || _timeEndColumn < 0) {
        throw new DataSetIllegalArgumentException("Column index must be greater than or equal to 0.");
      } else if (_timeStartColumn > _timeEndColumn) {
        throw new DataSetIllegalArgumentException("Time start column must be less than or equal to time "
            + "end column.");
      }
    }

  }

}

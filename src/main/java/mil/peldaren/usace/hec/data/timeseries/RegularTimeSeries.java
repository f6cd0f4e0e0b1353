package mil.peldaren.usace.hec.data.timeseries;

import mil.peldaren.usace.hec.metadata.DataSetIllegalArgumentException;
import mil.peldaren.usace.hec.metadata.timeseries.DataSetTimeSeriesException;
import mil.peldaren.usace.hec.metadata.timeseries.IntervalOffsetMismatchException;

/**
 * A time series of a regular interval: its times follow from its start time and interval.
 */
final class RegularTimeSeries extends AbstractRegularTimeSeries {
    private static final long serialVersionUID = 1L;

    RegularTimeSeries(TimeSeriesBuilder builder) throws DataSetIllegalArgumentException,
            IntervalOffsetMismatchException, DataSetTimeSeriesException {
        super(builder);
    }
}

/*
 * Holds an identifier and a list of dated rows, sorted by their value date when constructed and
 * then read-only. It never carries a version date.
 */
package mil.peldaren.usace.hec.data.timeseries;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import mil.peldaren.usace.hec.metadata.timeseries.TimeSeriesIdentifier;

abstract class AbstractRowTimeSeries<R extends AbstractTimeSeriesRow<?>> implements TimeValueSeries {
    private final TimeSeriesIdentifier _timeSeriesIdentifier;
    private final List<R> _rows;

    AbstractRowTimeSeries(TimeSeriesIdentifier timeSeriesIdentifier, List<R> rows) {
        _timeSeriesIdentifier = timeSeriesIdentifier;
        // The rows are copied before sorting, so the caller's list is neither reordered nor
        // shared. List.sort is stable, so rows with equal dates keep their input order.
        List<R> sortedRows = new ArrayList<>(rows);
        sortedRows.sort(Comparator.comparing(AbstractTimeSeriesRow::getValueDate));
        _rows = Collections.unmodifiableList(sortedRows);
    }

    @Override
    public TimeSeriesIdentifier getTimeSeriesIdentifier() {
        return _timeSeriesIdentifier;
    }

    public List<R> getRows() {
        return _rows;
    }

    @Override
    public Optional<VersionDate> getVersionDate() {
        // Row series never report a version date.
        return Optional.empty();
    }
}

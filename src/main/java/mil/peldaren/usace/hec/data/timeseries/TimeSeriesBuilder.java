/*
 * Collects the parts of a numeric time series through chained with-methods, then passes itself to
 * the RegularTimeSeries or IrregularTimeSeries constructor, which read the fields through the
 * package-private accessors. Unset arrays start empty, the time window starts undefined, and
 * rejected and missing values are preserved by default. A vertical datum is applied last by
 * wrapping the built series. The builder method seeds a builder from an existing series, so copy
 * can rebuild it.
 */
package mil.peldaren.usace.hec.data.timeseries;

import java.time.Instant;

import mil.peldaren.usace.hec.metadata.DataSetException;
import mil.peldaren.usace.hec.metadata.Units;
import mil.peldaren.usace.hec.metadata.VerticalDatum;
import mil.peldaren.usace.hec.metadata.VerticalDatumContainer;
import mil.peldaren.usace.hec.metadata.constants.NumericalConstants;
import mil.peldaren.usace.hec.metadata.timeseries.TimeSeriesIdentifier;

/**
 * Builds a regular or irregular {@link TimeSeries}, by the interval of its identifier.
 */
public final class TimeSeriesBuilder {
    private final TimeSeriesIdentifier _timeSeriesIdentifier;
    private final Units _units;
    /**
     * Both arrays start empty rather than null, so the accessors return null only if a caller
     * passes null.
     */
    private long[] _times = new long[0];
    private double[] _values = new double[0];
    private Quality _quality;
    /**
     * Both ends stay at UNDEFINED_INSTANT until withTimeWindow sets them.
     */
    private Instant _startTime = NumericalConstants.UNDEFINED_INSTANT;
    private Instant _endTime = NumericalConstants.UNDEFINED_INSTANT;
    private long _maxTimeGap;
    /**
     * Defaults to true, as TimeSeriesTemplate does for a null flag.
     */
    private boolean _preserveRejectedAndMissingValues = true;
    private VerticalDatumContainer _verticalDatumContainer;
    private VersionDate _versionDate;

    private TimeSeriesBuilder(TimeSeriesIdentifier timeSeriesIdentifier, Units units) {
        _timeSeriesIdentifier = timeSeriesIdentifier;
        _units = units;
    }

    public static TimeSeriesBuilder createBuilder(TimeSeriesIdentifier timeSeriesIdentifier, Units units) {
        return new TimeSeriesBuilder(timeSeriesIdentifier, units);
    }

    /**
     * A builder pre-filled with a copy of the data of the given time series.
     */
    public static TimeSeriesBuilder builder(TimeSeries timeSeries) {
        // The values array is cloned; quality, vertical datum container and version date go
        // through Quality::new, VerticalDatumContainer::new and VersionDateFactory::copy. An empty
        // Optional becomes null, which leaves that part unset and, for the datum, means build
        // returns the series unwrapped.
        return createBuilder(timeSeries.getTimeSeriesIdentifier(), timeSeries.getUnits())
                .withTimes(timeSeries.getTimes())
                .withValues(timeSeries.getValues().clone())
                .withQuality(timeSeries.getQuality().map(Quality::new).orElse(null))
                .withTimeWindow(timeSeries.getStartTime().toInstant(), timeSeries.getEndTime().toInstant())
                .withMaxTimeGap(timeSeries.getMaxTimeGap())
                .withPreserveRejectedAndMissingValues(timeSeries.getPreserveRejectedAndMissingValues())
                .withVerticalDatum(timeSeries.getVerticalDatum().map(VerticalDatum::getVerticalDatumContainer)
                        .map(VerticalDatumContainer::new).orElse(null))
                .withVersionDate(timeSeries.getVersionDate().map(VersionDateFactory::copy).orElse(null));
    }

    /**
     * Equivalent to builder(timeSeries).build(), so a series that has a vertical datum comes back
     * wrapped again.
     */
    public static TimeSeries copy(TimeSeries timeSeries) throws DataSetException {
        return builder(timeSeries).build();
    }

    /**
     * Keeps the caller's array itself, so later changes to it show through until build; withValues
     * behaves the same way.
     */
    public TimeSeriesBuilder withTimes(long[] times) {
        _times = times;
        return this;
    }

    public TimeSeriesBuilder withValues(double[] values) {
        _values = values;
        return this;
    }

    public TimeSeriesBuilder withQuality(Quality quality) {
        _quality = quality;
        return this;
    }

    public TimeSeriesBuilder withTimeWindow(Instant startTime, Instant endTime) {
        _startTime = startTime;
        _endTime = endTime;
        return this;
    }

    public TimeSeriesBuilder withMaxTimeGap(long maxTimeGap) {
        _maxTimeGap = maxTimeGap;
        return this;
    }

    public TimeSeriesBuilder withPreserveRejectedAndMissingValues(boolean preserveRejectedAndMissingValues) {
        _preserveRejectedAndMissingValues = preserveRejectedAndMissingValues;
        return this;
    }

    public TimeSeriesBuilder withVerticalDatum(VerticalDatumContainer verticalDatumContainer) {
        _verticalDatumContainer = verticalDatumContainer;
        return this;
    }

    public TimeSeriesBuilder withVersionDate(VersionDate versionDate) {
        _versionDate = versionDate;
        return this;
    }

    /**
     * The series constructors read these package-private accessors; no accessor exists for the
     * vertical datum container, which build applies itself.
     */
    TimeSeriesIdentifier timeSeriesIdentifier() {
        return _timeSeriesIdentifier;
    }

    Units units() {
        return _units;
    }

    long[] times() {
        return _times;
    }

    double[] values() {
        return _values;
    }

    Quality quality() {
        return _quality;
    }

    Instant startTime() {
        return _startTime;
    }

    Instant endTime() {
        return _endTime;
    }

    long maxTimeGap() {
        return _maxTimeGap;
    }

    boolean preserveRejectedAndMissingValues() {
        return _preserveRejectedAndMissingValues;
    }

    VersionDate versionDate() {
        return _versionDate;
    }

    /**
     * An irregular interval gives an IrregularTimeSeries and any other interval a
     * RegularTimeSeries; with a vertical datum container set, that series is wrapped in
     * TimeSeriesWithVerticalDatum, so the returned object is then the wrapper rather than either
     * concrete class.
     */
    public TimeSeries build() throws DataSetException {
        TimeSeries timeSeries = _timeSeriesIdentifier.getInterval().isIrregular()
                ? new IrregularTimeSeries(this) : new RegularTimeSeries(this);
        if (_verticalDatumContainer != null) {
            return new TimeSeriesWithVerticalDatum(timeSeries, _verticalDatumContainer);
        }
        return timeSeries;
    }

    /**
     * Creates the builders of the time series registered under a time series lookup path.
     */
    public interface TimeSeriesBuilderCreator {
        TimeSeriesBuilder create(TimeSeriesIdentifier timeSeriesIdentifier, Units units);
    }

    /**
     * Delegates to createBuilder, which gives a plain builder with the defaults above.
     */
    public static final class DefaultTimeSeriesBuilderCreator implements TimeSeriesBuilderCreator {
        @Override
        public TimeSeriesBuilder create(TimeSeriesIdentifier timeSeriesIdentifier, Units units) {
            return createBuilder(timeSeriesIdentifier, units);
        }
    }
}

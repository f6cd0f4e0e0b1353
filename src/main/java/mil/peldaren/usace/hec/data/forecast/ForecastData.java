/*
 * Bundles a forecast instance with its time series and the raw bytes of its forecast file. The
 * constructor rejects nulls for all three. The byte array is copied both when it comes in and when
 * it goes out, and the set getter returns a fresh HashSet. Equality and hashing cover all three
 * parts, with the bytes compared by content.
 */
package mil.peldaren.usace.hec.data.forecast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import mil.peldaren.usace.hec.data.timeseries.TimeSeries;
import mil.peldaren.usace.hec.metadata.forecast.ForecastInstance;

public final class ForecastData {
    private final ForecastInstance _forecastInstance;
    private final Set<TimeSeries> _timeSeriesSet;
    private final byte[] _fileData;

    public ForecastData(ForecastInstance forecastInstance, Set<TimeSeries> timeSeriesData,
                        byte[] fileData) {
        _forecastInstance = Objects.requireNonNull(forecastInstance,
            "Cannot create forecast data without a forecast instance");
        _timeSeriesSet = Objects.requireNonNull(timeSeriesData,
            "Cannot create forecast data with a null timeseries collection");
        // Cloning keeps later changes to the caller's array out of this object; an empty array,
        // not null, means no file data.
        _fileData = Objects.requireNonNull(fileData,
                "Cannot create forecast data with a null forecast data byte[]. Use an empty array instead.")
            .clone();
    }

    public ForecastInstance getForecastInstance() {
        return _forecastInstance;
    }

    /**
     * Each call returns a new set, so adding to or removing from it leaves this object's set
     * unchanged.
     */
    public Set<TimeSeries> getTimeSeriesSet() {
        return new HashSet<>(_timeSeriesSet);
    }

    public byte[] getFileData() {
        return _fileData.clone();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ForecastData that = (ForecastData) o;
        return Objects.equals(_forecastInstance, that._forecastInstance)
            && Objects.equals(_timeSeriesSet, that._timeSeriesSet)
            && Arrays.equals(_fileData, that._fileData);
    }

    @Override
    public int hashCode() {
        int result = Objects.hash(_forecastInstance, _timeSeriesSet);
        // Arrays.hashCode hashes by content, matching Arrays.equals in equals, so equal objects
        // get equal hash codes.
        result = 31 * result + Arrays.hashCode(_fileData);
        return result;
    }
}

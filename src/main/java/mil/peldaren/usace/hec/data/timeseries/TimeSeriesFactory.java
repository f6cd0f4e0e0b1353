/*
 * Builds time series from a TimeSeriesTemplate, from raw times, values and quality, or from
 * parallel lists of binary or text entries, and wraps results with vertical datum or annotation
 * data. Numeric series come from a builder creator found by Lookups under the lookup path of the
 * template's identifier, so the concrete builder depends on what is registered at that path. The
 * template overloads share that lookup after a null check, and the vertical-datum overloads place
 * a TimeSeriesWithVerticalDatum around a series built by them. Binary and text series are
 * assembled row by row from lists that must all be the same length.
 */
package mil.peldaren.usace.hec.data.timeseries;

import java.time.Instant;
import java.util.Arrays;
import java.util.List;

import mil.peldaren.usace.hec.data.timeseries.math.TimeSeriesTemplate;
import mil.peldaren.usace.hec.metadata.DataSetException;
import mil.peldaren.usace.hec.metadata.VerticalDatumContainer;
import mil.peldaren.usace.hec.metadata.timeseries.DataSetTimeSeriesIllegalArgumentException;
import mil.peldaren.usace.hec.metadata.timeseries.TimeSeriesIdentifier;
import mil.peldaren.usace.hec.metadata.web.MediaType;

import rma.util.lookup.Lookups;

/**
 * Factory for creating {@link TimeSeries} instances.
 * <p>See also {@link VersionDateFactory}
 */
public final class TimeSeriesFactory {
  
  /**
   * Block instantiation of static utility class
   * @throws AssertionError
   */
  private TimeSeriesFactory() {
	  // Throwing, not just being private, also stops creation through reflection.
	  throw new AssertionError("Utility class");
  }
  
  /**
   * Produces a series carrying only the template's identifier and units; no times, values, window,
   * gap or preserve setting is applied.
   */
  public static TimeSeries buildTimeSeries(TimeSeriesTemplate template) throws DataSetException {
    if (template == null) {
      throw new DataSetTimeSeriesIllegalArgumentException("Unable to build a time series from a null template");
    }

    // Create default time series.
    TimeSeriesBuilder.TimeSeriesBuilderCreator timeSeriesBuilderProvider = Lookups
        .forPath(template.getTimeSeriesIdentifier().getTimeSeriesLookupPath())
        .lookup(TimeSeriesBuilder.TimeSeriesBuilderCreator.class);
    return timeSeriesBuilderProvider.create(template.getTimeSeriesIdentifier(), template.getUnits()).build();
  }

  public static TimeSeries buildTimeSeries(TimeSeriesTemplate template, long startTime, double[] values,
                                           Quality quality) throws DataSetException {
    // Passes a null container, so the builder receives withVerticalDatum(null).
    return buildTimeSeries(template, startTime, values, quality, null);
  }

  public static TimeSeries buildTimeSeries(TimeSeriesTemplate template, long startTime, double[] values,
                                           Quality quality, VerticalDatumContainer verticalDatumContainer) throws DataSetException {
    // Checked before the lookup because the lookup path is read from the template's identifier.
    if (template == null) {
      throw new DataSetTimeSeriesIllegalArgumentException("Unable to build a time series from a null template");
    }

    // Determine time series provider, and then create a new time series builder, and finally build the time series instance
    TimeSeriesIdentifier timeSeriesIdentifier = template.getTimeSeriesIdentifier();
    TimeSeriesBuilder.TimeSeriesBuilderCreator timeSeriesBuilderProvider = Lookups.forPath(timeSeriesIdentifier.getTimeSeriesLookupPath()).lookup(TimeSeriesBuilder.TimeSeriesBuilderCreator.class);
    // Times are given as a one-element array holding startTime while every value is passed; the
    // time window comes from the template's start and end epoch milliseconds, so 0 and 86400000
    // give a window one day long starting at the epoch.
    return timeSeriesBuilderProvider.create(template.getTimeSeriesIdentifier(), template.getUnits()).withTimes(new long[]{startTime})
            .withValues(values).withQuality(quality).withTimeWindow(Instant.ofEpochMilli(template.getStartTime()), Instant.ofEpochMilli(template.getEndTime()))
            .withMaxTimeGap(template.getMaxTimeGapMillis())
            .withPreserveRejectedAndMissingValues(template.getPreserveRejectedAndMissingValues())
            .withVerticalDatum(verticalDatumContainer).build();
  }

  public static TimeSeries buildTimeSeries(TimeSeriesTemplate template, long[] times, double[] values,
                                           Quality quality) throws DataSetException {
    if (template == null) {
      throw new DataSetTimeSeriesIllegalArgumentException("Unable to build a time series from a null template");
    }

    // Determine time series provider, and then create a new time series builder, and finally built the time series instance
    TimeSeriesBuilder.TimeSeriesBuilderCreator timeSeriesBuilderProvider = Lookups.forPath(template.getTimeSeriesIdentifier().getTimeSeriesLookupPath()).lookup(TimeSeriesBuilder.TimeSeriesBuilderCreator.class);
    // Same chain as the startTime overload, but with caller-supplied times and no vertical datum.
    return timeSeriesBuilderProvider.create(template.getTimeSeriesIdentifier(), template.getUnits()).withTimes(times)
                                    .withValues(values).withQuality(quality)
                                    .withPreserveRejectedAndMissingValues(template.getPreserveRejectedAndMissingValues())
                                    .withMaxTimeGap(template.getMaxTimeGapMillis())
                                    .withTimeWindow(Instant.ofEpochMilli(template.getStartTime()), Instant.ofEpochMilli(template.getEndTime()))
                                    .build();
  }

  /**
   * Copies the given time series.
   *
   * @param original
   * @return a copy of the time series
   * @throws DataSetException
   */
  public static TimeSeries copy(TimeSeries original) throws DataSetException {
    return TimeSeriesBuilder.copy(original);
  }

  public static TimeSeries buildTimeSeries(TimeSeries timeSeries, VerticalDatumContainer verticalDatumContainer) {
    // Wraps even when the container is null; the wrapper's datum methods then throw
    // VerticalDatumException while its other methods still delegate to the series.
    return new TimeSeriesWithVerticalDatum(timeSeries, verticalDatumContainer);
  }

  public static TimeSeries buildTimeSeries(TimeSeriesTemplate template, VerticalDatumContainer verticalDatumContainer) throws DataSetException {
    // The wrapped series comes from the template-only overload, so it carries only identifier and
    // units.
    TimeSeries timeSeries = buildTimeSeries(template);
    return new TimeSeriesWithVerticalDatum(timeSeries, verticalDatumContainer);
  }

  public static TimeSeries buildTimeSeries(TimeSeriesTemplate template, long[] times, double[] values,
            Quality quality, VerticalDatumContainer verticalDatumContainer) throws DataSetException {
    TimeSeries timeSeries = buildTimeSeries(template, times, values, quality);
    // Unlike the two overloads above, a null container returns the bare series, so callers must
    // not assume the result is a TimeSeriesWithVerticalDatum.
    if (verticalDatumContainer != null) {
      return new TimeSeriesWithVerticalDatum(timeSeries, verticalDatumContainer);
    }
    return timeSeries;
  }

  public static BinaryTimeSeries buildBinaryTimeSeries(TimeSeriesIdentifier timeSeriesIdentifier,
                                                       List<Instant> times, List<byte[]> values, List<String> fileNames,
                                                       MediaType mediaType) throws DataSetException {
    // One media type is repeated per value so the list overload's size check passes: three values
    // give a three-element list whose entries are all mediaType.
    MediaType[] mediaTypes = new MediaType[values.size()];
    // The guard only skips filling an empty array; the result is an empty list either way.
    if (!values.isEmpty()) {
      Arrays.fill(mediaTypes, mediaType);
    }
    return buildBinaryTimeSeries(timeSeriesIdentifier, times, values, fileNames, Arrays.asList(mediaTypes));
  }

  public static BinaryTimeSeries buildBinaryTimeSeries(TimeSeriesIdentifier timeSeriesIdentifier,
                                                       List<Instant> times, List<byte[]> values, List<String> fileNames,
                                                       List<MediaType> mediaType) throws DataSetException {
    BinaryTimeSeriesBuilder builder = new BinaryTimeSeriesBuilder(timeSeriesIdentifier);
    int timeCount = times.size();
    int valueCount = values.size();
    int mediaTypeCount = mediaType.size();
    int fileNameCount = fileNames.size();
    // All four lists must be the same size because the loop indexes each of them with i up to
    // timeCount; four empty lists pass and yield a series with no rows.
    if (timeCount == valueCount && valueCount == mediaTypeCount && valueCount == fileNameCount) {
      // One row builder is reused; each pass sets value date, value, media type and file name
      // before build, so those fields are overwritten for every row.
      BinaryTimeSeriesRowBuilder rowBuilder = new BinaryTimeSeriesRowBuilder();
      for (int i = 0; i < timeCount; i++) {
        builder.withRow(rowBuilder.withValueDate(times.get(i))
            .withValue(values.get(i))
            .withMediaType(mediaType.get(i))
            .withFileName(fileNames.get(i))
            .build());
      }
      return builder.build();
    }
    // Any size mismatch ends here with an exception; no partial series is built.
    String message = String.format("Cannot generate binary time series with times list size %s and value list size %s" +
        " and media type list size %s", timeCount, valueCount, mediaTypeCount);
    throw new DataSetTimeSeriesIllegalArgumentException(message);
  }

  /**
   * Same expansion as the binary single-type overload: the media type is repeated once per value.
   */
  public static TextTimeSeries buildTextTimeSeries(TimeSeriesIdentifier timeSeriesIdentifier,
                                                   List<Instant> times, List<String> values, List<String> fileNames,
                                                   MediaType mediaType) throws DataSetException {
    MediaType[] mediaTypes = new MediaType[values.size()];
    if (!values.isEmpty()) {
      Arrays.fill(mediaTypes, mediaType);
    }
    return buildTextTimeSeries(timeSeriesIdentifier, times, values, fileNames, Arrays.asList(mediaTypes));
  }

  public static TextTimeSeries buildTextTimeSeries(TimeSeriesIdentifier timeSeriesIdentifier,
                                                   List<Instant> times, List<String> values, List<String> fileNames,
                                                   List<MediaType> mediaType) throws DataSetException {
    // Mirrors the binary version with String values; the same equal-size rule and single reused
    // row builder apply.
    TextTimeSeriesBuilder builder = new TextTimeSeriesBuilder(timeSeriesIdentifier);
    int timeCount = times.size();
    int valueCount = values.size();
    int mediaTypeCount = mediaType.size();
    int fileNameCount = fileNames.size();
    if (timeCount == valueCount && valueCount == mediaTypeCount && valueCount == fileNameCount) {
      TextTimeSeriesRowBuilder rowBuilder = new TextTimeSeriesRowBuilder();
      for (int i = 0; i < timeCount; i++) {
        builder.withRow(rowBuilder.withValueDate(times.get(i))
            .withValue(values.get(i))
            .withMediaType(mediaType.get(i))
            .withFileName(fileNames.get(i))
            .build());
      }
      return builder.build();
    }
    String message = String.format("Cannot generate text time series with times list size %s and value list size %s and" +
        " media type list size %s", timeCount, valueCount, mediaTypeCount);
    throw new DataSetTimeSeriesIllegalArgumentException(message);
  }

  public static <T extends TimeValueSeries> AnnotatedTimeValueSeries<T> buildAnnotatedTimeSeries(
      T timeValueSeries,
      BinaryTimeSeries binaryTimeSeries, TextTimeSeries textTimeSeries) {
    // Either annotation may be null; the two shorter overloads pass null for the side they omit.
    return new AnnotatedTimeValueSeries<>(timeValueSeries, binaryTimeSeries, textTimeSeries);
  }

  public static <T extends TimeValueSeries> AnnotatedTimeValueSeries<T> buildAnnotatedTimeSeries(
      T timeValueSeries, BinaryTimeSeries binaryTimeSeries) {
    return new AnnotatedTimeValueSeries<>(timeValueSeries, binaryTimeSeries, null);
  }

  public static <T extends TimeValueSeries> AnnotatedTimeValueSeries<T> buildAnnotatedTimeSeries(
      T timeValueSeries, TextTimeSeries textTimeSeries) {
    return new AnnotatedTimeValueSeries<>(timeValueSeries, null, textTimeSeries);
  }
}

/*
 * Checks that the time-series profile builders accept complete input and reject input that is
 * missing or out of range. A profile is built first; an instance and an instance reference are
 * then built from that same profile and checked against it. A columnar parser is built with its
 * parameter columns and its time columns. Each case that must fail is expected to throw
 * DataSetIllegalArgumentException, from either a builder's build() or a column-info constructor.
 */
package mil.peldaren.usace.hec.data.timeseries.profile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Instant;
import java.util.List;

import org.junit.jupiter.api.Test;

import mil.peldaren.usace.hec.data.timeseries.VersionDate;
import mil.peldaren.usace.hec.data.timeseries.VersionDateFactory;
import mil.peldaren.usace.hec.metadata.DataSetIllegalArgumentException;
import mil.peldaren.usace.hec.metadata.Parameter;
import mil.peldaren.usace.hec.metadata.location.LocationTemplate;

class TimeSeriesProfileTest {
    /**
     * Depth serves both as the key parameter and as the first profile parameter, so the key is one
     * of the listed parameters.
     */
    private static final Parameter DEPTH = new Parameter("Depth");
    private static final Parameter TEMPERATURE = new Parameter("Temp-Water");

    @Test
    void describesProfilesAndTheirInstances() throws Exception {
        TimeSeriesProfile profile = new TimeSeriesProfile.Builder().keyParameter(DEPTH)
                .parameterList(List.of(DEPTH, TEMPERATURE)).description("Lake profile").build();
        // The list is compared in order, so the profile must keep the parameters in the order they
        // were given.
        assertEquals(List.of(DEPTH, TEMPERATURE), profile.getParameterList());
        // A builder given no key parameter and no parameter list is expected to fail at build().
        assertThrows(DataSetIllegalArgumentException.class, () -> new TimeSeriesProfile.Builder().build());

        VersionDate versionDate = VersionDateFactory.createVersionDate(Instant.parse("2026-01-01T00:00:00Z"));
        TimeSeriesProfileInstance instance = new TimeSeriesProfileInstance.Builder().withTimeSeriesProfile(profile)
                .withTimeSeriesList(List.of()).withVersion("raw").withVersionDate(versionDate)
                .withFirstDate(Instant.parse("2026-01-01T00:00:00Z")).build();
        assertEquals(profile, instance.getTimeSeriesProfile());
        assertEquals(Instant.parse("2026-01-01T00:00:00Z"), instance.getFirstDate().orElseThrow());
        // No last date was given, so the instance reports it as an empty Optional rather than
        // null.
        assertTrue(instance.getLastDate().isEmpty());
        // The first date (Jan 2) is after the last date (Jan 1), so this range is expected to be
        // rejected.
        assertThrows(DataSetIllegalArgumentException.class, () -> new TimeSeriesProfileInstance.Builder()
                .withTimeSeriesProfile(profile).withTimeSeriesList(List.of()).withVersion("raw")
                .withVersionDate(versionDate).withFirstDate(Instant.parse("2026-01-02T00:00:00Z"))
                .withLastDate(Instant.parse("2026-01-01T00:00:00Z")).build());
        // This builder gets no version date and no first date, and build() is expected to fail.
        assertThrows(DataSetIllegalArgumentException.class, () -> new TimeSeriesProfileInstance.Builder()
                .withTimeSeriesProfile(profile).withTimeSeriesList(List.of()).withVersion("raw").build());

        TimeSeriesProfileInstanceRef ref = new TimeSeriesProfileInstanceRef.Builder().withTimeSeriesProfile(profile)
                .withVersion("raw").withVersionDate(versionDate).build();
        assertEquals(versionDate, ref.getVersionDate().orElseThrow());
        // This reference has a version and a version date but no profile, and build() is expected
        // to fail.
        assertThrows(DataSetIllegalArgumentException.class,
                () -> new TimeSeriesProfileInstanceRef.Builder().withVersionDate(versionDate).withVersion("raw").build());
    }

    @Test
    void describesParsersAndValidatesTheirColumns() throws Exception {
        // The depth columns 0–5 and the temperature columns 6–10 do not overlap, and the time
        // columns 11–30 come after both.
        List<ParameterInfoColumnar> columns = List.of(new ParameterInfoColumnar(DEPTH, 0, 5),
                new ParameterInfoColumnar(TEMPERATURE, 6, 10));
        TimeSeriesProfileParserColumnar.Builder builder = new TimeSeriesProfileParserColumnar.Builder();
        builder.parameterInfoList(columns).keyParameter("Depth").locationTemplate(new LocationTemplate("SWT", "Lake"));
        TimeSeriesProfileParserColumnar parser = builder.withTimeStartColumn(11).withTimeEndColumn(30).build();
        assertEquals(columns, parser.getParameterList());
        assertEquals(11, parser.getTimeStartColumn());
        // The time start column (30) is after the end column (11), so the parser is expected to be
        // rejected.
        assertThrows(DataSetIllegalArgumentException.class, () -> new TimeSeriesProfileParserColumnar.Builder()
                .withTimeStartColumn(30).withTimeEndColumn(11).keyParameter("Depth")
                .locationTemplate(new LocationTemplate("SWT", "Lake")).build());
        // A generic parser builder given only a key parameter is expected to fail at build().
        assertThrows(DataSetIllegalArgumentException.class, () -> new TimeSeriesProfileParser.Builder<ParameterInfoIndexed>()
                .keyParameter("Depth").build());

        // The start column 6 is past the end column 5, so the constructor is expected to throw.
        assertThrows(DataSetIllegalArgumentException.class, () -> new ParameterInfoColumnar(DEPTH, 6, 5));
        // A negative column index is expected to be rejected.
        assertThrows(DataSetIllegalArgumentException.class, () -> new ParameterInfoIndexed(DEPTH, -1));
        // A blank name (a single space) is expected to be rejected, not only a null one.
        assertThrows(DataSetIllegalArgumentException.class, () -> new DataColumnInfo(" ", 0, "double"));
        // An empty type string for the column is expected to be rejected.
        assertThrows(DataSetIllegalArgumentException.class, () -> new ParameterColumnInfo("Depth", 0, ""));
    }
}

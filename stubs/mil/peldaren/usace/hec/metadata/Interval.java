// Stand-in for the outside library mil.peldaren.usace.hec.metadata: only the members hec-data calls.
package mil.peldaren.usace.hec.metadata;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Interval extends NamedValue {

    private static final Pattern REGULAR = Pattern.compile("([1-9]\\d{0,8})(Minute|Hour)s?|1(Day|Month|Year)");
    private static final long DAY_MILLIS = 86_400_000L;

    private final int _count;
    private final ChronoUnit _unit;

    public Interval(String name) throws DataSetIllegalArgumentException {
        super(name);
        if ("0".equals(name)) {
            _count = 0;
            _unit = null;
            return;
        }
        Matcher matcher = REGULAR.matcher(name == null ? "" : name);
        if (!matcher.matches()) {
            throw new DataSetIllegalArgumentException("Unknown interval: " + name);
        }
        boolean fixed = matcher.group(1) != null;
        _count = fixed ? Integer.parseInt(matcher.group(1)) : 1;
        _unit = ChronoUnit.valueOf((fixed ? matcher.group(2) : matcher.group(3)).toUpperCase() + "S");
    }

    public boolean isIrregular() {
        return _unit == null;
    }

    public long getMillis() {
        if (_unit == null) {
            return 0;
        }
        long unitMillis = _unit == ChronoUnit.MONTHS ? 30 * DAY_MILLIS
                : _unit == ChronoUnit.YEARS ? 365 * DAY_MILLIS : _unit.getDuration().toMillis();
        return _count * unitMillis;
    }

    public long getNextIntervalTime(long time, TimeZone tz) throws DataSetIllegalArgumentException {
        return getNextIntervalTime(Instant.ofEpochMilli(time), tz.toZoneId()).toEpochMilli();
    }

    public Instant getNextIntervalTime(Instant time, ZoneId zone) throws DataSetIllegalArgumentException {
        checkRegular();
        return _unit.isTimeBased() ? time.plusMillis(getMillis()) : time.atZone(zone).plus(_count, _unit).toInstant();
    }

    public long getTimeOnPreviousOrCurrentInterval(long time, IntervalOffset offset, TimeZone tz)
            throws DataSetIllegalArgumentException {
        return getTimeOnPreviousOrCurrentInterval(Instant.ofEpochMilli(time), offset, tz.toZoneId()).toEpochMilli();
    }

    public Instant getTimeOnPreviousOrCurrentInterval(Instant time, IntervalOffset offset, ZoneId zone)
            throws DataSetIllegalArgumentException {
        return timeOnInterval(time, offset, zone, false);
    }

    public long getTimeOnNextOrCurrentInterval(long time, IntervalOffset offset, TimeZone tz)
            throws DataSetIllegalArgumentException {
        return getTimeOnNextOrCurrentInterval(Instant.ofEpochMilli(time), offset, tz.toZoneId()).toEpochMilli();
    }

    public Instant getTimeOnNextOrCurrentInterval(Instant time, IntervalOffset offset, ZoneId zone)
            throws DataSetIllegalArgumentException {
        return timeOnInterval(time, offset, zone, true);
    }

    public long getNumIntervalPoints(long start, long end, TimeZone tz) throws DataSetIllegalArgumentException {
        return getNumIntervalPoints(Instant.ofEpochMilli(start), Instant.ofEpochMilli(end), tz.toZoneId());
    }

    public long getNumIntervalPoints(Instant start, Instant end, ZoneId zone) throws DataSetIllegalArgumentException {
        checkRegular();
        if (end.isBefore(start)) {
            return 0;
        }
        long units = _unit.isTimeBased() ? _unit.between(start, end) : _unit.between(start.atZone(zone), end.atZone(zone));
        return units / _count + 1;
    }

    private Instant timeOnInterval(Instant time, IntervalOffset offset, ZoneId zone, boolean next)
            throws DataSetIllegalArgumentException {
        checkRegular();
        long offsetMillis = offset.getMillis();
        if (_unit.isTimeBased()) {
            long millis = time.toEpochMilli();
            long remainder = Math.floorMod(millis - offsetMillis, getMillis());
            return Instant.ofEpochMilli(millis - remainder + (next && remainder != 0 ? getMillis() : 0));
        }
        LocalDate date = time.minusMillis(offsetMillis).atZone(zone).toLocalDate();
        date = _unit == ChronoUnit.MONTHS ? date.withDayOfMonth(1) : _unit == ChronoUnit.YEARS ? date.withDayOfYear(1) : date;
        Instant previous = date.atStartOfDay(zone).toInstant().plusMillis(offsetMillis);
        return next && previous.isBefore(time)
                ? date.plus(_count, _unit).atStartOfDay(zone).toInstant().plusMillis(offsetMillis) : previous;
    }

    private void checkRegular() throws DataSetIllegalArgumentException {
        if (_unit == null) {
            throw new DataSetIllegalArgumentException("Irregular interval " + this + " has no interval times");
        }
    }
}

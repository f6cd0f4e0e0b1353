// Stand-in for the outside library mil.peldaren.usace.hec.metadata: only the members hec-data calls.
package mil.peldaren.usace.hec.metadata;

import java.io.Serializable;
import java.util.Objects;

public final class IntervalOffset implements Serializable {

    private final boolean _defined;
    private final long _millis;

    private IntervalOffset(boolean defined, long millis) {
        _defined = defined;
        _millis = millis;
    }

    public static IntervalOffset undefinedOffset() {
        return new IntervalOffset(false, 0);
    }

    public static IntervalOffset noOffset() {
        return new IntervalOffset(true, 0);
    }

    public static IntervalOffset ofMillis(long millis) {
        return new IntervalOffset(true, millis);
    }

    public long getMillis() {
        return _millis;
    }

    public boolean isDefined() {
        return _defined;
    }

    public boolean isUndefined() {
        return !_defined;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof IntervalOffset && _defined == ((IntervalOffset) o)._defined
                && _millis == ((IntervalOffset) o)._millis;
    }

    @Override
    public int hashCode() {
        return Objects.hash(_defined, _millis);
    }

    @Override
    public String toString() {
        return _defined ? String.valueOf(_millis) : "undefined";
    }
}

/*
 * Holds one integer of quality flags per time series value. Each constructor builds its own array,
 * so instances do not share flags with their source. Equality and hashing compare the flags
 * element by element, and 0 serves as the empty flag value.
 */
package mil.peldaren.usace.hec.data.timeseries;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Quality flags of the values of a time series, one integer a value, in the CWMS bit layout.
 */
public final class Quality implements Serializable {
    private static final long serialVersionUID = 1L;
    private final int[] _qualities;

    public Quality(int[] qualities) {
        // Cloned so that later writes to the caller's array do not change these flags.
        _qualities = qualities.clone();
    }

    public Quality(int size) {
        _qualities = new int[size];
    }

    public Quality(Quality quality) {
        // Goes through the array constructor, so the copy gets its own cloned array.
        this(quality._qualities);
    }

    public static int emptyQualityValue() {
        // Zero, the value that flag clearing and the missing-quality lookup in AbstractTimeSeries
        // both use.
        return 0;
    }

    public int getSize() {
        return _qualities.length;
    }

    public int getIntegerAt(int index) {
        // Indexes the array directly; an out-of-range index throws ArrayIndexOutOfBoundsException.
        return _qualities[index];
    }

    public void setIntegerAt(int value, int index) {
        // Takes the value first and the index second, and writes in place.
        _qualities[index] = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return Arrays.equals(_qualities, ((Quality) o)._qualities);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(_qualities);
    }
}

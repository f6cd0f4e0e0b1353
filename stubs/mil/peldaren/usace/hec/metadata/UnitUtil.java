// Stand-in for the outside library mil.peldaren.usace.hec.metadata: only the members hec-data calls.
package mil.peldaren.usace.hec.metadata;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public final class UnitUtil {

    private static final List<String> EN = Arrays.asList("ft", "cfs", "F");
    private static final List<String> SI = Arrays.asList("m", "cms", "C");
    private static final double[] FACTOR = {0.3048, 0.028316846592, 5.0 / 9.0};
    private static final double[] SHIFT = {0, 0, 32};

    private UnitUtil() {
    }

    public static boolean canConvertBetweenUnits(Units from, Units to) {
        return Objects.equals(from, to) || pairIndex(from, to) >= 0 || pairIndex(to, from) >= 0;
    }

    public static double convertUnits(double value, Units from, Units to) throws UnitsConversionException {
        if (Objects.equals(from, to)) {
            return value;
        }
        int index = pairIndex(from, to);
        if (index >= 0) {
            return (value - SHIFT[index]) * FACTOR[index];
        }
        index = pairIndex(to, from);
        if (index >= 0) {
            return value / FACTOR[index] + SHIFT[index];
        }
        throw new UnitsConversionException("Cannot convert " + from + " to " + to);
    }

    public static Units getUnitsInSystem(Units units, String unitSystem) throws UnitsConversionException {
        if (!"EN".equals(unitSystem) && !"SI".equals(unitSystem)) {
            throw new UnitsConversionException("Unknown unit system: " + unitSystem);
        }
        boolean toEn = "EN".equals(unitSystem);
        int index = (toEn ? SI : EN).indexOf(String.valueOf(units));
        return index < 0 ? units : new Units((toEn ? EN : SI).get(index));
    }

    private static int pairIndex(Units en, Units si) {
        int index = EN.indexOf(String.valueOf(en));
        return index >= 0 && SI.get(index).equals(String.valueOf(si)) ? index : -1;
    }
}

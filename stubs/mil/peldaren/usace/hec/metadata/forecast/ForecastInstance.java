// Stand-in for the outside library mil.peldaren.usace.hec.metadata.forecast: held and compared, nothing is called on it.
package mil.peldaren.usace.hec.metadata.forecast;

import mil.peldaren.usace.hec.metadata.NamedValue;

public final class ForecastInstance extends NamedValue {

    public ForecastInstance(String name) {
        super(name);
    }
}

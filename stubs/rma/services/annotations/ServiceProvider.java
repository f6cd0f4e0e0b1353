// Stand-in for the outside rma library: a marker only; it registers nothing by itself.
package rma.services.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface ServiceProvider {

    Class<?> service();

    int position() default Integer.MAX_VALUE;
}

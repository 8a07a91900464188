package nd.sdp.android.im.core.orm.frame.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A stored class's table: its name, the CREATE statement to use instead of the one made from the
 * fields, and the statements (';'-separated, each %s the table name) run after the table is made.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
    String name() default "";

    String createTable() default "";

    String execAfterTableCreated() default "";
}

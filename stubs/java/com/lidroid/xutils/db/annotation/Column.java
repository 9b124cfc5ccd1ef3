package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the xUtils database module, written for this project: maps a field to a column of
 * its bean's table. A non-empty defaultValue becomes the column's DEFAULT, which a row gets when the
 * field is null at insert time.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    String column();

    String defaultValue() default "";
}

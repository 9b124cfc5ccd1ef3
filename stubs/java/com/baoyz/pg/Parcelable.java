package com.baoyz.pg;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the ParcelableGenerator library, written for this project: marks a bean class that
 * has a generated {@code <Bean>$$Parcelable} wrapper beside it (a subclass of the bean that
 * implements android.os.Parcelable). {@link PG} finds that wrapper by the bean's class name.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Parcelable {
}

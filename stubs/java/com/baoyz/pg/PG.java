package com.baoyz.pg;

import java.lang.reflect.Constructor;

/**
 * Stand-in for the ParcelableGenerator library, written for this project.
 * <p>
 * A bean annotated with {@link Parcelable} has a wrapper class named {@code <Bean>$$Parcelable} in
 * its package: a subclass of the bean that implements android.os.Parcelable and has a constructor
 * taking the bean, which copies the bean's fields (through {@link PGUtils#clone}). These methods
 * find that wrapper by class name and build it around the given bean, so that the bean can be put
 * in an Intent; the receiver reads it back with getParcelableExtra and casts it to the bean class.
 */
public class PG {

    private static final String SUFFIX = "$$Parcelable";

    /**
     * Wraps the bean in its generated {@code $$Parcelable} subclass. An object that is already
     * Parcelable (e.g. a wrapper read back from an Intent) is returned as it is.
     */
    public static android.os.Parcelable convertParcelable(Object obj) {
        if (obj == null) {
            return null;
        }
        if (obj instanceof android.os.Parcelable) {
            return (android.os.Parcelable) obj;
        }
        Class<?> beanClass = obj.getClass();
        try {
            Class<?> wrapperClass = Class.forName(beanClass.getName() + SUFFIX, true,
                    beanClass.getClassLoader());
            Constructor<?> constructor = wrapperClass.getConstructor(beanClass);
            return (android.os.Parcelable) constructor.newInstance(obj);
        } catch (Exception e) {
            throw new RuntimeException("No " + SUFFIX + " wrapper usable for " + beanClass.getName(), e);
        }
    }

    /**
     * The same as {@link #convertParcelable(Object)}.
     */
    public static android.os.Parcelable createParcelable(Object obj) {
        return convertParcelable(obj);
    }
}

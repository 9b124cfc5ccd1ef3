/*
 * Reads a field by name through reflection, searching the object's runtime class first and then
 * each superclass in turn.
 */
package com.torridex.ddop_buyer.utils;

import java.lang.reflect.Field;

/**
 * 反射工具
 */
public class ReflectionUtils {

    /**
     * The value of the named field, private ones and those of superclasses included; null when no
     * such field can be read.
     */
    public static Object getFieldValue(Object object, String fieldName) {
        // The first class that declares the name wins, so a subclass field hides a superclass
        // field of the same name.
        for (Class<?> cls = object.getClass(); cls != null; cls = cls.getSuperclass()) {
            try {
                Field field = cls.getDeclaredField(fieldName);
                // setAccessible allows private and protected fields to be read.
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }
}

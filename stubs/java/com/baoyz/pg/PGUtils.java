package com.baoyz.pg;

import android.os.Parcel;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the ParcelableGenerator library, written for this project: the field copying that
 * the generated {@code <Bean>$$Parcelable} wrappers call.
 * <p>
 * {@link #write} and {@link #read} go over the instance fields of the object's class and its
 * superclasses (static, transient and synthetic fields left out) in one fixed order, so a wrapper
 * reads a Parcel back in the order it was written. Strings, boxed primitives, Parcelables and the
 * other values that android.os.Parcel handles go through Parcel.writeValue/readValue; a List is
 * written element by element; any other object (a plain bean of the app, such as a nested data
 * class) is written as its class name followed by its own fields, and built again on reading with
 * its no-argument constructor (or, for an inner class, the constructor taking the object that holds
 * it).
 */
public class PGUtils {

    private static final int VALUE_PLAIN = 0;
    private static final int VALUE_LIST = 1;
    private static final int VALUE_BEAN = 2;

    private static final Comparator<Field> BY_NAME = new Comparator<Field>() {
        @Override
        public int compare(Field a, Field b) {
            return a.getName().compareTo(b.getName());
        }
    };

    /**
     * Fills target's fields from the Parcel, in the order {@link #write} wrote them.
     */
    public static void read(Object target, Parcel in) {
        readFields(target, in, target.getClass().getClassLoader());
    }

    /**
     * Writes source's fields to the Parcel.
     */
    public static void write(Object source, Parcel dest) {
        writeFields(source, dest);
    }

    /**
     * Copies the fields of from into to (a shallow copy). to's class is from's class or a subclass
     * of it, such as the bean's $$Parcelable wrapper.
     */
    public static void clone(Object from, Object to) {
        if (from == null || to == null) {
            return;
        }
        try {
            for (Field field : fieldsOf(to.getClass())) {
                if (field.getDeclaringClass().isInstance(from)) {
                    field.set(to, field.get(from));
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static void writeFields(Object source, Parcel dest) {
        try {
            for (Field field : fieldsOf(source.getClass())) {
                writeObject(field.get(source), dest);
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static void readFields(Object target, Parcel in, ClassLoader loader) {
        try {
            for (Field field : fieldsOf(target.getClass())) {
                field.set(target, readObject(in, loader, target));
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static void writeObject(Object value, Parcel dest) {
        if (value instanceof List) {
            List<?> list = (List<?>) value;
            dest.writeInt(VALUE_LIST);
            dest.writeInt(list.size());
            for (Object item : list) {
                writeObject(item, dest);
            }
        } else if (isBean(value)) {
            dest.writeInt(VALUE_BEAN);
            dest.writeString(value.getClass().getName());
            writeFields(value, dest);
        } else {
            dest.writeInt(VALUE_PLAIN);
            dest.writeValue(value);
        }
    }

    private static Object readObject(Parcel in, ClassLoader loader, Object owner) {
        int kind = in.readInt();
        if (kind == VALUE_LIST) {
            int size = in.readInt();
            List<Object> list = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                list.add(readObject(in, loader, owner));
            }
            return list;
        } else if (kind == VALUE_BEAN) {
            String className = in.readString();
            Object bean = newBean(className, loader, owner);
            readFields(bean, in, loader);
            return bean;
        }
        return in.readValue(loader);
    }

    /**
     * A bean is an object of a class that Parcel cannot write by itself: anything outside the
     * java and android packages that is neither Parcelable, an enum nor an array.
     */
    private static boolean isBean(Object value) {
        if (value == null || value instanceof android.os.Parcelable || value instanceof Enum
                || value.getClass().isArray()) {
            return false;
        }
        String name = value.getClass().getName();
        return !(name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android."));
    }

    private static Object newBean(String className, ClassLoader loader, Object owner) {
        try {
            Class<?> type = Class.forName(className, true, loader);
            if (type.getEnclosingClass() != null && !Modifier.isStatic(type.getModifiers())) {
                // An inner class is built with the object that holds it as its enclosing instance.
                for (Constructor<?> constructor : type.getDeclaredConstructors()) {
                    Class<?>[] params = constructor.getParameterTypes();
                    if (params.length == 1 && params[0].isInstance(owner)) {
                        constructor.setAccessible(true);
                        return constructor.newInstance(owner);
                    }
                }
            }
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("Cannot rebuild " + className + " from a Parcel", e);
        }
    }

    /**
     * Instance fields from the topmost superclass down, each class's fields sorted by name.
     */
    private static List<Field> fieldsOf(Class<?> type) {
        List<Class<?>> chain = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            chain.add(0, c);
        }
        List<Field> fields = new ArrayList<>();
        for (Class<?> c : chain) {
            Field[] declared = c.getDeclaredFields();
            Arrays.sort(declared, BY_NAME);
            for (Field field : declared) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }
}

/*
 * Converts an object into form params by reflection.
 */
package com.xys.app.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;

/**
 * Turns request objects into form params.
 */
public class ConvertUtil {

    /**
     * The non-null instance fields of the object and its superclasses, by field name, each value
     * as a string. A null object gives an empty map.
     */
    public static HashMap<String, String> objectToHashMapValueString(Object object) {
        HashMap<String, String> map = new HashMap<>();
        if (object == null) {
            return map;
        }
        // Starts at the object's own class and climbs the superclasses, stopping before Object.
        for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // Static and synthetic fields are skipped. Because subclasses are visited first, a
                // subclass field hides a superclass field of the same name once it has been
                // stored. If the subclass field is null, it is never stored, so the superclass
                // value can fill that key.
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic() || map.containsKey(field.getName())) {
                    continue;
                }
                // Allows private fields to be read.
                field.setAccessible(true);
                try {
                    Object value = field.get(object);
                    if (value != null) {
                        // Uses String.valueOf, so Integer 5 becomes "5" and a boolean becomes
                        // "true".
                        map.put(field.getName(), String.valueOf(value));
                    }
                } catch (IllegalAccessException e) {
                    // Wraps the checked exception so callers do not have to declare it.
                    throw new IllegalStateException(e);
                }
            }
        }
        return map;
    }
}

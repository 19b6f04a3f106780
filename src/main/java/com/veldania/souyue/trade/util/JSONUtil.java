package com.veldania.souyue.trade.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.json.JSONObject;

/**
 * Fills an object's public fields from the JSON keys of the same names.
 */
public class JSONUtil {

    /**
     * Copies each key of jsonObject whose name is a public, non-static field of target into it,
     * converted to the field's type (String, int, long, double, float, boolean). Absent keys and
     * values of another type leave the field as it is.
     */
    public static void newInstaceFromJson(JSONObject jsonObject, Object target) {
        if (jsonObject == null || target == null) {
            return;
        }
        // getFields returns only public fields, inherited ones included; private and protected
        // fields are never filled.
        for (Field field : target.getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers()) || !jsonObject.has(field.getName())
                    || jsonObject.isNull(field.getName())) {
                continue;
            }
            String name = field.getName();
            Class<?> type = field.getType();
            try {
                // Fields of any type not listed below are never filled.
                if (type == String.class) {
                    field.set(target, jsonObject.getString(name));
                } else if (type == int.class || type == Integer.class) {
                    field.set(target, jsonObject.getInt(name));
                } else if (type == long.class || type == Long.class) {
                    field.set(target, jsonObject.getLong(name));
                } else if (type == double.class || type == Double.class) {
                    field.set(target, jsonObject.getDouble(name));
                } else if (type == float.class || type == Float.class) {
                    // Read as double and narrowed, so values beyond float range become infinity.
                    field.set(target, (float) jsonObject.getDouble(name));
                } else if (type == boolean.class || type == Boolean.class) {
                    field.set(target, jsonObject.getBoolean(name));
                }
            } catch (Exception e) {
                // a value that doesn't convert leaves the field as it was
            }
        }
    }
}

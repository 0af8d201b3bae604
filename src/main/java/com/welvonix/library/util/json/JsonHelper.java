/*
 * toObject builds the entity through its no-argument constructor. It then walks the class and its
 * superclasses, setting each non-static annotated field through convert. convert chooses a
 * conversion by the field's declared type: scalars, lists through toList, arrays element by
 * element, and nested entities through a recursive toObject. In the other direction, toJSONArray
 * and toJson pass JSON-ready values through and turn lists and arrays into JSONArray. They write
 * any other object through toJSONObject from its annotated fields, recursively.
 */
package com.welvonix.library.util.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Maps JSON to entities and back through their @JsonField fields (those of superclasses too).
 * Numbers and strings convert into each other; a missing or null key leaves the field as it is.
 */
public class JsonHelper {

    public static <T> T toObject(JSONObject json, Class<T> cls) throws JSONException {
        // A null object gives null, unlike toList, which gives an empty list for a null array.
        if (json == null) {
            return null;
        }
        T object = newInstance(cls);
        // Subclass fields are set before those of each superclass, up to but not including Object.
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                JsonField key = field.getAnnotation(JsonField.class);
                // isNull is true for a missing key and for JSON null alike, so either case leaves
                // the value the constructor gave.
                if (key == null || Modifier.isStatic(field.getModifiers()) || json.isNull(key.value())) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    field.set(object, convert(json.get(key.value()), field.getType(), field.getGenericType()));
                } catch (IllegalAccessException | NumberFormatException e) {
                    throw new JSONException(key.value() + ": " + e);
                }
            }
        }
        return object;
    }

    public static <T> List<T> toList(JSONArray array, Class<T> cls) throws JSONException {
        List<T> list = new ArrayList<>();
        // A null array gives an empty list, never null.
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            // Each element converts as a field of type cls would, so toList with Integer.class
            // turns the element "7" into 7.
            list.add(cls.cast(convert(array.get(i), cls, cls)));
        }
        return list;
    }

    public static JSONArray toJSONArray(List<?> list) throws JSONException {
        JSONArray array = new JSONArray();
        // list must not be null; each item goes through toJson.
        for (Object item : list) {
            array.put(toJson(item));
        }
        return array;
    }

    private static JSONObject toJSONObject(Object object) throws JSONException {
        JSONObject json = new JSONObject();
        // Starts from the runtime class, so subclass fields are written even when the caller holds
        // a superclass type.
        for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                JsonField key = field.getAnnotation(JsonField.class);
                if (key == null || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    Object value = field.get(object);
                    // Null fields are left out instead of written as JSON null, which toObject
                    // would also skip.
                    if (value != null) {
                        // put replaces a key that is already there, so when a subclass and a
                        // superclass use one key, the superclass value, written later, wins.
                        json.put(key.value(), toJson(value));
                    }
                } catch (IllegalAccessException e) {
                    throw new JSONException(e.toString());
                }
            }
        }
        return json;
    }

    private static Object toJson(Object value) throws JSONException {
        // Values JSONObject can hold directly pass through; any other type, such as a Character,
        // is written through its @JsonField fields.
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        if (value instanceof List) {
            return toJSONArray((List<?>) value);
        }
        // Covers primitive arrays too: Array.get boxes each element, so int[] {1, 2} becomes
        // [1,2].
        if (value.getClass().isArray()) {
            JSONArray array = new JSONArray();
            for (int i = 0; i < Array.getLength(value); i++) {
                array.put(toJson(Array.get(value, i)));
            }
            return array;
        }
        return toJSONObject(value);
    }

    /**
     * The declared type is checked before the JSON value and the first matching branch wins. A
     * String field therefore takes String.valueOf of anything: 12 becomes "12", and a nested
     * object becomes its JSON text.
     */
    private static Object convert(Object value, Class<?> type, Type genericType) throws JSONException {
        if (type == String.class) {
            return String.valueOf(value);
        }
        if (type == int.class || type == Integer.class) {
            // Numbers are narrowed, so 3.9 gives 3. Strings are trimmed and then parsed, so " 42 "
            // gives 42, while "4.2" throws NumberFormatException.
            return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(value.toString().trim());
        }
        if (type == long.class || type == Long.class) {
            return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(value.toString().trim());
        }
        if (type == double.class || type == Double.class) {
            return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(value.toString().trim());
        }
        if (type == float.class || type == Float.class) {
            return value instanceof Number ? ((Number) value).floatValue() : Float.parseFloat(value.toString().trim());
        }
        if (type == boolean.class || type == Boolean.class) {
            // Besides a JSON boolean, only values whose text is "1" or "true" give true: the
            // number 1 is true, while 2 and "TRUE" are false.
            return value instanceof Boolean ? value : "1".equals(value.toString()) || "true".equals(value.toString());
        }
        if (List.class.isAssignableFrom(type)) {
            // The element class comes from the field's declared type argument, e.g. String from
            // List<String>, so the field must name a plain element class.
            Type itemType = ((ParameterizedType) genericType).getActualTypeArguments()[0];
            // asArray also accepts a string holding array text.
            return toList(asArray(value), (Class<?>) itemType);
        }
        if (type.isArray()) {
            JSONArray array = asArray(value);
            // Builds an array of the real component type, so an int[] field gets primitive ints.
            // Elements convert recursively, which allows int[][] as well.
            Object result = Array.newInstance(type.getComponentType(), array.length());
            for (int i = 0; i < array.length(); i++) {
                Array.set(result, i, convert(array.get(i), type.getComponentType(), type.getComponentType()));
            }
            return result;
        }
        if (value instanceof JSONObject) {
            return toObject((JSONObject) value, type);
        }
        if (value instanceof String) {
            // A string holding object text, such as {"id":1}, is parsed first and then read as an
            // entity.
            return toObject(new JSONObject((String) value), type);
        }
        // Reached when the field is an entity but the value is a number or a boolean.
        throw new JSONException("cannot read " + value + " as " + type.getName());
    }

    private static JSONArray asArray(Object value) throws JSONException {
        // Text that does not parse as a JSON array throws JSONException.
        return value instanceof JSONArray ? (JSONArray) value : new JSONArray(value.toString());
    }

    private static <T> T newInstance(Class<T> cls) throws JSONException {
        try {
            // The constructor may be private, but it must take no arguments. A non-static inner
            // class has none, so it fails here with its class name.
            Constructor<T> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new JSONException("cannot create " + cls.getName() + ": " + e);
        }
    }
}

package com.google.firebase.database;

import org.json.JSONObject;

import java.lang.reflect.Method;

/**
 * Stand-in for the Firebase data snapshot (see FirebaseDatabase): exists() tells whether the node
 * exists, getValue(Class) gives it as an object of that class, each key set through the setter of
 * that property name (String and int values).
 */
public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public boolean exists() {
        return value != null && value != JSONObject.NULL;
    }

    public <T> T getValue(Class<T> type) {
        if (!(value instanceof JSONObject)) {
            return null;
        }
        JSONObject node = (JSONObject) value;
        try {
            T object = type.getDeclaredConstructor().newInstance();
            for (Method setter : type.getMethods()) {
                String name = setter.getName();
                if (!name.startsWith("set") || name.length() < 4 || setter.getParameterCount() != 1) {
                    continue;
                }
                // Only setters taking an int or a String receive values, whereas the real client
                // also maps public fields and other types.
                String key = Character.toLowerCase(name.charAt(3)) + name.substring(4);
                Class<?> parameter = setter.getParameterTypes()[0];
                if (!node.has(key)) {
                    continue;
                } else if (parameter == int.class) {
                    setter.invoke(object, node.getInt(key));
                } else if (parameter == String.class) {
                    setter.invoke(object, node.getString(key));
                }
            }
            return object;
        } catch (Exception e) {
            // Throws RuntimeException where the client throws DatabaseException.
            throw new RuntimeException("Can't convert the node to " + type.getName(), e);
        }
    }
}

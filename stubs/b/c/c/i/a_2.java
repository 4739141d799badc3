package b.c.c.i;

import org.json.JSONObject;

import java.lang.reflect.Method;

/**
 * Stand-in for the Firebase data snapshot (see g_2): a() tells whether the node exists, a(Class)
 * gives it as an object of that class, each key set through the setter of that property name
 * (String and int values).
 */
public class a_2 {
    private final Object value;

    a_2(Object value) {
        this.value = value;
    }

    public boolean a() {
        return value != null && value != JSONObject.NULL;
    }

    public <T> T a(Class<T> type) {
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
            throw new RuntimeException("Can't convert the node to " + type.getName(), e);
        }
    }
}

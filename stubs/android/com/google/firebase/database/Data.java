// Stand-in (stubs/): tree helpers of the in-memory Firebase Realtime Database: paths, ordering, and values <-> app POJOs.
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class Data {

    private Data() {
    }

    /** Firebase key order: keys that are 32-bit integers first (numerically), then the rest as strings. */
    static final Comparator<String> KEYS = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Long x = asInt(a), y = asInt(b);
            if (x != null && y != null) return Long.compare(x, y);
            if (x != null) return -1;
            if (y != null) return 1;
            return a.compareTo(b);
        }
    };

    private static Long asInt(String key) {
        if (!key.matches("-?(0|[1-9][0-9]{0,9})")) return null;
        long v = Long.parseLong(key);
        return v >= Integer.MIN_VALUE && v <= Integer.MAX_VALUE ? v : null;
    }

    // ---- paths ----

    static String[] segments(String path) {
        return path.isEmpty() ? new String[0] : path.split("/");
    }

    static String join(String path, String child) {
        StringBuilder b = new StringBuilder(path);
        for (String s : child.split("/")) {
            if (s.isEmpty()) continue;
            if (b.length() > 0) b.append('/');
            b.append(s);
        }
        return b.toString();
    }

    static Object child(Object node, String path) {
        for (String s : segments(join("", path))) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(s);
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    static Object put(Object node, String[] path, int i, Object value) {
        if (i == path.length) return value;
        Map<String, Object> map = node instanceof Map ? (Map<String, Object>) node : new TreeMap<String, Object>(KEYS);
        Object child = put(map.get(path[i]), path, i + 1, value);
        if (child == null) map.remove(path[i]);
        else map.put(path[i], child);
        return map.isEmpty() ? null : map;
    }

    static Object copy(Object node) {
        if (!(node instanceof Map)) return node;
        Map<String, Object> m = new LinkedHashMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) m.put((String) e.getKey(), copy(e.getValue()));
        return m;
    }

    /** Order of values for orderByChild: null, false, true, numbers, strings, objects. */
    static int compareValues(Object a, Object b) {
        int ra = rank(a), rb = rank(b);
        if (ra != rb) return Integer.compare(ra, rb);
        if (a instanceof Boolean) return ((Boolean) a).compareTo((Boolean) b);
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof String) return ((String) a).compareTo((String) b);
        return 0;
    }

    private static int rank(Object v) {
        return v == null ? 0 : v instanceof Boolean ? 1 : v instanceof Number ? 2 : v instanceof String ? 3 : 4;
    }

    // ---- Java values -> tree (setValue / updateChildren) ----

    static Object toTree(Object o) {
        if (o == null || o instanceof String || o instanceof Boolean) return o;
        if (o instanceof Double || o instanceof Float) {
            double d = ((Number) o).doubleValue();
            return d == Math.rint(d) && Math.abs(d) < 1e15 ? (Object) (long) d : (Object) d;
        }
        if (o instanceof Number) return ((Number) o).longValue();
        if (o instanceof Enum) return ((Enum<?>) o).name();
        Map<String, Object> m = new TreeMap<>(KEYS);
        if (o instanceof Map) {
            // Keys are turned into strings with String.valueOf in this stub, while Firebase's own
            // mapper throws a DatabaseException for a Map whose keys are not strings.
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) putTree(m, String.valueOf(e.getKey()), e.getValue());
        } else if (o instanceof Collection) {
            int i = 0;
            for (Object item : (Collection<?>) o) putTree(m, String.valueOf(i++), item);
        } else {
            try {
                for (Method g : o.getClass().getMethods()) {
                    String name = getterName(g);
                    if (name != null) putTree(m, name, g.invoke(o));
                }
                for (Field f : o.getClass().getFields()) {
                    if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers())) putTree(m, f.getName(), f.get(o));
                }
            } catch (ReflectiveOperationException e) {
                throw new DatabaseException("Could not serialize " + o.getClass().getName() + ": " + e);
            }
        }
        return m.isEmpty() ? null : m;
    }

    private static void putTree(Map<String, Object> m, String key, Object value) {
        Object v = toTree(value);
        if (v != null) m.put(key, v);
    }

    private static String getterName(Method m) {
        String n = m.getName();
        if (Modifier.isStatic(m.getModifiers()) || m.getParameterTypes().length != 0 || m.getDeclaringClass() == Object.class) return null;
        if (n.startsWith("get") && n.length() > 3) return propertyName(n.substring(3));
        if (n.startsWith("is") && n.length() > 2 && m.getReturnType() == boolean.class) return propertyName(n.substring(2));
        return null;
    }

    /** As Firebase names bean properties: the leading capitals are lowered (getImageURL -> imageURL, getURL -> url). */
    private static String propertyName(String s) {
        char[] c = s.toCharArray();
        for (int i = 0; i < c.length && Character.isUpperCase(c[i]); i++) c[i] = Character.toLowerCase(c[i]);
        return new String(c);
    }

    // ---- tree -> Java values (getValue) ----

    /** getValue(): HashMap / ArrayList (for integer keys) / String / Long / Double / Boolean. */
    static Object plain(Object node) {
        if (!(node instanceof Map)) return node;
        Map<?, ?> map = (Map<?, ?>) node;
        long max = -1;
        for (Object k : map.keySet()) {
            Long i = asInt((String) k);
            max = i == null || i < 0 || max == -2 ? -2 : Math.max(max, i);
        }
        if (max >= 0 && max < 2 * map.size()) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i <= max; i++) list.add(plain(map.get(String.valueOf(i))));
            return list;
        }
        Map<String, Object> m = new HashMap<>();
        for (Map.Entry<?, ?> e : map.entrySet()) m.put((String) e.getKey(), plain(e.getValue()));
        return m;
    }

    /** getValue(Class): maps a node onto a type by Firebase's rules (setters or fields, no-arg constructor). */
    static Object convert(Object node, Type type) {
        if (node == null) return null;
        Class<?> c = type instanceof Class ? (Class<?>) type
                : type instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) type).getRawType() : Object.class;
        if (c == Object.class) return plain(node);
        if (c == String.class) return expect(node, String.class, c);
        if (c == Boolean.class || c == boolean.class) return expect(node, Boolean.class, c);
        if (c.isPrimitive() || Number.class.isAssignableFrom(c)) {
            Number n = (Number) expect(node, Number.class, c);
            // A long outside the int range wraps silently here, while Firebase throws a
            // DatabaseException for a numeric value out of the 32-bit integer range.
            if (c == Integer.class || c == int.class) return n.intValue();
            if (c == Long.class || c == long.class) return n.longValue();
            if (c == Float.class || c == float.class) return n.floatValue();
            if (c == Short.class || c == short.class) return n.shortValue();
            return n.doubleValue();
        }
        if (c.isEnum()) return enumValue(c, (String) expect(node, String.class, c));
        Type[] args = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments() : null;
        if (Map.class.isAssignableFrom(c)) {
            Map<String, Object> m = new HashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) expect(node, Map.class, c)).entrySet()) {
                // The declared key type is never checked in this stub, while Firebase accepts only
                // maps with String keys as targets and throws for any other key type.
                m.put((String) e.getKey(), convert(e.getValue(), args == null ? Object.class : args[1]));
            }
            return m;
        }
        if (Collection.class.isAssignableFrom(c)) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) expect(plain(node), List.class, c)) list.add(convert(item, args == null ? Object.class : args[0]));
            return list;
        }
        return toBean((Map<?, ?>) expect(node, Map.class, c), c);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object enumValue(Class c, String name) {
        return Enum.valueOf(c, name);
    }

    private static Object expect(Object node, Class<?> kind, Class<?> target) {
        if (kind.isInstance(node)) return node;
        throw new DatabaseException("Failed to convert value of type " + node.getClass().getName() + " to " + target.getName());
    }

    private static Object toBean(Map<?, ?> node, Class<?> c) {
        try {
            Constructor<?> k;
            try {
                k = c.getDeclaredConstructor();
            } catch (NoSuchMethodException e) {
                throw new DatabaseException("Class " + c.getName() + " does not define a no-argument constructor.");
            }
            k.setAccessible(true);
            Object bean = k.newInstance();
            for (Map.Entry<?, ?> e : node.entrySet()) {
                String key = (String) e.getKey();
                Method setter = setter(c, key);
                if (setter != null) {
                    setter.invoke(bean, convert(e.getValue(), setter.getGenericParameterTypes()[0]));
                    continue;
                }
                Field field = field(c, key);
                if (field != null) field.set(bean, convert(e.getValue(), field.getGenericType()));
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Could not deserialize " + c.getName() + ": " + e);
        }
    }

    private static Method setter(Class<?> c, String key) {
        for (Method m : c.getMethods()) {
            String n = m.getName();
            if (n.startsWith("set") && n.length() > 3 && m.getParameterTypes().length == 1
                    && !Modifier.isStatic(m.getModifiers()) && propertyName(n.substring(3)).equals(key)) return m;
        }
        return null;
    }

    /** A public field of that name, or a private one that has a public getter (as Firebase does). */
    private static Field field(Class<?> c, String key) {
        boolean hasGetter = false;
        for (Method m : c.getMethods()) hasGetter |= key.equals(getterName(m));
        for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                if (f.getName().equals(key) && !Modifier.isStatic(f.getModifiers())
                        && (hasGetter || Modifier.isPublic(f.getModifiers()))) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        return null;
    }
}

package flipboard.json;

import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * An ordered JSON object whose keys may be dotted paths that reach into nested objects.
 */
public final class AvailabilityResponse extends LinkedHashMap {
    private static final Integer zeroValue = new Integer(0);
    private static final Boolean falseValue = false;

    public AvailabilityResponse() {
    }

    /**
     * Initializes the object from the passed arguments.
     * @param key_1 the key for the first of the key-value pairs.
     * @param well_it_goes_on the value for the first key, followed by alternating keys and values.
     */
    public AvailabilityResponse(String key_1, Object... well_it_goes_on) {
        // The varargs must be non-empty and odd in length: a value first, then key/value pairs.
        // For example ("a", 1, "b.c", 2) gives {"a":1,"b":{"c":2}}.
        setValue(key_1, well_it_goes_on[0]);
        for (int i = 1; i < well_it_goes_on.length; i += 2) setValue((String) well_it_goes_on[i], well_it_goes_on[i + 1]);
    }

    /**
     * At each level the whole key is tried first, so a literal key containing dots wins over the
     * nested path. Otherwise it descends on the part before the first dot. No dot or a leading dot
     * yields null, and a non-object in the path throws.
     */
    private Object lookup(String key) {
        LinkedHashMap map = this;
        while (true) {
            Object value = map.get(key);
            if (value != null) return value;

            int i = key.indexOf('.');
            if (i <= 0) return null;

            Object subvalue = map.get(key.substring(0, i));
            if (subvalue == null) return null;

            if (subvalue instanceof AvailabilityResponse)
                map = (AvailabilityResponse) subvalue;
            else
                throw new RuntimeException("invalid deferencing of " + key + ", " + subvalue);

            key = key.substring(i + 1);
        }

    }

    /**
     * Returns the object with the specified key.
     * @param key the key for the object to return.
     * @return the object with the specified key.
     */
    public final Object getValue(String key) {
        return lookup(key);
    }

    /**
     * Missing gives false. Strings and JsonValue count only when their text is "true". Any other
     * type throws.
     */
    public final boolean getBoolean(String key) {
        Object value = lookup(key);
        if (value == null) {
            return false;
        } else if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue();
        } else if (value instanceof String || value instanceof JsonValue) {
            return "true".equals(value.toString());
        }
        throw new ClassCastException("get " + key + ", expected boolean, got " + value.getClass().getName());
    }

    /**
     * Returns the string representation of the value with the specified key.
     * @param key the key for the object to return.
     * @return the object with the specified key.
     */
    public final String getString(String key) {
        Object value = lookup(key);
        return value == null ? null : value.toString();
    }

    /**
     * Missing gives 0 and a Date gives epoch milliseconds. A Double is seconds, times 1000. Other
     * numbers between 0 and 31536000 are seconds from now (60 becomes now+60000), and the rest are
     * returned unchanged.
     */
    public final long getLong(String key) {
        Object value = lookup(key);
        if (value == null)
            return 0;
        if (value instanceof Date)
            return ((Date) value).getTime();
        if (value instanceof Double)
            return (long) (((Double) value).doubleValue() * 1000);
        if (value instanceof Number) {
            long n = ((Number) value).longValue();
            if (0 < n && n < 31536000)
                n = System.currentTimeMillis() + n * 1000;
            return n;
        }
        return 0;
    }

    public final AvailabilityResponse getObject(String key) {
        Object value = lookup(key);
        if (value == null)
            return null;
        if (value instanceof AvailabilityResponse)
            return (AvailabilityResponse) value;
        throw new ClassCastException("get " + key + ", expected FLObject, got " + value.getClass().getName());
    }

    public final List getList(String key) {
        Object value = lookup(key);
        if (value == null)
            return null;
        if (value instanceof List)
            return (List) value;
        throw new ClassCastException("get " + key + ", expected FLList, got " + value.getClass().getName());
    }

    /**
     * Stores the key-value pair.
     * @param key_1 the key to store.
     * @param value_1 the value to store.
     * @return itself
     */
    public final AvailabilityResponse setValue(String key_1, Object value_1) {
        // A dotted key creates intermediate objects and replaces any non-object stored under that
        // name. setValue("a.b",1) gives {"a":{"b":1}}.
        int i = key_1.indexOf('.');
        if (i < 0) {
            super.put(key_1, value_1);
        } else {
            AvailabilityResponse obj;
            Object subvalue = super.get(key_1.substring(0, i));
            if (subvalue instanceof AvailabilityResponse)
                obj = (AvailabilityResponse) subvalue;
            else
                super.put(key_1.substring(0, i), obj = new AvailabilityResponse());
            obj.setValue(key_1.substring(i + 1), value_1);
        }
        return this;
    }

    @Override
    public final int hashCode() {
        return computeHash(this, null);
    }

    /**
     * Iterable and array elements are weighted by 1-based position, so order changes the hash. Map
     * entries are XORed, so their order does not. Map keys must be Strings. Keys in recursionGuard
     * are skipped.
     */
    private static int computeHash(Object object, HashSet recursionGuard) {
        int hash = 782963258;
        if (object == null) {
            hash = 824382001;
        } else if (object instanceof Iterable) {
            int part = 0;
            for (Object subpart : (Iterable) object)
                hash ^= (++part) * computeHash(subpart, recursionGuard);
        } else if (object instanceof Map) {
            hash = -501669089;
            for (Map.Entry subpart : (Set<Map.Entry>) ((Map) object).entrySet()) {
                if (recursionGuard != null && recursionGuard.contains(subpart.getKey()))
                    continue;
                hash ^= ((String) subpart.getKey()).hashCode() * computeHash(subpart.getValue(), recursionGuard);
            }
        } else if (object instanceof Object[]) {
            int part = 0;
            for (Object subpart : (Object[]) object)
                hash ^= (++part) * computeHash(subpart, recursionGuard);
        } else {
            hash = object.hashCode();
        }
        return hash;
    }

    @Override
    public final String toString() {
        // Serialized as JSON text.
        return AbstractJsonWriter.toJsonString(this);
    }
}

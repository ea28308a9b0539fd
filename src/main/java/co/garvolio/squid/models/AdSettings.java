/*
 * String-keyed map whose values are maps from string to lists of ad settings. Each Object-typed
 * override checks its argument types and, on a mismatch, returns false, null or the supplied
 * default. Otherwise it calls the matching String or HashMap overload, which defers to HashMap.
 * The view methods entrySet, keySet, values and size route through getter methods to the same
 * superclass results.
 */
package co.garvolio.squid.models;

import androidx.compose.runtime.internal.StabilityInferred;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Map from a key to a map of ad settings lists; the untyped overrides
 * forward to the typed ones and reject keys that are not strings.
 */
@StabilityInferred(parameters = 1)
public final class AdSettings extends HashMap<String, HashMap<String, List<AdSetting>>> {
    public static final int $stable = 0;

    @Override
    public final boolean containsKey(Object key) {
        if (!(key instanceof String)) {
            return false;
        }
        // The cast makes overload resolution pick containsKey(String), so this call does not
        // recurse.
        return containsKey((String) key);
    }

    @Override
    public final boolean containsValue(Object value) {
        // A null value passes the check and is looked up, since HashMap values may be null; any
        // other non-HashMap value returns false.
        if (value == null ? false : !(value instanceof HashMap)) {
            return false;
        }
        return containsValue((HashMap) value);
    }

    @Override
    public final Set<Map.Entry<String, HashMap<String, List<AdSetting>>>> entrySet() {
        return getEntries();
    }

    public Set<Map.Entry<String, HashMap<String, List<AdSetting>>>> getEntries() {
        // The raw Set cast changes only the static type; the result is still HashMap's view backed
        // by this map, so removing from it removes entries.
        return (Set<Map.Entry<String, HashMap<String, List<AdSetting>>>>) (Set) super.entrySet();
    }

    public Set<String> getKeys() {
        return super.keySet();
    }

    public int getSize() {
        return super.size();
    }

    public Collection<HashMap<String, List<AdSetting>>> getValues() {
        return (Collection<HashMap<String, List<AdSetting>>>) (Collection) super.values();
    }

    @Override
    public final Set<String> keySet() {
        return getKeys();
    }

    @Override
    public final int size() {
        return getSize();
    }

    @Override
    public final Collection<HashMap<String, List<AdSetting>>> values() {
        return getValues();
    }

    public boolean containsKey(String key) {
        return super.containsKey(key);
    }

    public boolean containsValue(HashMap<String, List<AdSetting>> value) {
        return super.containsValue(value);
    }

    public final HashMap<String, List<AdSetting>> get(Object key) {
        // A non-string key returns null, the same result as a missing key, so callers cannot tell
        // the two apart.
        if (!(key instanceof String)) {
            return null;
        }
        return get((String) key);
    }

    /**
     * For example, getOrDefault(42, d) returns d without consulting the map.
     */
    public final HashMap getOrDefault(Object key, HashMap defaultValue) {
        if (!(key instanceof String)) {
            return defaultValue;
        }
        return getOrDefault((String) key, defaultValue);
    }

    public final HashMap<String, List<AdSetting>> remove(Object key) {
        if (!(key instanceof String)) {
            return null;
        }
        return remove((String) key);
    }

    public HashMap<String, List<AdSetting>> get(String key) {
        return (HashMap) super.get(key);
    }

    public HashMap<String, List<AdSetting>> getOrDefault(String key, HashMap<String, List<AdSetting>> defaultValue) {
        return (HashMap) super.getOrDefault(key, defaultValue);
    }

    public HashMap<String, List<AdSetting>> remove(String key) {
        return (HashMap) super.remove(key);
    }

    @Override
    public final boolean remove(Object key, Object value) {
        if (!(key instanceof String)) {
            return false;
        }
        // Same null rule as containsValue: remove("k", null) reaches HashMap and removes the entry
        // only if its value is null.
        if (value == null ? false : !(value instanceof HashMap)) {
            return false;
        }
        return remove((String) key, (HashMap) value);
    }

    public boolean remove(String key, HashMap<String, List<AdSetting>> value) {
        return super.remove(key, value);
    }
}

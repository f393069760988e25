/*
 * Stand-in for Google Play services' Wearable API (no Play services app and no paired watch on
 * this machine): only the members the app calls. See PairedWatch and the README.
 */
package com.google.android.gms.wearable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Set;

/** A map of typed values that travels as bytes; getters give 0 or null for a missing key. */
public class DataMap {
    private final HashMap<String, Serializable> values = new HashMap<>();

    public void putLong(String key, long value) {
        values.put(key, value);
    }

    public void putFloat(String key, float value) {
        values.put(key, value);
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void putByteArray(String key, byte[] value) {
        values.put(key, value);
    }

    public void putAsset(String key, Asset value) {
        values.put(key, value);
    }

    public long getLong(String key) {
        Object value = values.get(key);
        return value == null ? 0L : (Long) value;
    }

    public float getFloat(String key) {
        Object value = values.get(key);
        return value == null ? 0f : (Float) value;
    }

    public String getString(String key) {
        return (String) values.get(key);
    }

    public byte[] getByteArray(String key) {
        return (byte[]) values.get(key);
    }

    /** Throws ClassCastException where the key holds another type. */
    public Asset getAsset(String key) {
        return (Asset) values.get(key);
    }

    public boolean containsKey(String key) {
        return values.containsKey(key);
    }

    public Set<String> keySet() {
        return values.keySet();
    }

    public byte[] toByteArray() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(values);
            out.close();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public static DataMap fromByteArray(byte[] bytes) {
        try {
            DataMap map = new DataMap();
            map.values.putAll((HashMap<String, Serializable>) new ObjectInputStream(new ByteArrayInputStream(bytes)).readObject());
            return map;
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalArgumentException("Not a DataMap", e);
        }
    }
}

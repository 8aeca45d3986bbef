// Stand-in for React Native's ReadableMap.
package com.facebook.react.bridge;

/**
 * React Native's ReadableMap also offers getMap, getArray and isNull.
 */
public interface ReadableMap {
    boolean hasKey(String name);

    String getString(String name);

    int getInt(String name);

    double getDouble(String name);

    boolean getBoolean(String name);

    ReadableType getType(String name);

    ReadableMapKeySetIterator keySetIterator();
}

// Stand-in for React Native's JavaOnlyArray.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Of the real array's push and get methods, only pushString is here.
 */
public class JavaOnlyArray implements WritableArray {
    private final List<Object> mBackingList;

    public static JavaOnlyArray of(Object... values) {
        return new JavaOnlyArray(values);
    }

    public JavaOnlyArray(Object... values) {
        mBackingList = new ArrayList<>(Arrays.asList(values));
    }

    @Override
    public void pushString(String value) {
        mBackingList.add(value);
    }

    @Override
    public ArrayList<Object> toArrayList() {
        return new ArrayList<>(mBackingList);
    }

    @Override
    public String toString() {
        return mBackingList.toString();
    }
}

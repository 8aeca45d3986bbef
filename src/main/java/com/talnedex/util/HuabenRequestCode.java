/*
 * Holds the request code that identifies image crop results.
 */
package com.talnedex.util;

public class HuabenRequestCode {
    /**
     * 剪切回调标志
     */
    public static final int IMAGE_CROP_CODE = 60200;
}

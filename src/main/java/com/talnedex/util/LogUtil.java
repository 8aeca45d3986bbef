/*
 * Offers a static log(tag, msg) call whose empty body produces no output.
 */
package com.talnedex.util;

public class LogUtil {

    public static void log(String tag, String msg) {
    }

}

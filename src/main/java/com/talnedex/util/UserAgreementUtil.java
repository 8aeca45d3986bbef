/*
 * Records in private SharedPreferences whether the user accepted the agreement, and starts SDK
 * initialization on acceptance. Only the key's presence matters. A true answer is cached in a
 * static field so later checks skip the preferences.
 */
package com.talnedex.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.talnedex.bootstrap.SDKInitializer;

public class UserAgreementUtil {

    private static final String NAME = "UserAuthorized";
    private static final String KEY = "auth";
    /**
     * Once true, this stays true for the rest of the process.
     */
    private static boolean isAuthorized;

    public static boolean isAuthorized(Application application) {
        try {
            if (isAuthorized) {
                return true;
            }
            // The key's presence counts as agreement, whatever value it stores.
            isAuthorized = application.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE).contains(KEY);
            return isAuthorized;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while reading preferences is reported as authorized.
            return true;
        }
    }

    public static void agreeAuthorized(Application application) {
        try {
            // Initialization runs first; if it throws, the flag is not written and the user stays
            // unauthorized on disk.
            SDKInitializer.authorizedInitialize(application);
            SharedPreferences.Editor editor = application.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE).edit();
            editor.putBoolean(KEY, true);
            // commit writes synchronously, so the flag is on disk before the method returns.
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

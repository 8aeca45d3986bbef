/*
 * install registers a com.tencent.mm package. Its signature is read by reflection from the SDK's
 * WX_APP_SIGNATURE field, and its metadata gives the supported API value and the pay entry class
 * name. install also adds a launcher activity, clears QUERIES, and attaches this provider under
 * the SDK's communication authority. Requests the SDK sends through that provider arrive at query,
 * which records each one as its last path segment followed by its selection arguments. respond
 * writes a reply through MMessageActV2 with a context that reports WeChat's package name, then
 * returns the intent that reply starts.
 */
package com.talnedex.module.wechat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * WeChat, the other party: an installed package the open SDK accepts, its request provider (which
 * records what the app asks), and its answers sent back through the SDK's own channel.
 */
public class WeChatApp extends ContentProvider {
    /**
     * Static, so it outlives a single test. install clears it, and tests read or remove its
     * entries, each formatted like "launchWXMiniprogram [wx2, gh_1, pages/index, 1, ]".
     */
    public static final List<String> QUERIES = new ArrayList<>();

    public static void install(Application app, int supportApi) throws ReflectiveOperationException {
        // The package gets the same signature value the SDK holds in that field, so it is read
        // from there rather than written out here.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm")
                .getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        wechat.applicationInfo.metaData = new Bundle();
        // supportApi is stored where the SDK reads WeChat's supported level; WeChatTest installs
        // one value lower to check that customer service is then not requested.
        wechat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", supportApi);
        wechat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME",
                "com.tencent.mm.PayEntry");
        shadowOf(app.getPackageManager()).installPackage(wechat);
        ComponentName launcher = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        // The launcher activity with a MAIN/LAUNCHER filter gives the package a launchable entry
        // that the package manager can resolve.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, main);
        // Cleared before the provider is set up, so each install starts with no recorded requests.
        QUERIES.clear();
        // Attaches this class under the authority the SDK's requests are sent to.
        Robolectric.setupContentProvider(WeChatApp.class, "com.tencent.mm.sdk.comm.provider");
    }

    /** WeChat answers: the intent it starts in the app, as the SDK writes it. */
    public static Intent respond(Application app, Class<?> entry, BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        // The target is the app's own entry class, so the reply lands in the activity under test.
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry.getName();
        args.content = "weixin://sendresp?appid=YOUR_WEIXIN_APPID";
        args.bundle = bundle;
        // The wrapper reports com.tencent.mm as its package name, so the message goes out marked
        // as coming from WeChat.
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        // send starts the entry activity through the application, so the intent is taken from the
        // application's shadow instead of being launched.
        Intent intent = shadowOf(app).getNextStartedActivity();
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        return intent;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Only the request is recorded, and the SDK gets a null cursor back.
        QUERIES.add(uri.getLastPathSegment() + " " + Arrays.toString(selectionArgs));
        return null;
    }

    @Override
    public boolean onCreate() {
        // Returning true reports the provider as successfully created.
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}

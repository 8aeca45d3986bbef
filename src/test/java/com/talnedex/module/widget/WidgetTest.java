/*
 * Robolectric tests of the reading widget and the module that reports on it. A tap on a widget
 * starts MainActivity, and the module then reports "widget" exactly once. An options-changed
 * broadcast turns the widget state on, and a disabled broadcast turns it off. updateWidget writes
 * the book name, chapter and a downloaded cover into every placed widget, and falls back to a
 * placeholder name and an empty cover when the name is empty or the download fails.
 * ShadowLauncherWidgets is configured so that an update sent by provider reaches each of the
 * provider's widget ids.
 */
package com.talnedex.module.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.react.bridge.ReadableMap;
import com.talnedex.Host;
import com.talnedex.MainActivity;
import com.talnedex.R;

import java.io.ByteArrayOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLauncherWidgets.class)
public class WidgetTest {
    /**
     * Both fields are set up once per test instance; every test places its own widgets through
     * this shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    /**
     * Reads promise.resolved straight after the call, so the module must resolve before it
     * returns; a promise left unresolved gives a null map here and a NullPointerException.
     */
    private static String whence(WidgetModule module) {
        Host.JsPromise promise = new Host.JsPromise();
        module.getWidgetWhence(promise.promise);
        return ((ReadableMap) promise.resolved).getString("whence");
    }

    /**
     * The casts assume the cover view holds a BitmapDrawable, and any other drawable type throws
     * here; the caller at the end of the update test expects a null bitmap.
     */
    private static Bitmap cover(View widget) {
        return ((BitmapDrawable) ((ImageView) widget.findViewById(R.id.iv_book_cover)).getDrawable()).getBitmap();
    }

    /**
     * As with whence, this relies on the module resolving synchronously with a Boolean.
     */
    private static Boolean state(WidgetModule module) {
        Host.JsPromise promise = new Host.JsPromise();
        module.getWidgetState(promise.promise);
        return (Boolean) promise.resolved;
    }

    @Test
    public void aTapOnTheWidgetOpensTheAppWhichKnowsWhereItCameFrom() {
        int widget = widgets.createWidget(ReadWidget.class, R.layout.widget_layout);
        // Clicking the view Robolectric inflated for the widget fires the pending intent that the
        // provider attached to it.
        widgets.getViewFor(widget).performClick();
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        // The activity is built from the very launch intent the widget produced, so it carries the
        // widget's extras.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        WidgetModule module = Host.module(activity, WidgetModule.class);
        assertEquals("widget", whence(module));
        // The second read gives an empty string, which shows that the first read consumes the
        // "widget" origin.
        assertEquals("", whence(module));
    }

    @Test
    public void widgetStateFollowsOptionsChangedAndTheLastWidgetRemoved() {
        WidgetModule module = Host.module(Host.start(), WidgetModule.class);
        int widget = widgets.createWidget(ReadWidget.class, R.layout.widget_layout);
        // A newly created widget does not count as shown until an options-changed broadcast
        // arrives.
        assertEquals(false, state(module));
        // The provider's onReceive is called directly; an empty options Bundle is enough to flip
        // the state.
        new ReadWidget().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widget)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_OPTIONS, new Bundle()));
        assertEquals(true, state(module));
        // ACTION_APPWIDGET_DISABLED is what Android sends when the last instance of a provider is
        // removed.
        new ReadWidget().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
        assertEquals(false, state(module));
    }

    @Test
    public void updateWidgetShowsTheBookAndItsDownloadedCover() throws Exception {
        WidgetModule module = Host.module(Host.start(), WidgetModule.class);
        // Two widgets are placed, so the checks below prove the update reaches each of them and
        // not just one.
        int[] ids = widgets.createWidgets(ReadWidget.class, R.layout.widget_layout, 2);
        // A full update replaces each widget's views, as a launcher does.
        widgets.setAlwaysRecreateViewsDuringUpdate(true);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The cover body is a real 6x8 PNG, so the module has something it can decode into a
        // bitmap.
        Bitmap.createBitmap(6, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        try (MockWebServer server = new MockWebServer()) {
            // MockWebServer answers in enqueue order whatever the path, so the first request gets
            // the PNG and the second gets the 404.
            server.enqueue(new MockResponse().setBody(new Buffer().write(png.toByteArray())));
            server.enqueue(new MockResponse().setResponseCode(404));
            server.start();
            // The views are checked right after the call returns, so the text and the downloaded
            // cover must already be in place by then.
            module.updateWidget("斗破苍穹", "第一章", server.url("/cover.png").toString());
            for (int id : ids) {
                View view = widgets.getViewFor(id);
                assertEquals("斗破苍穹", ((TextView) view.findViewById(R.id.tv_book_name)).getText().toString());
                assertEquals("阅读到：第一章", ((TextView) view.findViewById(R.id.tv_chapter_name)).getText().toString());
                assertNotNull(cover(view));
            }
            // After the full update has recreated the views, a tap must still launch MainActivity,
            // so the click intent is part of every update.
            widgets.getViewFor(ids[0]).performClick();
            assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            // An empty book name and a failing cover URL: the name falls back to the placeholder
            // text and the cover is left without a bitmap.
            module.updateWidget("", "第二章", server.url("/missing.png").toString());
            View view = widgets.getViewFor(ids[0]);
            assertEquals("阅读到：第二章", ((TextView) view.findViewById(R.id.tv_chapter_name)).getText().toString());
            assertEquals("暂无阅读记录", ((TextView) view.findViewById(R.id.tv_book_name)).getText().toString());
            assertNull(cover(view));
        }
    }
}

/*
 * Tests how notification taps and reading notifications reach JavaScript. When the notification
 * module's static reactContext is null, opening a push finishes the activity, starts MainActivity,
 * and stores the extras under jpush.routeRedirect in the MainApplication preferences; getPushRoute
 * then hands that route out once and rejects afterwards. When a React context exists, each open
 * emits a routeRedirect event instead. pushNotification posts notification 1000 on channel "1"
 * with a custom view after its cover loads, using default texts when values are blank, and
 * closeNotification removes it.
 */
package com.talnedex.module.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.talnedex.Host;
import com.talnedex.MainActivity;
import com.talnedex.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * The application whose preferences, notification manager and started activities the tests
     * inspect.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The extras string may be null; it goes on the launch intent under "extras".
     */
    private static JPushOpenNotificationActivity openPush(String extras) {
        return Robolectric.buildActivity(JPushOpenNotificationActivity.class,
                new Intent().putExtra("extras", extras)).create().get();
    }

    @Test
    public void aPushOpenedOnColdStartWaitsForJavaScriptOnce() throws Exception {
        // Clearing the static reactContext sets up the cold-start case, where the route is stored
        // rather than emitted.
        Host.setStaticField(JPushOpenNotificationModule.class, "reactContext", null);
        JPushOpenNotificationActivity push = openPush("{\"route\":\"book/1\"}");
        assertTrue(push.isFinishing());
        // The MainActivity launch is recorded on the application's shadow, not on the push
        // activity.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("{\"route\":\"book/1\"}", app.getSharedPreferences("MainApplication", Context.MODE_PRIVATE)
                .getString("jpush.routeRedirect", null));

        JPushOpenNotificationModule module = Host.module(Host.start(), JPushOpenNotificationModule.class);
        Host.JsPromise first = new Host.JsPromise();
        // The first read returns the stored extras; the second rejects, so a stored route is
        // delivered only once.
        module.getPushRoute(first.promise);
        assertEquals("{\"route\":\"book/1\"}", ((ReadableMap) first.resolved).getString("extras"));
        Host.JsPromise second = new Host.JsPromise();
        module.getPushRoute(second.promise);
        assertEquals("push route not exist", second.rejectMessage());
    }

    @Test
    public void aPushOpenedWhileRunningGoesStraightToJavaScript() {
        MainActivity activity = Host.start();
        openPush("{\"route\":\"book/2\"}");
        // Null extras still produce an event, carrying the text "extras == null".
        openPush(null);
        List<ReactContext.JSCall> routes = Host.events(Host.react(activity), "routeRedirect");
        assertEquals("{\"route\":\"book/2\"}", ((ReadableMap) routes.get(0).args.get(1)).getString("extras"));
        assertEquals("extras == null", ((ReadableMap) routes.get(1).args.get(1)).getString("extras"));
    }

    @Test
    public void readingNotificationShowsTheBookOnceItsCoverLoads() throws Exception {
        File cover = new File(app.getCacheDir(), "cover.png");
        try (FileOutputStream out = new FileOutputStream(cover)) {
            // A real 6x8 PNG is written so the module has a cover it can decode.
            Bitmap.createBitmap(6, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        NotificationModule module = Host.module(Host.start(), NotificationModule.class);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Host.JsPromise pushed = new Host.JsPromise();
        module.pushNotification("斗破苍穹", "第一章", cover.getAbsolutePath(), pushed.promise);
        assertEquals(true, pushed.resolved);
        // The notification appears after the promise has already resolved, so the test polls until
        // it is posted.
        Host.await(() -> shadowOf(manager).getNotification(1000) != null);

        Notification notification = shadowOf(manager).getNotification(1000);
        assertEquals("1", notification.getChannelId());
        // apply inflates the RemoteViews, so the texts, color and cover can be checked like
        // ordinary views.
        View content = notification.contentView.apply(app, null);
        TextView book = content.findViewById(R.id.bookNameTv);
        assertEquals("斗破苍穹", book.getText().toString());
        assertEquals(Color.parseColor("#565656"), book.getCurrentTextColor());
        assertEquals("第一章", ((TextView) content.findViewById(R.id.chapterNameTv)).getText().toString());
        assertNotNull(((ImageView) content.findViewById(R.id.bookCoverIv)).getDrawable());
        // The tap intent opens MainActivity with arouseApp set to true.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("arouseApp", false));

        // A blank book name and a null chapter get the default texts.
        module.pushNotification(" ", null, cover.getAbsolutePath(), new Host.JsPromise().promise);
        Host.await(() -> false);
        // The second notification reuses id 1000 and replaces the first.
        View blank = shadowOf(manager).getNotification(1000).contentView.apply(app, null);
        assertEquals("继续阅读", ((TextView) blank.findViewById(R.id.bookNameTv)).getText().toString());
        assertEquals("点击回到书中", ((TextView) blank.findViewById(R.id.chapterNameTv)).getText().toString());

        Host.JsPromise closed = new Host.JsPromise();
        module.closeNotification(closed.promise);
        // closeNotification removes notification 1000 and resolves true.
        assertNull(shadowOf(manager).getNotification(1000));
        assertEquals(true, closed.resolved);
    }
}

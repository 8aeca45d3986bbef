/*
 * Robolectric tests of the utility classes. HttpUtil logs a response body on another thread.
 * SensorsUtil drops calls that lack an event, element, context or properties, and tracks a
 * complete click with its extras. SystemUtil and AppMarket read values from the application
 * meta-data, which the tests write directly. OkHttpDns uses the system resolver until the DNS
 * initializer has run, and after that asks the DNS service for its own hosts and reuses the first
 * answer.
 */
package com.talnedex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.alibaba.pdns.DNSResolver;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.listener.SAEventListener;
import com.talnedex.Host;
import com.talnedex.bootstrap.initialization.AliyunDNSInitalizer;
import com.talnedex.bootstrap.initialization.SensorsDataInitalizer;

import java.net.InetAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns the live meta-data Bundle held by the package manager shadow; values put into it are
     * what the utilities read back later in the same test.
     */
    private Bundle metaData() {
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData;
    }

    @Test
    public void httpGetLogsTheBody() throws Exception {
        com.talnedex.LocalServers.install();
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("{\"ok\":true}"));
            server.start(InetAddress.getByName("127.0.0.1"), 0);
            HttpUtil.get(server.url("/ping").toString());
            // The response is logged off the test thread, so the test polls for the first entry
            // under the tag before checking it.
            Host.await(() -> !ShadowLog.getLogsForTag("HttpUtil").isEmpty());
            assertEquals("onResponse::{\"ok\":true}", ShadowLog.getLogsForTag("HttpUtil").get(0).msg);
        }
    }

    @Test
    public void sensorsClicksAreTrackedWithTheirElementAndExtras() throws Exception {
        // This handler only prints exceptions that no code catches on any thread.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> error.printStackTrace());
        new SensorsDataInitalizer(app).initialize();
        // A copy-on-write list is used because the SDK may call trackEvent on its own thread while
        // the test reads the list.
        List<JSONObject> tracked = new CopyOnWriteArrayList<>();
        SensorsDataAPI.sharedInstance(app).addEventListener(new SAEventListener() {
            @Override
            public void trackEvent(JSONObject event) {
                tracked.add(event);
            }

            @Override
            public void login() {
            }

            @Override
            public void logout() {
            }

            @Override
            public void identify() {
            }

            @Override
            public void resetAnonymousId() {
            }
        });
        // Each of the next four calls lacks something: an element id, an event name, a context, or
        // properties. The count of 1 asserted below shows that none of them is tracked.
        SensorsUtil.click(app, "", "button", "x", null);
        SensorsUtil.track(app, "", new JSONObject());
        SensorsUtil.track(null, "AppClick", new JSONObject());
        SensorsUtil.track(app, "AppClick", null);
        // A null element type is filled from the extras ("banner"), the empty content is kept as
        // an empty string, and book_id stays the integer 7.
        SensorsUtil.click(app, "read_button", null, "", Map.of("element_type", "banner", "book_id", 7));
        Host.await(() -> !tracked.isEmpty());
        assertEquals(1, tracked.size());
        assertEquals("AppClick", tracked.get(0).getString("event"));
        JSONObject properties = tracked.get(0).getJSONObject("properties");
        assertEquals("read_button", properties.getString("element_id"));
        assertEquals("banner", properties.getString("element_type"));
        assertEquals("", properties.getString("element_content"));
        assertEquals(7, properties.getInt("book_id"));
    }

    @Test
    public void metaDataChannelAndMarketRules() {
        metaData().putString("QQ_APPID", "HB_1106");
        // The "HB_" prefix of the stored value is dropped, and a missing key reads as an empty
        // string, not null.
        assertEquals("1106", SystemUtil.getMetaData(app, "QQ_APPID"));
        assertEquals("", SystemUtil.getMetaData(app, "MISSING_KEY"));
        assertEquals("1.0.0", SystemUtil.getVersionName(app));
        assertEquals(1, SystemUtil.getVersionCode(app));

        metaData().putString("PackageId", "hb");
        // The channel is PackageId, a dash and the market: "hb-HUAWEI" maps to HUA_WEI and "hb-qq"
        // to YING_YONG_BAO, while an empty or unknown suffix gives no market.
        String[][] channels = {{"hb-vivo", "VIVO"}, {"hb-HUAWEI", "HUA_WEI"}, {"hb-qq", "YING_YONG_BAO"},
                {"hb-", null}, {"hb-unknown", null}};
        for (String[] channel : channels) {
            metaData().putString("UMENG_CHANNEL", channel[0]);
            AppMarket market = AppMarket.getAppMarket(app);
            assertEquals(channel[0], channel[1], market == null ? null : market.name());
        }
        metaData().putString("UMENG_CHANNEL", "hb-qq");
        // The qq channel counts as an audit channel and vivo does not.
        assertTrue(SystemUtil.isAuditChannel(app));
        metaData().putString("UMENG_CHANNEL", "hb-vivo");
        assertEquals(false, SystemUtil.isAuditChannel(app));
    }

    @Test
    public void okHttpDnsAsksTheDnsServiceForItsOwnHostsOnceInitialized() throws Exception {
        // The static flag is cleared so that OkHttpDns starts out in its uninitialized path and
        // falls back to system resolution.
        AliyunDNSInitalizer.IS_ALIYUN_DNS_INITED = false;
        assertTrue(OkHttpDns.lookup("localhost").get(0).isLoopbackAddress());

        new AliyunDNSInitalizer(app).initialize();
        DNSResolver.getInstance().setAnswer("read.ihuaben.com", "127.0.0.5");
        // The service's answer is used for this host once the initializer has run.
        assertEquals("127.0.0.5", OkHttpDns.lookup("read.ihuaben.com").get(0).getHostAddress());
        DNSResolver.getInstance().setAnswer("read.ihuaben.com", "127.0.0.6");
        assertEquals("127.0.0.5", OkHttpDns.lookup("read.ihuaben.com").get(0).getHostAddress());
        // localhost still resolves to loopback after initialization, because the service is only
        // asked for the app's own hosts.
        assertTrue(OkHttpDns.lookup("localhost").get(0).isLoopbackAddress());
    }
}

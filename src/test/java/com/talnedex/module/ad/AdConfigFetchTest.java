/*
 * Checks that the ad config initializer requests the placement config over HTTP and turns the
 * answer into per-position ad objects in AdConfig's static AD_POSITIONS map. Each test queues a
 * canned answer on a local mock server through LocalServers, runs AdConfigInitalizer.initialize,
 * and then polls with Host.await until the positions appear, because they are stored after the
 * request finishes rather than during the call. The map and the URL are static, so both are reset
 * around every test to keep one test's positions or host from carrying into the next.
 */
package com.talnedex.module.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.talnedex.Host;
import com.talnedex.LocalServers;
import com.talnedex.bootstrap.initialization.AdConfigInitalizer;
import com.talnedex.module.ad.common.AdConfig;
import com.talnedex.module.ad.core.AdFeed;
import com.talnedex.module.ad.core.AdReward;
import com.talnedex.module.ad.core.AdSplash;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdConfigFetchTest {
    /** "User" comes last: once it is stored, the whole config has been built. */
    static final String CONFIG = "{\"code\":0,\"data\":{\"adPositions\":["
            + "{\"code\":\"ChapterFeed\",\"placementId\":\"p1\",\"adType\":1,\"adFeedType\":2},"
            + "{\"code\":\"Splash\",\"placementId\":\"p4\",\"adType\":2},"
            + "{\"code\":\"CountDownRewardVedio\",\"placementId\":\"p2\",\"adType\":3},"
            + "{\"code\":\"Interstitial\",\"placementId\":\"p5\",\"adType\":4},"
            + "{\"code\":\"ChapterInterstitial\",\"placementId\":\"p1\",\"adType\":1,\"adFeedType\":1},"
            + "{\"code\":\"User\",\"placementId\":\"p1\",\"adType\":1,\"adFeedType\":3}]}}";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    @After
    public void newProcess() throws Exception {
        LocalServers.install();
        ((Map<?, ?>) Host.staticField(AdConfig.class, "AD_POSITIONS")).clear();
        // Sets URL back to the primary endpoint, because the failover test expects later fetches
        // to keep going to the backup host.
        Host.setStaticField(AdConfig.class, "URL", "https://api.storyhost.example/support/advertising/getToponConfig");
    }

    /**
     * Starts the fetch and blocks up to five seconds for the request to reach the server.
     * MockWebServer.takeRequest returns null on timeout, which lets callers assert that a request
     * was sent.
     */
    private RecordedRequest fetch(okhttp3.mockwebserver.MockWebServer server) throws Exception {
        new AdConfigInitalizer(app).initialize();
        return server.takeRequest(5, TimeUnit.SECONDS);
    }

    @Test
    public void fetchesTheConfigWithDefaultHeadersAndBuildsThePositions() throws Exception {
        LocalServers.answer(LocalServers.primary, 200, CONFIG);
        RecordedRequest request = fetch(LocalServers.primary);
        // Waits for "User" in particular because it is the last position in CONFIG.
        Host.await(() -> AdConfig.getAd("User") != null);

        // Only the prefix is checked, so the value of the t query parameter is not pinned.
        assertTrue(request.getPath().startsWith("/support/advertising/getToponConfig?t="));
        assertEquals("application/json;charset=UTF-8", request.getHeader("Content-Type"));
        assertEquals("ihuaben - TalneDex", request.getHeader("User-Agent"));
        assertEquals("ANDROID", request.getHeader("plantype"));
        assertEquals("1.0.0", request.getHeader("version"));
        assertEquals("YOUR_PACKAGE_ID", request.getHeader("packageid"));
        assertEquals("YOUR_PACKAGE_ID-YOUR_CHANNEL", request.getHeader("umengchannel"));
        // Only the header's presence is checked, because its value depends on the device that runs
        // the test.
        assertTrue(request.getHeaders().names().contains("devicebrand"));
        assertTrue(AdConfig.getAd("User") instanceof AdFeed);
        assertTrue(AdConfig.getAd("ChapterFeed") instanceof AdFeed);
        assertTrue(AdConfig.getAd("Splash") instanceof AdSplash);
        assertTrue(AdConfig.getAd("CountDownRewardVedio") instanceof AdReward);
        assertNull(AdConfig.getAd("Interstitial"));
        assertNull(AdConfig.getAd("ChapterInterstitial"));
    }

    @Test
    public void auditChannelDropsChapterFeed() throws Exception {
        // Writes UMENG_CHANNEL into the app's manifest metadata. With this channel the test
        // expects ChapterFeed to be left out while User is still built.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("UMENG_CHANNEL", "hb-qq");
        LocalServers.answer(LocalServers.primary, 200, CONFIG);
        fetch(LocalServers.primary);
        Host.await(() -> AdConfig.getAd("User") != null);
        assertTrue(AdConfig.getAd("User") instanceof AdFeed);
        assertNull(AdConfig.getAd("ChapterFeed"));
    }

    @Test
    public void aConfigWithoutPositionsKeepsNothingAndTheNextCallFetchesAgain() throws Exception {
        // A body with a nonzero code and a body with an empty list both still produce a request,
        // so neither answer leaves behind anything that would stop the next call from fetching.
        LocalServers.answer(LocalServers.primary, 200, "{\"code\":500,\"data\":{\"adPositions\":[]}}");
        assertTrue(fetch(LocalServers.primary) != null);
        LocalServers.answer(LocalServers.primary, 200, "{\"code\":0,\"data\":{\"adPositions\":[]}}");
        assertTrue(fetch(LocalServers.primary) != null);
        // The condition never holds, so pending work gets the whole wait before the check that
        // nothing was stored.
        Host.await(() -> false);
        assertNull(AdConfig.getAd("User"));

        LocalServers.answer(LocalServers.primary, 200, CONFIG);
        assertTrue(fetch(LocalServers.primary) != null);
        Host.await(() -> AdConfig.getAd("User") != null);
        assertTrue(AdConfig.getAd("User") instanceof AdFeed);
    }

    @Test
    public void aFailedRequestSwitchesOnceToTheBackupHost() throws Exception {
        // The primary refuses connections, and the test expects the initializer to move on to the
        // backup within twenty seconds.
        LocalServers.refuse(LocalServers.primary);
        LocalServers.answer(LocalServers.backup, 200, CONFIG);
        new AdConfigInitalizer(app).initialize();
        assertTrue(LocalServers.backup.takeRequest(20, TimeUnit.SECONDS).getPath().startsWith("/support/advertising/"));
        Host.await(() -> AdConfig.getAd("User") != null);
        assertTrue(AdConfig.getAd("User") instanceof AdFeed);

        // The backup failing too is only logged: no third host, no retry.
        ((Map<?, ?>) Host.staticField(AdConfig.class, "AD_POSITIONS")).clear();
        LocalServers.refuse(LocalServers.backup);
        // The counts are taken before the second run so that only new requests are compared. An
        // unchanged primary count shows that the second run went straight to the backup host.
        int primaryRequests = LocalServers.primary.getRequestCount();
        int backupRequests = LocalServers.backup.getRequestCount();
        new AdConfigInitalizer(app).initialize();
        Host.await(() -> false);
        assertTrue(LocalServers.backup.getRequestCount() > backupRequests);
        assertEquals(primaryRequests, LocalServers.primary.getRequestCount());
        assertNull(AdConfig.getAd("User"));
    }
}

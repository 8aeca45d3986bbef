/*
 * Tests the feedback bridge as one ordered sequence. Before the initializer runs,
 * getFeedbackUnreadCount takes the fail callback with -1 and a not-initialized message. After
 * AliyunFeedbackInitalizer.initialize, openFeedback opens the feedback screen once and copies only
 * the string, boolean and number entries of the map into appExtInfo. The unread count then reaches
 * the success callback.
 */
package com.talnedex.module.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.talnedex.Host;
import com.talnedex.bootstrap.initialization.AliyunFeedbackInitalizer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AliyunFeedbackTest {

    @Test
    public void feedbackOpensWithExtInfoAndReportsUnreadCount() throws Exception {
        // Clearing the static application field puts FeedbackAPI back in its uninitialized state,
        // whatever earlier tests in the same JVM left there.
        FeedbackAPI.application = null;
        AliyunFeedbackModule feedback = Host.module(Host.start(), AliyunFeedbackModule.class);
        List<Object> calls = new ArrayList<>();
        feedback.getFeedbackUnreadCount(args -> calls.add("success " + Arrays.toString(args)),
                args -> calls.add("fail " + Arrays.toString(args)));
        assertEquals("fail [-1, FeedbackAPI is not initialized]", calls.get(0));

        new AliyunFeedbackInitalizer(RuntimeEnvironment.getApplication()).initialize();
        // The count is read before opening so the check counts only this call's open.
        int opened = FeedbackAPI.openCount;
        feedback.openFeedback(JavaOnlyMap.of("uid", "u1", "vip", true, "level", 3,
                "tags", JavaOnlyArray.of("a"), "none", null));
        assertEquals(opened + 1, FeedbackAPI.openCount);
        assertEquals("u1", FeedbackAPI.appExtInfo.getString("uid"));
        assertEquals(true, FeedbackAPI.appExtInfo.getBoolean("vip"));
        // The integer 3 from the map comes back as the double 3.0.
        assertEquals(3.0, FeedbackAPI.appExtInfo.get("level"));
        // The array entry and the null entry are both left out of appExtInfo.
        assertFalse(FeedbackAPI.appExtInfo.has("tags") || FeedbackAPI.appExtInfo.has("none"));

        FeedbackAPI.unreadCount = 2;
        feedback.getFeedbackUnreadCount(args -> calls.add("success " + Arrays.toString(args)),
                args -> calls.add("fail " + Arrays.toString(args)));
        // Index 1 is the second callback, after the failure recorded at index 0.
        assertEquals("success [2]", calls.get(1));
    }
}

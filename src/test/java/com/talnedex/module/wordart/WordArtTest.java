/*
 * Tests the fontPath prop of the WordArtManager view. A path to an existing font file changes the
 * typeface of the view's first TextView child. A path that does not exist only shows a toast, and
 * a null path leaves the current typeface as it is.
 */
package com.talnedex.module.wordart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.react.bridge.JavaOnlyMap;
import com.talnedex.Host;
import com.talnedex.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WordArtTest {
    /**
     * This is a system font on the machine that runs the test, so the first assertion depends on
     * that file being there.
     */
    private static final String FONT = "/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf";

    @Test
    public void fontPathSetsTheTypefaceOnlyWhenTheFileExists() {
        MainActivity activity = Host.start();
        LinearLayout view = Host.createView(activity, "WordArtManager", 61, "fontPath", FONT);
        TextView text = (TextView) view.getChildAt(0);
        Typeface font = text.getTypeface();
        assertNotEquals(Typeface.DEFAULT, font);

        Host.<LinearLayout>viewManager(activity, "WordArtManager").updateProperties(view, JavaOnlyMap.of("fontPath", "/nonexistent/font.ttf"));
        assertEquals("文件不存在", ShadowToast.getTextOfLatestToast());
        // The typeface is compared with the one loaded earlier, which proves a failed path does
        // not reset it to the default.
        assertEquals(font, text.getTypeface());
        Host.<LinearLayout>viewManager(activity, "WordArtManager").updateProperties(view, JavaOnlyMap.of("fontPath", null));
        assertEquals(font, text.getTypeface());
    }
}

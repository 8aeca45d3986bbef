package com.talnedex.util;

import android.view.View;

public class UIUtils {

    /**
     * Children added natively are not laid out by the React Native host, so the view is measured
     * and laid out again at its current size.
     */
    public static void refreshLayout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }
}

// Stand-in for TopOn's ATAdStatusInfo, and the load every ad kind shares: a request is answered on
// the main looper, filled when a run has filled the placement, else "no fill".
package com.anythink.core.api;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public class ATAdStatusInfo {
    private boolean loading;
    private ATAdMaterial ready;

    public boolean isLoading() {
        return loading;
    }

    public boolean isReady() {
        return ready != null;
    }

    public ATAdInfo getATTopAdInfo() {
        return ready == null ? null : new ATAdInfo(ready.networkFirmId);
    }

    public ATAdMaterial take() {
        ATAdMaterial material = ready;
        ready = null;
        return material;
    }

    public void load(String placementId, Runnable loaded, Consumer<AdError> failed) {
        if (loading) {
            return;
        }
        loading = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            loading = false;
            ready = ATSDK.filled(placementId);
            if (ready != null) {
                loaded.run();
            } else {
                failed.accept(new AdError("4001", "no fill: " + placementId));
            }
        });
    }
}

// Stand-in for GDT's ad manager: the open-or-install dialog lists the apps downloaded through ads
// and not yet installed or opened. None are here unless a run sets them.
package com.qq.e.comm.managers;

import com.qq.e.ads.dfa.GDTAppDialogClickListener;

public class GDTAdManager {
    private int pendingApps;

    public void setPendingApps(int count) {
        pendingApps = count;
    }

    public int showOpenOrInstallAppDialog(GDTAppDialogClickListener listener) {
        return pendingApps;
    }
}

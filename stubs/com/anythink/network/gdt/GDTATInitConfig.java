// Stand-in for TopOn's GDT adapter init config: the GDT app id.
package com.anythink.network.gdt;

import com.anythink.core.api.ATInitConfig;

public class GDTATInitConfig implements ATInitConfig {
    public final String appId;

    public GDTATInitConfig(String appId) {
        this.appId = appId;
    }
}

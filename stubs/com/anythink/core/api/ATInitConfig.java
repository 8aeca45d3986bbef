// Stand-in for TopOn's ATInitConfig: one network's own init settings.
package com.anythink.core.api;

public interface ATInitConfig {
}

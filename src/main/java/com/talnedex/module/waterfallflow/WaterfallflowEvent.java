/*
 * Event names the waterfall view emits to JavaScript; toString returns the exact string passed to
 * the emitter.
 */
package com.talnedex.module.waterfallflow;

public enum WaterfallflowEvent {
    ONREFRESH("onRefresh"),
    LOADMOREDATA("loadMoreData"),
    ONITEMCLICK("onItemClick");
    private String name;

    WaterfallflowEvent(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}

/*
 * Tests the two-column waterfall list, which is driven by dataList, a JSON array string that
 * JavaScript sets one batch at a time. show builds the view through its view manager and sends the
 * first batch; send applies a new dataList and drains the looper; pull turns the spinner on and
 * calls the refresh listener directly. Together the helpers check that batches append, that an
 * empty string adds nothing, that reaching the bottom asks for more once per batch, that a pull
 * while a load is pending is dropped, and that a pull empties the list until the next batch
 * replaces it.
 */
package com.talnedex.module.waterfallflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.talnedex.Host;
import com.talnedex.MainActivity;
import com.talnedex.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WaterfallFlowTest {
    /**
     * State shared by the helpers; show rebuilds all of it for each test.
     */
    private MainActivity activity;
    private ReactApplicationContext react;
    private WaterfallFlowView view;
    private RecyclerView list;

    private void show(String dataList) {
        activity = Host.start();
        react = Host.react(activity);
        view = Host.createView(activity, "WaterfallFlowManager", 51);
        activity.setContentView(view);
        // Draining the looper lets the layout pass run before the recycler is looked up.
        Host.idle();
        list = view.findViewById(R.id.recyclerview_friend);
        send(dataList);
    }

    /** JavaScript sends the next batch. */
    private void send(String dataList) {
        // updateProperties goes through the manager's prop setters, as a prop change from
        // JavaScript would.
        Host.<WaterfallFlowView>viewManager(activity, "WaterfallFlowManager").updateProperties(view, JavaOnlyMap.of("dataList", dataList));
        Host.idle();
    }

    /** The user pulls the list down: the spinner shows and the listener hears of it. */
    private SwipeRefreshLayout pull() throws Exception {
        SwipeRefreshLayout refresh = view.findViewById(R.id.swipeRefreshLayout);
        // The listener field is not public, so it is read by reflection to fire a refresh without
        // a touch gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The spinner is turned on first, as a real pull would, so the test can see whether the
        // view turns it off.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        return refresh;
    }

    private String title(int position) {
        // findViewHolderForAdapterPosition returns null for positions not laid out, so only
        // on-screen positions can be read.
        return ((android.widget.TextView) list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.item_title)).getText().toString();
    }

    @Test
    public void itemsShowInTwoColumnsAndATapReportsTheStory() {
        show("[{\"id\":1,\"title\":\"斗破苍穹\"},{\"id\":2,\"title\":\"凡人修仙传\"}]");
        assertEquals(2, ((StaggeredGridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("凡人修仙传", title(1));

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The click payload is the event's third argument, and it carries the item id 2 as the
        // string "2".
        ReadableMap click = (ReadableMap) Host.events(react, "onItemClick").get(0).args.get(2);
        assertEquals("2", click.getString("storyId"));
    }

    @Test
    public void batchesAppendAndLoadMoreWaitsForTheNextOne() throws Exception {
        show("[{\"id\":1,\"title\":\"A\"}]");
        // The list fits on screen: its bottom is reached, and JavaScript is asked once for more.
        assertEquals(1, Host.events(react, "loadMoreData").size());
        // A pull while that load is pending is ignored, and its spinner stops.
        assertFalse(pull().isRefreshing());
        assertEquals(0, Host.events(react, "onRefresh").size());
        // A new layout while the load is still pending does not ask again, so the count stays at
        // 1.
        list.requestLayout();
        Host.idle();
        assertEquals(1, Host.events(react, "loadMoreData").size());

        // An empty dataList leaves the single item in place.
        send("");
        assertEquals(1, list.getAdapter().getItemCount());
        send("[{\"id\":2,\"title\":\"B\"},{\"id\":3,\"title\":\"C\"}]");
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("C", title(2));
        // The new batch brings the bottom into view again, so a second load-more request is sent.
        assertEquals(2, Host.events(react, "loadMoreData").size());
    }

    @Test
    public void pullToRefreshEmptiesTheListUntilTheNextBatchReplacesIt() throws Exception {
        // A list taller than the screen: its bottom is not reached, so no load-more is pending.
        StringBuilder books = new StringBuilder("[");
        // Sixty items are enough to overflow the screen.
        for (int id = 1; id <= 60; id++) {
            books.append(id > 1 ? "," : "").append("{\"id\":").append(id).append(",\"title\":\"书").append(id).append("\"}");
        }
        show(books.append("]").toString());
        assertEquals(0, Host.events(react, "loadMoreData").size());
        SwipeRefreshLayout refresh = pull();
        assertEquals(1, Host.events(react, "onRefresh").size());
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(refresh.isRefreshing());
        list.scrollBy(0, 500);

        // The batch after a refresh replaces the list rather than appending to it, and it stops
        // the spinner.
        send("[{\"id\":9,\"title\":\"新书\"}]");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("新书", title(0));
        assertFalse(refresh.isRefreshing());
    }
}

/*
 * Shows a two-column vertical staggered grid inside a pull-to-refresh layout and drives paging
 * through React Native events. A pull clears the list and emits onRefresh, and reaching the bottom
 * emits loadMoreData. JavaScript answers both by calling setDataList with a JSON array string,
 * which is appended to the same dataList the adapter was built with. isLoading is set when a
 * request goes out and cleared only by setDataList, so further bottom hits are ignored and further
 * pulls are cancelled meanwhile. Tapping an item emits onItemClick with that item's id.
 */
package com.talnedex.module.waterfallflow;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.talnedex.R;
import com.talnedex.util.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 瀑布流
 */
public class WaterfallFlowView extends LinearLayout {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private WaterfallAdapter adapter;
    /**
     * The same list instance is handed to the adapter in initView, so it is only cleared and
     * appended to, never reassigned.
     */
    private List<Map<String, Object>> dataList = new ArrayList<>();
    private ThemedReactContext themedReactContext;
    /**
     * True from the moment an event asks JavaScript for data until the next non-empty setDataList
     * call.
     */
    private boolean isLoading = false;

    public WaterfallFlowView(ThemedReactContext themedReactContext) {
        super(themedReactContext);
        this.themedReactContext = themedReactContext;
        init();
    }

    private void init() {
        LayoutInflater mInflater = (LayoutInflater) themedReactContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.waterfallflow_layout, this, true);

        recyclerView = findViewById(R.id.recyclerview_friend);

        // initView must run first: it creates the adapter and finds the refresh layout that
        // initListener registers on.
        initView();
        initListener();
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        //注册item点击回调
        adapter.setOnItemClickListener(new WaterfallAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position) {
                try {
                    // The position indexes dataList directly; the cast needs "id" to hold an
                    // Integer, and any failure is rethrown unchecked.
                    Map<String, Object> entity = dataList.get(position);
                    int id = (int)entity.get("id");
                    WritableMap writableMap = Arguments.createMap();
                    writableMap.putString("storyId",id + "");
                    sendEvent(themedReactContext, WaterfallFlowView.this, WaterfallflowEvent.ONITEMCLICK, writableMap);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!isLoading) {
                    refreshData();
                } else {
                    // A load-more is pending: the pull is ignored, so its spinner stops.
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) is false once the list cannot move further down; this
                // callback fires on each scroll step, so isLoading keeps only the first bottom hit
                // from emitting.
                super.onScrolled(recyclerView, dx, dy);

                // 判断是否滑到底部
                if (!recyclerView.canScrollVertically(1) && !isLoading) {
                    // 滑到底部，加载更多数据
                    loadMoreData();
                }
            }
        });
    }


    /**
     * 设置数据
     */
    public void setDataList(String dataList) {
        // A null or empty string changes nothing, including isLoading.
        if (dataList != null && !"".equals(dataList)) {
            isLoading = true;
            List<Map<String, Object>> currentDataList = parseJsonToList(dataList);

            // After a refresh the list is empty, so the new page takes the else branch, which is
            // the only place here that stops the refresh spinner.
            if (this.dataList != null && this.dataList.size() > 0) {
                // 追加数据，使用notifyItemRangeInserted插入Item
                this.dataList.addAll(currentDataList);
                int additionalCount = currentDataList.size();
                // Example: with 10 items shown and 6 parsed, the list grows to 16 and the insert
                // is reported at position 10 for 6 items.
                adapter.notifyItemRangeInserted(this.dataList.size() - additionalCount, additionalCount);
            } else {
                // 列表为空，直接填充并结束刷新
                this.dataList.addAll(currentDataList);
                adapter.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);
            }

            isLoading = false;
            UIUtils.refreshLayout(this);
        }
    }


    /**
     * 加载更多数据
     */
    private void loadMoreData() {
        isLoading = true;
        // 通知JS加载数据
        sendEvent(themedReactContext, this, WaterfallflowEvent.LOADMOREDATA, null);
    }

    /**
     * 刷新
     */
    private void refreshData() {
        // Clearing before the event makes stale items vanish at once and lets the reply to
        // onRefresh land in the empty-list branch of setDataList.
        swipeRefreshLayout.setRefreshing(true);
        // 清空数据并通知JS刷新
        isLoading = true;
        dataList.clear();
        adapter.notifyDataSetChanged();
        sendEvent(themedReactContext, this, WaterfallflowEvent.ONREFRESH, null);
    }


    private void initView() {
        // 设置RecyclerView的布局管理器
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));

        adapter = new WaterfallAdapter(themedReactContext, dataList);

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 将json数组转List<Map>
     */
    public static List<Map<String, Object>> parseJsonToList(String json) {
        // Each element must be a JSON object; each is copied into its own HashMap that holds the
        // same values fastjson parsed.
        JSONArray jsonArray = JSON.parseArray(json);
        List<Map<String, Object>> list = new ArrayList<>();

        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            Map<String, Object> map = new HashMap<>(jsonObject);
            list.add(map);
        }

        return list;
    }

    public void sendEvent(ThemedReactContext reactContext, LinearLayout view, WaterfallflowEvent event, WritableMap data) {
        try {
            // The event is addressed by this view's id, with the enum's string as its name and
            // data possibly null; exceptions are printed and dropped.
            reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(view.getId(), event.toString(), data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

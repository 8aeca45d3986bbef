/*
 * RecyclerView adapter that renders one item per map in a list, showing that map's title value in
 * a TextView inflated from waterfallflow_item. The list is stored by reference, not copied, so
 * whoever changes it must call the adapter's notify methods afterwards. Clicks are reported by
 * adapter position through an optional listener.
 */
package com.talnedex.module.waterfallflow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talnedex.R;

import java.util.List;
import java.util.Map;

/**
 * 瀑布流适配器：展示列表中每一项的title。列表由WaterfallFlowView持有并原地修改。
 */
public class WaterfallAdapter extends RecyclerView.Adapter<WaterfallAdapter.ViewHolder> {

    private final Context context;
    private final List<Map<String, Object>> dataList;
    /**
     * May stay null; clicks are then ignored.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public WaterfallAdapter(Context context, List<Map<String, Object>> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the view itself; parent is still
        // passed so the item's layout params are resolved against it.
        View view = LayoutInflater.from(context).inflate(R.layout.waterfallflow_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // String.valueOf turns a missing or null title into the text null instead of throwing; a
        // non-string title shows its toString form.
        holder.title.setText(String.valueOf(dataList.get(position).get("title")));
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // The position is read at click time, not taken from bind time, so inserts or
                // removals after binding still report the current index. It is NO_POSITION (-1)
                // while the holder is being removed.
                onItemClickListener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Size of the shared list the owner mutates.
        return dataList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder so binding does not repeat findViewById.
            title = itemView.findViewById(R.id.item_title);
        }
    }
}

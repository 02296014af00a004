// Stand-in for BGABaseAdapter 1.2.x (cn.bingoogolapple.baseadapter), not served here: only the members this app calls.
package cn.bingoogolapple.baseadapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** Finds (and caches) the views of one item and sets their content. */
public class BGAViewHolderHelper {
    protected final SparseArray<View> mViews = new SparseArray<>();
    protected final RecyclerView mRecyclerView;
    protected final BGARecyclerViewHolder mRecyclerViewHolder;
    protected final View mConvertView;

    public BGAViewHolderHelper(RecyclerView recyclerView, BGARecyclerViewHolder recyclerViewHolder) {
        mRecyclerView = recyclerView;
        mRecyclerViewHolder = recyclerViewHolder;
        mConvertView = recyclerViewHolder.itemView;
    }

    /** Taps on this child view go to the adapter's item-child click listener. */
    public void setItemChildClickListener(int viewId) {
        getView(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BGAOnItemChildClickListener listener = mRecyclerViewHolder.mAdapter.mOnItemChildClickListener;
                if (listener != null) {
                    listener.onItemChildClick(mRecyclerView, v, getPosition());
                }
            }
        });
    }

    /** The view with this id in the item, or null if the item has none. */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public ImageView getImageView(int viewId) {
        return getView(viewId);
    }

    public View getConvertView() {
        return mConvertView;
    }

    /**
     * This stub's helper serves only RecyclerView items, so the position always comes from the
     * holder. The library's helper can also back AdapterView items, where it keeps its own
     * position.
     */
    public int getPosition() {
        return mRecyclerViewHolder.getAdapterPositionWrapper();
    }

    public BGAViewHolderHelper setText(int viewId, CharSequence text) {
        TextView textView = getView(viewId);
        textView.setText(text);
        return this;
    }

    public BGAViewHolderHelper setVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    public BGAViewHolderHelper setTextColorRes(int viewId, int textColorResId) {
        return setTextColor(viewId, ContextCompat.getColor(mConvertView.getContext(), textColorResId));
    }

    public BGAViewHolderHelper setTextColor(int viewId, int textColor) {
        TextView textView = getView(viewId);
        textView.setTextColor(textColor);
        return this;
    }

    public BGAViewHolderHelper setBackgroundRes(int viewId, int backgroundResId) {
        getView(viewId).setBackgroundResource(backgroundResId);
        return this;
    }

    public BGAViewHolderHelper setImageResource(int viewId, int imageResId) {
        getImageView(viewId).setImageResource(imageResId);
        return this;
    }
}

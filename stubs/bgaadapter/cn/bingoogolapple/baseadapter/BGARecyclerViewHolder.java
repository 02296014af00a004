// Stand-in for BGABaseAdapter 1.2.x (cn.bingoogolapple.baseadapter), not served here: only the members this app calls.
package cn.bingoogolapple.baseadapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Holds one item view and its helper; a tap on the item goes to the adapter's item click listener. */
public class BGARecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    protected final BGARecyclerViewAdapter<?> mAdapter;
    protected final RecyclerView mRecyclerView;
    protected final BGAViewHolderHelper mViewHolderHelper;

    public BGARecyclerViewHolder(BGARecyclerViewAdapter<?> adapter, RecyclerView recyclerView, View itemView) {
        super(itemView);
        mAdapter = adapter;
        mRecyclerView = recyclerView;
        itemView.setOnClickListener(this);
        mViewHolderHelper = new BGAViewHolderHelper(recyclerView, this);
    }

    public BGAViewHolderHelper getViewHolderHelper() {
        return mViewHolderHelper;
    }

    /** The item's position in the adapter's data, header views not counted. */
    public int getAdapterPositionWrapper() {
        return getAdapterPosition() - mAdapter.getHeadersCount();
    }

    @Override
    public void onClick(View v) {
        if (mAdapter.mOnRVItemClickListener != null) {
            mAdapter.mOnRVItemClickListener.onRVItemClick(mRecyclerView, v, getAdapterPositionWrapper());
        }
    }
}

// Stand-in for BaseRecyclerViewAdapterHelper 2.9.x (com.chad.library.adapter.base), not served here: only the members this app calls.
package com.chad.library.adapter.base.entity;

/** An item that says which of a multi-type adapter's layouts shows it. */
public interface MultiItemEntity {
    int getItemType();
}

// Stand-in for MZBannerView 2.0.x (com.zhouwei.mzbanner), not served here: only the members this app calls.
package com.zhouwei.mzbanner.holder;

public interface MZHolderCreator<VH extends MZViewHolder> {
    VH createViewHolder();
}

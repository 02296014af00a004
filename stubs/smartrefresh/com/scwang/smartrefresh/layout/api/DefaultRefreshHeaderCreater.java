// Stand-in for SmartRefreshLayout 1.0.4 (com.scwang.smartrefresh), not served here: only the members this app calls.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshHeaderCreater {
    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}

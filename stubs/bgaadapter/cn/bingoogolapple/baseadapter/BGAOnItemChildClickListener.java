// Stand-in for BGABaseAdapter 1.2.x (cn.bingoogolapple.baseadapter), not served here: only the members this app calls.
package cn.bingoogolapple.baseadapter;

import android.view.View;
import android.view.ViewGroup;

public interface BGAOnItemChildClickListener {
    void onItemChildClick(ViewGroup parent, View childView, int position);
}

/*
 * Connects JSWebActivity to its layout. The constructor finds the header, web view and content
 * layout by id, stores them in the activity, and makes the back layout call backPressed. unbind
 * nulls those fields and removes the listener, and it throws if it is called a second time.
 */
package com.fensazo.android.child.ui.parent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fensazo.android.child.R;
import com.fensazo.android.child.view.MyWebView;
import com.fensazo.commonlib.view.HeaderView;

public class JSWebActivity_ViewBinding implements Unbinder {
    private JSWebActivity target;

    private View viewHeaderBack;

    @UiThread
    public JSWebActivity_ViewBinding(JSWebActivity target) {
        // Searches from the window's decor view, so every view in the content can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public JSWebActivity_ViewBinding(final JSWebActivity target, View source) {
        this.target = target;

        View view;
        target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.headerView, "field 'mHeaderView'", HeaderView.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", MyWebView.class);
        target.mLayout = Utils.findRequiredViewAsType(source,R.id.layout_content,"field 'mLayout'",RelativeLayout.class);
        // The back layout is only a click target with no field; a missing id throws.
        view = Utils.findRequiredView(source, R.id.layout_header_back, "method 'backPressed'");
        viewHeaderBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.backPressed();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        JSWebActivity target = this.target;
        // target is cleared on the first call, so a second call is detected here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mHeaderView = null;
        target.mWebView = null;
        target.mLayout = null;

        // Detaching the listener removes the click path to the activity whose fields were just
        // cleared.
        viewHeaderBack.setOnClickListener(null);
        viewHeaderBack = null;
    }
}

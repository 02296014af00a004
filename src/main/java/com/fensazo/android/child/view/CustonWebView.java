/*
 * A WebView that passes every scroll position change, after the superclass handles it, to one
 * optional listener; setting null stops the calls.
 */
package com.fensazo.android.child.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class CustonWebView extends WebView {

    private OnScrollChangeListener scrollListener;
    public CustonWebView(Context context) {
        super(context);
    }

    public CustonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustonWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four values arrive in View's order, new horizontal and vertical offset first and then
     * the previous ones, and are forwarded unchanged.
     */
    @Override
    protected void onScrollChanged(int pl, int pt, int l, int t) {
        super.onScrollChanged(pl, pt, l, t);
        if(null != scrollListener){
            scrollListener.onWebScrolled(pl, pt, l, t);
        }
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener){
        scrollListener = listener;
    }

    public interface OnScrollChangeListener{
        void onWebScrolled(int pl, int pt, int l, int t);
    }
}

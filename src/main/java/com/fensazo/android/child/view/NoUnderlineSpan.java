/*
 * A URLSpan that draws its text in the paint's link colour with no underline, leaving the URL and
 * click handling to URLSpan.
 */
package com.fensazo.android.child.view;

import android.annotation.SuppressLint;
import android.text.TextPaint;
import android.text.style.URLSpan;

@SuppressLint("ParcelCreator")
public class NoUnderlineSpan extends URLSpan {
    public NoUnderlineSpan(String url) {
        super(url);
    }
    @Override
    public void updateDrawState(TextPaint ds) {
        if (ds != null) {
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);// 去掉下划线
        }
    }
}

/*
 * Builds styled text piece by piece. append records where the new piece starts, and each style
 * setter then covers only that last piece, so styles must follow the append they belong to. create
 * hands back the builder itself, so later appends also change the returned text.
 */
package com.fensazo.commonlib.utils;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

/**
 * 拼接带样式的文字：样式设置在最后追加的一段上
 */
public class SpanUtils {

    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    /**
     * 最后追加的一段的起点
     */
    private int start;

    public SpanUtils append(CharSequence text) {
        // If a style is set before any append, both start and length are 0 and the span covers
        // nothing.
        start = builder.length();
        builder.append(text);
        return this;
    }

    public SpanUtils appendLine() {
        // After this call the last piece is only "\n", so styles set next cover just the line
        // break.
        return append("\n");
    }

    public SpanUtils setForegroundColor(int color) {
        return setSpan(new ForegroundColorSpan(color));
    }

    public SpanUtils setBold() {
        return setSpan(new StyleSpan(Typeface.BOLD));
    }

    /**
     * @param size 字号，px
     */
    public SpanUtils setFontSize(int size) {
        return setSpan(new AbsoluteSizeSpan(size));
    }

    public SpanUtils setClickSpan(ClickableSpan clickSpan) {
        return setSpan(clickSpan);
    }

    public SpannableStringBuilder create() {
        return builder;
    }

    private SpanUtils setSpan(Object span) {
        // The exclusive flags stop text appended later from growing an existing span.
        builder.setSpan(span, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }
}

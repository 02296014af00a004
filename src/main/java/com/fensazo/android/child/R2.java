package com.fensazo.android.child;

/**
 * Styleable arrays the custom views pass to obtainStyledAttributes. The views read the attributes
 * by position, so each array must keep the attr order of its declare-styleable in
 * res/values/attrs.xml.
 */
public final class R2 {

    public static final class Styleables {
        public static final int[] MarqueeViewStyle = R.styleable.MarqueeViewStyle;
        public static final int[] DashView = R.styleable.DashView;
        public static final int[] LineWaveVoiceView = R.styleable.LineWaveVoiceView;
        public static final int[] AutoEditTextView = R.styleable.AutoEditTextView;
        public static final int[] MyItemView = R.styleable.MyItemView;
        public static final int[] ExpandTextView = R.styleable.ExpandTextView;
    }
}

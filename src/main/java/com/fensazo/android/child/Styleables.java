package com.fensazo.android.child;

/**
 * Styleable array of view/VerificationCodeView, read by position like those in R2.Styleables.
 */
public final class Styleables {
    public static final int[] VerificationCodeView = R.styleable.VerificationCodeView;
}

/*
 * Callback that receives each page view and its position from the transformer.
 */
package com.fensazo.android.child.view.trans;

import android.view.View;

public interface TransformCallback {
    void transformPage(View view, float position);
}

// Stand-in for Android-PickerView 4.1.6: com.bigkoo.pickerview.listener.CustomListener.
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Hears the picker's custom layout once it is inflated, to wire its own buttons. */
public interface CustomListener {
    void customLayout(View v);
}

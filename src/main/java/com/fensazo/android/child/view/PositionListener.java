/*
 * Reports an item position when it changes and when it is selected.
 */
package com.fensazo.android.child.view;

public interface PositionListener {
    void onItemChanged(int position);
    void onItemSelected(int position);
}

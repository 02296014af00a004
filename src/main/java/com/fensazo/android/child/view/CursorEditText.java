/*
 * EditText whose input connection reports every key event sent by the soft keyboard to an optional
 * listener. Some keyboards delete a single character through deleteSurroundingText instead of
 * sending a key event. That call is turned into a DEL key press and release, so the listener sees
 * backspace either way.
 */
package com.fensazo.android.child.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

/**
 * EditText that reports key events sent by the soft keyboard, including delete
 */

public class CursorEditText extends AppCompatEditText {

    private OnKeyListener softKeyListener;

    public CursorEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CursorEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public CursorEditText(Context context) {
        super(context);

    }

    private class DeleteKeyInputConnection extends InputConnectionWrapper {

        public DeleteKeyInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            // The listener is told first and its return value is ignored; the event is always
            // passed on to the wrapped connection.
            if (softKeyListener != null) {
                softKeyListener.onKey(CursorEditText.this, event.getKeyCode(), event);
            }
            return super.sendKeyEvent(event);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // Only a one-character backspace is converted; other deletions go straight to the
            // wrapped connection.
            if (beforeLength == 1 && afterLength == 0) {
                // Because of &&, the release event is sent only if the press event succeeded.
                return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                        && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }

            return super.deleteSurroundingText(beforeLength, afterLength);
        }

    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Wraps the connection the normal EditText would create, so all other input behaves as
        // usual.
        return new DeleteKeyInputConnection(super.onCreateInputConnection(outAttrs), true);
    }

    /**
     * Sets the listener for key events sent through the input method
     */
    public void setSoftKeyListener(OnKeyListener softKeyListener) {
        this.softKeyListener = softKeyListener;
    }


}

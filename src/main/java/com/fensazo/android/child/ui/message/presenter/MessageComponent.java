package com.fensazo.android.child.ui.message.presenter;

/**
 * What the screens use of the message presenter: refreshing the unread badges, marking one
 * message read, and releasing the presenter. detach, detachView and dispose all release it; each
 * screen calls the name it knows.
 */
public interface MessageComponent {
    void loadMessages();

    void readMessage(int messageId);

    void detach();

    void detachView();

    void dispose();
}

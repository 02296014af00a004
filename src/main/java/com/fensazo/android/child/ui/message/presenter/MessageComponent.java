package com.fensazo.android.child.ui.message.presenter;

/**
 * What the screens use of the message presenter: refreshing the unread badges, marking one
 * message read, and releasing the presenter.
 */
public interface MessageComponent {
    void loadMessages();

    void readMessage(int messageId);

    void dispose();
}

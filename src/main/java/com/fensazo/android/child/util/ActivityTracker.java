/*
 * Queues popups (update notice, guide, push notice, character message) and shows them one at a
 * time over the activity AppApplication currently holds. Public entry points post to a Handler on
 * the main looper, so the queue and current are changed on the main thread whatever thread calls
 * them. enqueue places an entry by level and calls showNext; showNext takes the head into current
 * and builds its popup, and each popup's dismiss path calls onDismissed, which clears current and
 * shows the next. With no usable activity the queue waits until track is called.
 */
package com.fensazo.android.child.util;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import com.fensazo.android.child.AppApplication;
import com.fensazo.android.child.bean.DialogBean;
import com.fensazo.android.child.bean.VersionUpdateResult;
import com.fensazo.android.child.bean.character.CharacterMessageBean;
import com.fensazo.android.child.bean.push.PushBean;
import com.fensazo.android.child.prefs.AppPrefs;
import com.fensazo.android.child.ui.app.NotifySkipActivity;
import com.fensazo.android.child.view.DialogCallback;
import com.fensazo.android.child.view.UpdateDialog;
import com.fensazo.android.child.view.UpdateDialogs;
import com.fensazo.android.child.view.ConfirmPopup;
import com.fensazo.android.child.view.GuidePopup;
import com.fensazo.android.child.view.TipsPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹窗队列：在当前页面（AppApplication.currentActivity）上一次显示一个，level小的先显示；
 * 没有页面时等下一个页面显示（track）
 */
public class ActivityTracker {

    /**
     * 推送和弹出消息排在版本更新（1）和引导（2）之后
     */
    private static final int LEVEL_MESSAGE = 3;

    private static final ActivityTracker instance = new ActivityTracker();

    /**
     * Posting through this handler keeps queue and current on the main thread, where the popups
     * are built anyway.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * 等待显示的弹窗，按level排列，同level按加入的顺序
     */
    private final List<DialogBean> queue = new ArrayList<>();
    /**
     * 正在显示的弹窗
     */
    private DialogBean current;

    public static ActivityTracker getInstance() {
        return instance;
    }

    /**
     * 加入一个弹窗，同类型的还没显示的被替换
     */
    public void showDialog(final int type, final Object data, final int level) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Walks backwards so removing an entry does not shift the ones still to be
                // checked. Only waiting entries are replaced; one already showing as current is
                // left alone.
                for (int i = queue.size() - 1; i >= 0; i--) {
                    if (queue.get(i).type == type) {
                        queue.remove(i);
                    }
                }
                enqueue(new DialogBean(type, level, data));
            }
        });
    }

    /**
     * 引导弹窗，用户点"知道了"之后不再显示
     */
    public void prepareGuide(int type, Object data, int level) {
        showDialog(type, data, level);
    }

    /**
     * 加入一条消息，每条都显示
     */
    public void dispatch(final int type, final Object data) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Messages are not deduplicated, so two pushes of one type both show, in arrival
                // order.
                enqueue(new DialogBean(type, LEVEL_MESSAGE, data));
            }
        });
    }

    /**
     * 应用在前台时收到的推送
     */
    public void handlePush(int type, Object data) {
        dispatch(type, data);
    }

    /**
     * 有页面显示时调用：显示等待中的弹窗
     */
    public void track() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                showNext();
            }
        });
    }

    /**
     * Runs on the caller's thread without posting; with current cleared, showNext no longer waits
     * for the popup that was showing.
     */
    public void clear() {
        queue.clear();
        current = null;
    }

    /**
     * 清空弹窗并关闭ActivityStack中的页面
     */
    public void finishAll() {
        clear();
        ActivityStack.finishAll();
    }

    private void enqueue(DialogBean bean) {
        int index = 0;
        // Inserts after every entry of equal or lower level, keeping arrival order within a level.
        // Example: levels [1, 3, 3] and a new level 2 go to index 1, giving [1, 2, 3, 3]; another
        // 3 goes to the end.
        while (index < queue.size() && queue.get(index).level <= bean.level) {
            index++;
        }
        queue.add(index, bean);
        showNext();
    }

    private void showNext() {
        // One popup at a time: while current is set, new entries wait for onDismissed.
        if (current != null || queue.isEmpty()) {
            return;
        }
        AppCompatActivity activity = AppApplication.getInstance().currentActivity;
        // Without a live activity the entry stays queued, and track tries again when a page shows.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Taken off the queue before showing, so a later replace in showDialog cannot reach it.
        current = queue.remove(0);
        switch (current.type) {
            case DialogBean.TYPE_UPDATE:
                showUpdate(activity, (VersionUpdateResult) current.data);
                break;
            case DialogBean.TYPE_GUIDE:
                // Once the guide has been confirmed the entry is dropped: onDismissed clears
                // current and moves on, and the return skips building the popup.
                if ((boolean) AppPrefs.getInstance().getValue(activity, AppPrefs.KEY_GUIDE_START, false)) {
                    onDismissed();
                    return;
                }
                new GuidePopup(activity).setListener(new Callback() {
                    @Override
                    public void onConfirm() {
                        // Saved through the application context; later guide entries are then
                        // skipped by the check above.
                        AppPrefs.getInstance().saveValue(AppApplication.getAppContext(), AppPrefs.KEY_GUIDE_START, true);
                    }
                }).showPopupWindow(0, 0);
                break;
            case DialogBean.TYPE_NOTICE:
                final PushBean pushBean = (PushBean) current.data;
                new TipsPopup(activity).setContent(pushBean.getContent()).setListener(new Callback() {
                    @Override
                    public void onConfirm() {
                        // Started from the application context, which needs
                        // FLAG_ACTIVITY_NEW_TASK; the extras carry the push's type, sub-type,
                        // message id and target id to NotifySkipActivity.
                        Intent intent = new Intent(AppApplication.getAppContext(), NotifySkipActivity.class);
                        intent.putExtra("key_type", pushBean.getType());
                        intent.putExtra("key_sub_type", pushBean.getSubType());
                        intent.putExtra("key_message_id", pushBean.getMessageId());
                        intent.putExtra("key_id", pushBean.getTargetId());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        AppApplication.getAppContext().startActivity(intent);
                    }
                }).showPopupWindow(0, 0);
                break;
            case DialogBean.TYPE_CHARACTER:
                CharacterMessageBean message = (CharacterMessageBean) current.data;
                // A plain Callback: confirming does nothing beyond letting the dismiss advance the
                // queue.
                new ConfirmPopup(activity).setContent(message.getContent()).setListener(new Callback()).showPopupWindow(0, 0);
                break;
        }
    }

    private void showUpdate(final AppCompatActivity activity, final VersionUpdateResult result) {
        new UpdateDialogs.UpdateDialogBuilder(activity)
                .setContent(result.getData().getUpgradeContent())
                .setCancelVisible(result.isForced())
                .setCancelable(!result.isForced())
                .setCallback(new UpdateDialogs.UpdateCallback() {
                    @Override
                    public void onConfirm() {
                        new UpdateDialog(activity, result.getData().getDownloadLink(), result.isForced()).show();
                    }
                })
                .setOnDismissListener2(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // For the update notice this listener is what advances the queue, as
                        // Callback does for the popups.
                        onDismissed();
                    }
                })
                .show();
    }

    private void onDismissed() {
        current = null;
        showNext();
    }

    /**
     * 弹窗关闭后显示下一个
     */
    private class Callback implements DialogCallback {
        /**
         * Only onDismiss matters to the queue; confirm and cancel do nothing here, and the
         * anonymous subclasses add the confirm action.
         */
        @Override
        public void onConfirm() {
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onDismiss() {
            onDismissed();
        }
    }
}

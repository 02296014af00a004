/*
 * Shows text messages through one shared Toast that is built once from the application context,
 * with a custom layout pinned to the top of the screen. Both showToast overloads lead to
 * displayMessage, which fetches the shared toast from getInstance, writes the message into its
 * tv_toast TextView and shows it for the long duration. On first use, getInstance inflates the
 * layout, sets top gravity, widens the window through setToastLayoutParams and makes a tap cancel
 * the toast. Because one instance is reused, each new message overwrites the text of the previous
 * one.
 */
package com.fensazo.android.child.util;

import android.content.Context;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.fensazo.android.child.AppApplication;
import com.fensazo.android.child.R;

import java.lang.reflect.Field;

public class CustomToast extends Toast {

    /**
     * Shared toast created lazily by getInstance; volatile so that a value written under the class
     * lock is visible to other threads.
     */
    private static volatile Toast toastInstance;

    private CustomToast(Context context) {
        super(context);
    }

    private static Toast getInstance() {
        if (toastInstance == null) {
            synchronized (CustomToast.class) {
                // Built from the application context, so the stored toast holds no reference to
                // any caller's activity.
                toastInstance = new Toast(AppApplication.getAppContext());
                // 加载View
                View view = LayoutInflater.from(AppApplication.getAppContext()).inflate(R.layout.layout_toast, null);
                toastInstance.setView(view);
                toastInstance.setGravity(Gravity.TOP, 0, 0);
                setToastLayoutParams(toastInstance);

                // 布局延伸到全屏
                toastInstance.getView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

                // A tap on the toast's view cancels the shared toast at once instead of waiting
                // out the long duration.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toastInstance.cancel();
                    }
                });
            }
        }
        return toastInstance;
    }


    public static void showToast(@StringRes int msgId) {
        showToast(AppApplication.getAppContext().getString(msgId));
    }

    public static void showToast(String msg) {
        displayMessage(msg);
    }

    private static void displayMessage(String msg) {
        // 获取View
        Toast toast = getInstance();
        // The layout_toast layout must contain a TextView with id tv_toast; the cast and setText
        // depend on it.
        TextView textView = (TextView) toast.getView().findViewById(R.id.tv_toast);
        textView.setText(msg);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    private static void setToastLayoutParams(Toast toast) {


        try {
            // Reads the toast's declared field mTN by reflection, then reads that object's mParams
            // field. If either lookup fails, the exception is only printed and the toast keeps its
            // default window size and flags.
            Field field = toast.getClass().getDeclaredField("mTN");
            field.setAccessible(true);
            Object mTN = field.get(toast);
            field = mTN.getClass().getDeclaredField("mParams");
            field.setAccessible(true);
            WindowManager.LayoutParams params = (WindowManager.LayoutParams)field.get(mTN);
            // Full width and content height, so together with top gravity the toast spans the top
            // edge of the screen.
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE // 不获取焦点, 不影响下层的按键事件
                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON; // 保持屏幕常亮
            // 设置动画
            params.windowAnimations = R.style.BaseToastAnimation;

        }catch (Exception e){
            e.printStackTrace();
        }

    }


}

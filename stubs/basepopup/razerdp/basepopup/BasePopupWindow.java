// Stand-in for razerdp BasePopup 2.2.x (support flavour): razerdp.basepopup.BasePopupWindow.
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/** A full-window popup: the content view from onCreateContentView over a coloured mask. */
public abstract class BasePopupWindow implements PopupWindow.OnDismissListener {
    private final Context context;
    private final View contentView;
    private final FrameLayout maskView;
    private final PopupWindow popupWindow;

    public BasePopupWindow(Context context) {
        this.context = context;
        contentView = onCreateContentView();
        maskView = new FrameLayout(context);
        maskView.addView(contentView);
        popupWindow = new PopupWindow(maskView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(this);
    }

    public abstract View onCreateContentView();

    /** Inflates the layout with a FrameLayout as the (unattached) parent, so its root keeps its layout params. */
    public View createPopupById(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, new FrameLayout(context), false);
    }

    public View findViewById(int id) {
        return contentView.findViewById(id);
    }

    /** Full screen: the popup also covers the status bar. */
    public void setPopupWindowFullScreen(boolean fullScreen) {
        popupWindow.setClippingEnabled(!fullScreen);
    }

    /** The colour of the mask behind the content. */
    public void setBackgroundColor(int color) {
        maskView.setBackgroundColor(color);
    }

    public Context getContext() {
        return context;
    }

    public void showPopupWindow(int x, int y) {
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.NO_GRAVITY, x, y);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    /** Called once the popup has gone; subclasses add their own work. */
    @Override
    public void onDismiss() {
    }
}

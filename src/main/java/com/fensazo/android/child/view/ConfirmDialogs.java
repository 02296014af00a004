/*
 * Builds a full-screen, centered confirmation dialog from the dialog_content layout, with a title,
 * a message, an optional icon, and confirm and cancel buttons over a blur view. The constructor
 * looks up every view once through the base builder, so the setters can be chained in any order
 * before the dialog is shown. Clicks on both buttons go through onClick. It dismisses first and
 * then reports the choice to the optional DialogCallback. Each call to the overridden dismiss also
 * reports onDismiss.
 */
package com.fensazo.android.child.view;

import android.graphics.Paint;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mmin18.widget.RealtimeBlurView;
import com.fensazo.android.child.R;
import com.fensazo.android.child.util.dialog.BaseDialogBuilder;

public class ConfirmDialogs {

    public static final class ConfirmDialogBuilder extends BaseDialogBuilder.Builder<ConfirmDialogBuilder> implements View.OnClickListener{
        private TextView titleView;
        private RealtimeBlurView blurView;
        private TextView contentView;
        private TextView confirmView;
        private TextView cancelView;
        private ImageView iconView;
        private DialogCallback callback;

        public ConfirmDialogBuilder(android.support.v4.app.FragmentActivity fragmentManager) {
            super(fragmentManager);
            setContentView(R.layout.dialog_content);
            setGravity(Gravity.CENTER);
            setAnimStyle(R.style.DialogIOSAnim);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            blurView = (RealtimeBlurView) findView(R.id.blurview);
            contentView = (TextView) findView(R.id.tv_content);
            confirmView = (TextView) findView(R.id.btn_confirm);
            cancelView = (TextView) findView(R.id.btn_cancel);
            iconView = (ImageView) findView(R.id.iv_dialog_pic);
            titleView = (TextView) findView(R.id.tv_title);
            // The blur view gets this listener too, but onClick has no case for its id, so tapping
            // the backdrop leaves the dialog open.
            blurView.setOnClickListener(this);
            confirmView.setOnClickListener(this);
            cancelView.setOnClickListener(this);
        }

        public ConfirmDialogBuilder setContent(@Nullable CharSequence content){
            // Null and empty text both clear the message, so no earlier message is left on screen.
            if(!TextUtils.isEmpty(content)){
                contentView.setText(content);
            }else{
                contentView.setText("");
            }
            return this;
        }

        public ConfirmDialogBuilder setIcon(@DrawableRes int iconRes){
            // A resource id of 0 hides the icon entirely. Any other id makes the icon visible and
            // sets it as the view's background, not as its image source.
            if(iconRes ==0){
                iconView.setVisibility(View.GONE);
                return this;
            }
            iconView.setVisibility(View.VISIBLE);
            iconView.setBackgroundResource(iconRes);
            return this;
        }

        public ConfirmDialogBuilder setCancelVisibility(int visibility){
            cancelView.setVisibility(visibility);
            return this;
        }
        public ConfirmDialogBuilder setTitle(String title){
            titleView.setText(title);
            return this;
        }
        public ConfirmDialogBuilder setContentGravity(int gravity){
            contentView.setGravity(gravity);
            return this;
        }
        public ConfirmDialogBuilder setButtons(@Nullable String confirm, @Nullable String cancel){
            confirmView.setText(confirm);
            cancelView.setText(cancel);
            return this;
        }
        public ConfirmDialogBuilder setCancelStyle(){
            // setFlags replaces every paint flag with the underline flag alone, so anti-aliasing
            // has to be switched back on afterwards.
            cancelView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            cancelView.getPaint().setAntiAlias(true);
            return this;
        }

        public ConfirmDialogBuilder setCancelHidden(boolean hidden){
            cancelView.setVisibility(hidden?View.GONE:View.VISIBLE);
            return this;
        }
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btn_confirm:{
                    // Because dismiss runs first, the callback sees onDismiss before onConfirm for
                    // the same click.
                    dismiss();
                    if(callback!=null){
                        callback.onConfirm();
                    }
                }break;
                case R.id.btn_cancel:{
                    // Same order as for confirm: onDismiss is reported first, then onCancel.
                    dismiss();
                    if(callback!=null){
                        callback.onCancel();
                    }
                }break;
            }
        }

        /**
         * The callback may stay null. Every use is null-checked, so the buttons then just close
         * the dialog.
         */
        public ConfirmDialogBuilder setCallback(DialogCallback dialogCallback){
            callback = dialogCallback;
            return this;
        }

        @Override
        protected void dismiss() {
            // The base dismissal has returned before onDismiss is reported.
            super.dismiss();
            if(callback!=null){
                callback.onDismiss();
            }
        }
    }
}

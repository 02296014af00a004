/*
 * An AppCompatDialog subclass with a fluent builder. The builder records the content view, window
 * size, gravity, animation, margins and listeners, plus per-view settings keyed by view id.
 * create() builds the dialog, applies the window attributes, and then pushes the recorded texts,
 * visibilities, backgrounds, images and click handlers into the content view. The dialog keeps the
 * cancel and dismiss listeners it was given so CustomDialogFragment can read them back. A content
 * view must be set before create, findView or any per-view lookup.
 */
package com.fensazo.android.child.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatDialog;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensazo.android.child.R;

public class CustomDialog extends AppCompatDialog
{
    /**
     * Copies of the listeners handed to the superclass, exposed through the getters below so
     * CustomDialogFragment can forward them.
     */
    private DialogInterface.OnCancelListener cancelListener;
    private DialogInterface.OnDismissListener dismissListener;


    public static final class DialogResIds
    {
        public static final int contentViewId = 2131755218;
        public static final int baseStyle = 2131755217;
        public static final int dialogStyle = 16973828;
        public static final int animStyle = 2131755216;
    }

    /**
     * Callback for click handlers that receives the dialog and the clicked view; V lets callers
     * work with a concrete view type.
     */
    public interface ViewBinder<V extends View>
    {
        void bind(Dialog dialog, V view);
    }

    /**
     * Installs itself as the view's click listener in its constructor, so the builder need not
     * keep a reference. The raw ViewBinder passes the view without a type check.
     */
    private static class ClickBinder implements View.OnClickListener
    {
        private final CustomDialog dialog;
        private final ViewBinder handler;

        ClickBinder(CustomDialog dialog, View view, ViewBinder handler)
        {
            this.dialog = dialog;
            this.handler = handler;
            view.setOnClickListener(this);
        }

        @Override
        public final void onClick(View v)
        {
            handler.bind(dialog, v);
        }
    }

    public CustomDialog(Context context)
    {
        // Uses R.style.BaseDialogStyle as the default theme.
        this(context, R.style.BaseDialogStyle);
    }

    public CustomDialog(Context context, int resId)
    {
        super(context, resId);
    }


    @Override
    public void setOnCancelListener(@Nullable DialogInterface.OnCancelListener listener)
    {
        // Stored before delegating, so getCancelListener returns whatever was set last, including
        // listeners installed by framework code.
        this.cancelListener = listener;
        super.setOnCancelListener(listener);
    }

    @Override
    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener)
    {
        this.dismissListener = listener;
        super.setOnDismissListener(listener);
    }

    public DialogInterface.OnCancelListener getCancelListener()
    {
        return cancelListener;
    }

    public DialogInterface.OnDismissListener getDismissListener()
    {
        return dismissListener;
    }

    /**
     * B is the concrete builder type, so setters inherited by subclasses keep chaining without
     * casts. Each setter returns this through an unchecked cast to B.
     */
    public static class DialogBuilder<B extends DialogBuilder>
    {
        private Context context;
        /**
         * A value of -1 means "not chosen": the theme falls back to the CustomDialog(context)
         * default, and create picks DialogBottomAnim for the animation.
         */
        private int themeRes = -1;
        private int animRes = -1;
        private View contentView;
        private int gravity = Gravity.CENTER;
        /**
         * -2 equals ViewGroup.LayoutParams.WRAP_CONTENT. create replaces a size still at that
         * value with the content view's own layout-param size, when the view has layout params.
         */
        private int width = -2;
        private int height = -2;
        /** dialog取消事件监听 */
        private DialogInterface.OnCancelListener cancelListener;
        /** dialog隐藏事件监听 */
        private DialogInterface.OnDismissListener dismissListener;
        /** dialog键盘事件监听 */
        private DialogInterface.OnKeyListener keyListener;

        private boolean cancelable = true;

        /**
         * Copied unchanged into the window attributes' margins in create.
         */
        private int horizontalMargin;
        private int verticalMargin;


        /**
         * Per-view settings keyed by view id and applied in create; setting the same id twice
         * keeps only the last value.
         */
        private SparseArray<CharSequence> texts = new SparseArray<>();
        private SparseArray<Integer> visibilities = new SparseArray<>();
        private SparseArray<Drawable> backgrounds = new SparseArray<>();
        private SparseArray<Drawable> images = new SparseArray<>();
        private SparseArray<ViewBinder> clickHandlers = new SparseArray<>();

        //region protected

        protected boolean isCancelable()
        {
            return this.cancelable;
        }

        protected Context getContext()
        {
            return context;
        }

        protected Resources getResources()
        {
            return context.getResources();
        }

        public String getString2(@StringRes int resId) {
            return context.getString(resId);
        }

        /**
         * Uses Context.getColor on API 23 and above, and the older Resources call below that.
         */
        protected int getColor2(@ColorRes int colorId)
        {
            if ( Build.VERSION.SDK_INT >= 23 )
                return context.getColor(colorId);
            else
                return context.getResources().getColor(colorId);
        }

        protected Drawable getDrawable2(@DrawableRes int resId)
        {
            if (Build.VERSION.SDK_INT>=21)
                return context.getDrawable(resId);
            else
                return context.getResources().getDrawable(resId);
        }


        /**
         * Searches only inside the content view, so setContentView or inflate2 must have run
         * first.
         */
        protected <T extends View> T findView(@IdRes int id)
        {
            return contentView.findViewById(id);
        }

        /**
         * Null until create has run; dismissDialog relies on it too.
         */
        protected CustomDialog getDialog()
        {
            return dialog;
        }


        protected void dismissDialog()
        {
            dialog.dismiss();
        }

        //endregion

        /* fluent setter */
        //region fluent_setter
        public B inflate2(int layout)
        {
            // Inflated without a parent view and then stored as the content view.
            return setContentView(LayoutInflater.from(context).inflate(layout, null));
        }

        public B setContentView(@NonNull View view)
        {
            contentView = view;
            return (B) this;
        }


        public B setGravity(int gravity)
        {
            // On API 17 and above, relative START/END gravity is turned into LEFT/RIGHT using the
            // current layout direction. It also picks the bottom animation if none was chosen yet,
            // which is the same default create would apply.
            this.gravity = (Build.VERSION.SDK_INT >= 17) ? Gravity.getAbsoluteGravity(gravity, context.getResources().getConfiguration().getLayoutDirection()) : gravity;
            if (animRes == -1)
            {
                animRes = R.style.DialogBottomAnim;
            }
            return (B) this;
        }

        public B setWidth(int w)
        {
            this.width = w;
            return (B) this;
        }

        public B setHeight(int h)
        {
            this.height = h;
            return (B) this;
        }

        public B setCancelable(boolean cancelable)
        {
            this.cancelable = cancelable;
            return (B) this;
        }

        public B setAnimation(int animId)
        {
            this.animRes = animId;
            return (B) this;
        }

        public B setVerticalMargin(int margin)
        {
            this.verticalMargin = margin;
            return (B) this;
        }

        public B setHorizontalMargin(int margin)
        {
            this.horizontalMargin = margin;
            return (B) this;
        }

        public B setOnCancelListener2(DialogInterface.OnCancelListener cancelListener) {
            this.cancelListener = cancelListener;
            return (B) this;
        }

        public B setOnDismissListener2(DialogInterface.OnDismissListener dismissListener)
        {
            this.dismissListener = dismissListener;
            return (B) this;
        }

        public B setOnKeyListener(DialogInterface.OnKeyListener keyListener) {
            this.keyListener = keyListener;
            return (B) this;
        }

        public B setTextRes(@IdRes int id, int textRes)
        {
            // The resource is resolved to a string now and stored through setText2.
            return setText2(id, context.getResources().getString(textRes));
        }

        public B setText2(@IdRes int id, CharSequence text)
        {
            texts.put(id, text);
            return (B) this;
        }

        public B setVisibility2(@IdRes int id, int visibility)
        {
            this.visibilities.put(id, visibility);
            return (B) this;
        }

        public B setBackgroundRes(@IdRes int id, int resId)
        {
            // The drawable is resolved now and stored like a directly supplied one.
            return setBackground2(id, context.getResources().getDrawable(resId));
        }


        public B setBackground2(@IdRes int id, Drawable drawable)
        {
            backgrounds.put(id, drawable);
            return (B) this;
        }

        public B setImageRes(@IdRes int id, int resId)
        {
            return setImage(id, context.getResources().getDrawable(resId));
        }

        public B setImage(@IdRes int id, Drawable drawable)
        {
            images.put(id, drawable);
            return (B) this;
        }


        /**
         * The handler runs on each click of that view and receives the dialog and the clicked
         * view.
         */
        public B setClickHandler(@IdRes int id, ViewBinder handler)
        {
            clickHandlers.put(id, handler);
            return (B) this;
        }

        //endregion

        private CustomDialog dialog;

        public DialogBuilder(Context context)
        {
            // A custom theme of -1 makes create use the default-theme constructor.
            this(context, -1);
        }

        public DialogBuilder(Context context, int customTheme)
        {
            this.context = context;
            this.themeRes = customTheme;
        }

        /**
         * Builds a new CustomDialog on every call and throws IllegalArgumentException when no
         * content view was set.
         */
        public CustomDialog create()
        {
            if (contentView == null)
            {
                throw new IllegalArgumentException("Dialog layout cannot be empty");
            }

            ViewGroup.LayoutParams params = contentView.getLayoutParams();
            // Example: with the builder width left at WRAP_CONTENT and content params width
            // MATCH_PARENT, the window becomes MATCH_PARENT. An explicit setWidth(600) is kept.
            // With no params, both sizes stay as set.
            if (params != null)
            {
                if (width == ViewGroup.LayoutParams.WRAP_CONTENT)
                    width = params.width;

                if (height == ViewGroup.LayoutParams.WRAP_CONTENT)
                    height = params.height;
            }
            dialog = themeRes == -1 ? new CustomDialog(context) : new CustomDialog(context, themeRes);

            final CustomDialog d = (CustomDialog) dialog;
            d.setContentView(contentView);

            dialog.setCancelable(cancelable);
            // Touching outside cancels the dialog only when it is cancelable.
            if (cancelable)
                dialog.setCanceledOnTouchOutside(true);

            // Only non-null listeners are set, so absent ones leave the dialog's existing
            // listeners alone. Going through CustomDialog's overrides records them for the
            // fragment.
            if (cancelListener != null) dialog.setOnCancelListener(cancelListener);
            if (dismissListener != null) dialog.setOnDismissListener(dismissListener);
            if (keyListener != null) dialog.setOnKeyListener(keyListener);

            if (animRes == -1) animRes = R.style.DialogBottomAnim;



            // Window attributes are changed after setContentView; gravity and the margins decide
            // where the window sits.
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = width;
            lp.height = height;
            lp.gravity = gravity;
            lp.windowAnimations = animRes;
            lp.horizontalMargin = horizontalMargin;
            lp.verticalMargin = verticalMargin;

            dialog.getWindow().setAttributes(lp);


            // Each id must resolve inside contentView to a view of the cast type (TextView here,
            // ImageView below), or the call fails.
            for (int i = 0; i < texts.size(); i++)
            {
                TextView view = contentView.findViewById(texts.keyAt(i));
                view.setText(texts.valueAt(i));
            }

            for (int i = 0; i < visibilities.size(); i++)
            {
                View view = contentView.findViewById(visibilities.keyAt(i));
                view.setVisibility(visibilities.valueAt(i));
            }

            for (int i = 0; i < backgrounds.size(); i++)
            {
                // View.setBackground exists from API 16; earlier versions use
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT < 16) {
                    View view = contentView.findViewById(backgrounds.keyAt(i));
                    view.setBackgroundDrawable(backgrounds.valueAt(i));
                }
                else{
                    View view = contentView.findViewById(backgrounds.keyAt(i));
                    view.setBackground(backgrounds.valueAt(i));
                }
            }

            for (int i = 0; i < images.size(); i++)
            {
                ImageView view = contentView.findViewById(images.keyAt(i));
                view.setImageDrawable(images.valueAt(i));
            }

            for (int i = 0; i < clickHandlers.size(); i++)
            {
                // The ClickBinder is not stored because it registers itself on the view.
                new ClickBinder(d, contentView.findViewById(clickHandlers.keyAt(i)), clickHandlers.valueAt(i));
            }
            return dialog;
        }

        /**
         * Creates the dialog and shows it at once, returning it so the caller can dismiss it
         * later.
         */
        public CustomDialog show()
        {
            CustomDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}

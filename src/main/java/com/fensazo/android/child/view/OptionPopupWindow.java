/*
 * A popup that offers reply and like actions for one comment, identified by the commentId given at
 * construction. The constructor inflates and binds the layout before calling updateLikeState,
 * because that method reads the bound mTvLike. setLiked keeps the like button's selected state in
 * step with the liked flag. A click on either action dismisses the popup and reports the comment
 * id to the listener, if one is set.
 */
package com.fensazo.android.child.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fensazo.android.child.R;

public class OptionPopupWindow extends PopupWindow {

    @BindView(R.id.tv_like)
    TextView mTvLike;
    private int commentId;

    private Context context;
    private boolean liked = false;

    public OptionPopupWindow(Context context, int commentId) {
        super(context);
        this.context = context;
        this.commentId = commentId;
        initView();

        updateLikeState();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_comment_option, null);
        setContentView(view);
        ButterKnife.bind(this, view);
        // 设置宽
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);

        // 设置高
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        // 设置可获取焦点
        setFocusable(true);
        // A fully transparent background, so only the inflated layout is visible.
        setBackgroundDrawable(new ColorDrawable(0x00000000));

        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        update();
    }

    private void updateLikeState() {
        mTvLike.setSelected(liked);
    }

    @OnClick({R.id.tv_like, R.id.tv_comment})
    public void onViewClicked(View view) {
        // With no listener the click is ignored and the popup stays open.
        if (listener == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_comment:
                //reply
                dismiss();
                listener.onCommentClick(commentId);
                break;
            case R.id.tv_like:
                //like
                dismiss();
                // Reports the selected state as it was before the tap, which is the liked value
                // last set; the popup never flips it itself, so the listener decides the new
                // state.
                listener.onLikeClick(commentId, mTvLike.isSelected());
                break;
            default:
                break;
        }
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
        updateLikeState();
    }

    public boolean isLiked() {
        return this.liked;
    }

    private OptionListener listener;

    public void setOptionListener(OptionListener listener) {
        this.listener = listener;
    }

    public interface OptionListener {
        void onCommentClick(int commentId);

        void onLikeClick(int commentId, boolean isLiked);
    }

}

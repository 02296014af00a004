/*
 * Builds a bottom comment sheet in code inside a DialogFragment and passes user actions to an
 * OnCommentListener. The text field, image adapter and add action exist only between onCreateView
 * and onDestroyView. setCommentText and setImages always store their values but touch the views
 * only while those views are non-null. showImages brings the adapter and the add action's
 * visibility in line with the list after each change.
 */
package com.fensazo.android.child.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.baseadapter.BGAOnItemChildClickListener;

import com.fensazo.android.child.R;
import com.fensazo.android.child.adapter.resource.CommentImageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom comment box: a text field, the picked images (each with a remove button) and the add
 * image and send actions. The text and images outlive the dialog's view, so they are still there
 * when the same dialog is shown again. The image list passed to setImages is edited in place when
 * an image is removed.
 */
public class CommentDialog extends DialogFragment {
    /**
     * At most this many images go with one comment; the add action hides when it is reached.
     */
    private static final int MAX_IMAGES = 3;

    /**
     * onAddImage receives the dialog's own list rather than a copy. onSend receives text that is
     * already trimmed and never empty.
     */
    public interface OnCommentListener {
        void onAddImage(List<String> urls);

        void onSend(String content);
    }

    private OnCommentListener onCommentListener;
    private String commentText = "";
    /**
     * Starts empty so showImages works even if setImages is never called.
     */
    private ArrayList<String> images = new ArrayList<>();
    private EditText editText;
    private CommentImageAdapter imageAdapter;
    private TextView addImageView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.BaseDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Sizes go through dp(), so 12 becomes 36 px at density 3.
        int padding = dp(12);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        root.setPadding(padding, padding, padding, padding);

        editText = new EditText(getContext());
        editText.setHint("写下你的评论");
        editText.setGravity(Gravity.TOP);
        editText.setMinLines(3);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Restores text kept from an earlier view, or text set while no view existed.
        editText.setText(commentText);
        root.addView(editText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        RecyclerView imageList = new RecyclerView(getContext());
        imageList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        imageAdapter = new CommentImageAdapter(imageList);
        imageAdapter.setOnItemChildClickListener(new BGAOnItemChildClickListener() {
            @Override
            public void onItemChildClick(ViewGroup parent, View childView, int position) {
                // Only iv_close is registered, so any child click removes that image.
                images.remove(position);
                // showImages must run after a removal because the adapter holds a copy, not this
                // list. Dropping below three images also brings the add action back.
                showImages();
            }
        });
        imageList.setAdapter(imageAdapter);
        root.addView(imageList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout actions = new LinearLayout(getContext());
        actions.setOrientation(LinearLayout.HORIZONTAL);
        actions.setGravity(Gravity.CENTER_VERTICAL);
        addImageView = actionText("添加图片", R.color.text_normal);
        addImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCommentListener != null) {
                    onCommentListener.onAddImage(images);
                }
            }
        });
        // Zero width with weight 1 makes the add action fill the row and pushes send to the right
        // end.
        actions.addView(addImageView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView sendView = actionText("发送", R.color.blue);
        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes whitespace-only input count as empty.
                String content = editText.getText().toString().trim();
                // An empty comment is not sent.
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                if (onCommentListener != null) {
                    // Sending does not clear the text or images here, and does not dismiss the
                    // dialog.
                    onCommentListener.onSend(content);
                }
            }
        });
        actions.addView(sendView);
        root.addView(actions, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        showImages();
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // By the time onStart runs, getDialog has a window. The sheet is pinned to the bottom at
        // full width and is resized above the keyboard.
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Focus returns to the text field every time the dialog is shown.
        editText.requestFocus();
    }

    @Override
    public void onDestroyView() {
        // Keeps the unsent text for the next time the dialog is shown.
        commentText = editText.getText().toString();
        // The views are cleared so the fragment holds no destroyed view tree. The null checks in
        // setCommentText and setImages depend on this.
        editText = null;
        imageAdapter = null;
        addImageView = null;
        super.onDestroyView();
    }

    public void setOnCommentListener(OnCommentListener onCommentListener) {
        this.onCommentListener = onCommentListener;
    }

    public void setCommentText(String text) {
        // Stored first so that, when no view exists, onCreateView still shows the text later.
        commentText = text;
        if (editText != null) {
            editText.setText(text);
        }
    }

    public void setImages(ArrayList<String> images) {
        // Without a view the list is only stored, and onCreateView shows it later.
        this.images = images;
        if (imageAdapter != null) {
            showImages();
        }
    }

    private void showImages() {
        // The adapter gets a copy, so its changes never reach the dialog's list. With three images
        // the add action hides, and removing one shows it again.
        imageAdapter.setData(new ArrayList<>(images));
        addImageView.setVisibility(images.size() < MAX_IMAGES ? View.VISIBLE : View.GONE);
    }

    private TextView actionText(String text, int colorRes) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        // Gives a larger touch area: 8 dp on the top, right and bottom, and none on the left.
        view.setPadding(0, dp(8), dp(8), dp(8));
        return view;
    }

    private int dp(int value) {
        // The result is truncated, so 12 dp at density 2.625 gives 31 px.
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}

/*
 * Shows text capped at collapsedLines lines with a toggle label below it; tapping the label
 * switches between full and capped text, stores the expanded flag and tells the listener. setText
 * waits for the next pre-draw, when the new text's line count is known, to decide whether the
 * label is needed and which state to show. Calling setExpand before setText makes the new text
 * appear in that state.
 */
package com.fensazo.android.child.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fensazo.android.child.R;
import com.fensazo.android.child.R2;

public class ExpandTextView extends LinearLayout {

    public static final int DEFAULT_MAX_LINES = 3;
    private TextView toggleView;
    private TextView contentText;
    /**
     * DEFAULT_MAX_LINES when built from code alone, because readAttributes is then skipped.
     */
    private int collapsedLines; // 折叠时最多显示的行数
    private boolean expanded;
    private ExpandStatusListener expandStatusListener;

    public ExpandTextView(Context context) {
        super(context);
        collapsedLines = DEFAULT_MAX_LINES;
        initViews();
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        initViews();
    }

    public ExpandTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_magic_text, this);
        contentText = (TextView) findViewById(R.id.contentText);
        // A value of 0 or less leaves the text uncapped at start, though collapsing by tap still
        // applies it.
        if(collapsedLines>0) {
            contentText.setMaxLines(collapsedLines);
        }
        toggleView = (TextView) findViewById(R.id.textPlus);
        toggleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The direction of a tap follows the label's current text, not the expanded field.
                if("全文".equals(toggleView.getText().toString().trim())){
                    contentText.setMaxLines(Integer.MAX_VALUE);
                    toggleView.setText("收起");
                    setExpand(true);
                }else{
                    contentText.setMaxLines(collapsedLines);
                    toggleView.setText("全文");
                    setExpand(false);
                }
                if(null!=expandStatusListener){
                    expandStatusListener.onExpandChanged(isExpanded());
                }
            }
        });
    }

    private void readAttributes(AttributeSet attrs) {
        // Reads index 0 of the styleable array, and finally recycles the array even if reading
        // throws.
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R2.Styleables.ExpandTextView, 0, 0);
        try {
            collapsedLines = a.getInt(0, DEFAULT_MAX_LINES);
        } finally {
            a.recycle();
        }
    }

    public void setText(CharSequence text){
        // Registered before the text changes so it runs on the first draw after the new layout. It
        // removes itself, so each setText call is handled once, and it returns true so that draw
        // goes ahead.
        contentText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                contentText.getViewTreeObserver().removeOnPreDrawListener(this);
                // With collapsedLines 3, text laid out in 5 lines shows the label, while text in 3
                // lines hides it.
                if(contentText.getLineCount() > collapsedLines){
                    if(expanded){
                        contentText.setMaxLines(Integer.MAX_VALUE);
                        toggleView.setText("收起");
                    }else{
                        contentText.setMaxLines(collapsedLines);
                        toggleView.setText("全文");
                    }
                    toggleView.setVisibility(VISIBLE);
                }else{
                    toggleView.setVisibility(GONE);
                }
                return true;
            }
        });
        contentText.setText(text);
    }

    /**
     * Only stores the flag; the view changes on the next setText or tap.
     */
    public void setExpand(boolean expand){
        expanded = expand;
    }

    public boolean isExpanded(){
        return expanded;
    }

    public void setExpandStatusListener(ExpandStatusListener l){
        expandStatusListener = l;
    }

    public interface ExpandStatusListener{
        void onExpandChanged(boolean isExpand);
    }
}

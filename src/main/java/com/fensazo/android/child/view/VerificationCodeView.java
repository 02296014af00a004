/*
 * Shows a row of fixed-size boxes for a numeric verification code, backed by one transparent edit
 * field laid over the whole row. Each single character typed into the field moves into the next
 * empty box, and the field is emptied again. The delete key clears the last filled box.
 * currentIndex is the shared position that both of these paths move. After every change,
 * updateViews restyles the boxes and moves the field's cursor over the current box. Layout spreads
 * the boxes evenly across the width, and the input-complete callback fires when a character fills
 * the last empty box.
 */
package com.fensazo.android.child.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fensazo.android.child.R;
import com.fensazo.android.child.Styleables;

import java.lang.reflect.Field;

public class VerificationCodeView extends RelativeLayout {

    private int codeLength; // 验证码长度
    private float codeWidth; // 每个验证码框的宽
    private float codeHeight; // 每个验证码框的高
    private int textColor; // 验证码文字颜色
    private float textSize; // 验证码文字大小
    /**
     * Stays 0 until the first layout computes it, so any cursor offset computed before then
     * assumes there are no gaps.
     */
    private float itemSpacing = 0; // px
    private TextView[] codeViews;
    private CursorEditText inputField;
    private Drawable normalBackground;
    private Drawable focusedBackground;
    private InputCompleteCallback completeCallback;
    /**
     * Index of the next box to fill, from 0 up to codeLength. When it equals codeLength, every box
     * is filled and no box is focused.
     */
    private int currentIndex = 0;
    private TextWatcher textWatcher;
    private OnKeyListener keyListener;
    private int cursorRes;

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerificationCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // Attributes are read by index from the Styleables.VerificationCodeView array. The
        // defaults are 4 boxes, each 50dp by 50dp, with 20sp text.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleables.VerificationCodeView,
                defStyleAttr, 0);
        codeLength = typedArray.getInteger(5, 4);
        codeWidth = typedArray.getDimensionPixelSize(7,
                (int) dpToPx(50, context));
        codeHeight = typedArray.getDimensionPixelSize(4,
                (int) dpToPx(50, context));
        textColor = typedArray.getColor(3,
                getResources().getColor(R.color.text_normal));
        // Kept in pixels: an XML value comes back in pixels and the default of 20sp is converted
        // to pixels here.
        textSize = typedArray.getDimension(6, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                20, context.getResources().getDisplayMetrics()));
        normalBackground = typedArray.getDrawable(2);
        cursorRes = typedArray.getResourceId(0, R.drawable.cursor_color);
        focusedBackground = typedArray.getDrawable(1);
        typedArray.recycle();

        if (normalBackground == null) {
            normalBackground = getResources().getDrawable(R.drawable.bg_storke_gray_radius_12);
        }
        if (focusedBackground == null) {
            focusedBackground = getResources().getDrawable(R.drawable.bg_storke_blue_radius_12);
        }
        // The views must exist before the listeners attach to the input field and before
        // updateViews styles the boxes.
        createViews(context);

        setupListeners();

        updateViews();
    }

    private void createViews(Context context) {
        // 创建TextView
        codeViews = new TextView[codeLength];
        for (int i = 0; i < codeLength; i++) {
            TextView codeView = new TextView(context);

            codeView.setWidth((int) codeWidth);
            codeView.setHeight((int) codeHeight);
            codeView.setGravity(Gravity.CENTER);
            codeView.setTextColor(textColor);
            codeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            codeViews[i] = codeView;
            addView(codeView);

            LayoutParams params = (LayoutParams) codeView.getLayoutParams();
            // Every box starts at the left edge. layoutInputField later pushes boxes 1 and up to
            // the right through their left margins.
            params.addRule(CENTER_VERTICAL);
        }

        // 创建输入框
        inputField = new CursorEditText(context);
        inputField.setBackgroundColor(Color.TRANSPARENT);
        inputField.requestFocus();
        inputField.setInputType(InputType.TYPE_CLASS_NUMBER);
        setCursorRes(cursorRes);
        addView(inputField);
    }

    private void setupListeners() {
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String inputContent = s.toString();
                // Clearing the field below calls this method again with empty text, which this
                // check skips, so the clear does not recurse.
                if (!TextUtils.isEmpty(inputContent)) {
                    // 只有输入单个字符时才保存，随后清空输入框
                    if (inputContent.length() == 1 && currentIndex < codeLength) {
                        setText(inputContent);
                        // Input past the last box is not stored, so the callback fires once
                        // when the last box is filled.
                        if (completeCallback != null && isFull()) {
                            completeCallback.onInputComplete();
                        }
                    }
                    inputField.setText("");
                }
            }
        };
        // 添加输入文本改变监听器
        inputField.addTextChangedListener(textWatcher);

        keyListener = new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only the key-down event deletes, so one press removes one character. Returning
                // true consumes that event.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // 删除字符
                    deleteLast();
                    return true;
                }
                return false;
            }
        };
        // 添加按键监听器
        inputField.setSoftKeyListener(keyListener);
    }

    private void updateViews() {
        // 遍历TextView，更新背景
        for (int i = 0; i < codeLength; i++) {

            TextView codeView = codeViews[i];
            // The box at currentIndex gets the focused background. Other boxes turn white once
            // filled and keep the normal background while empty.
            if (i == currentIndex) {
                codeView.setBackgroundDrawable(focusedBackground);
            } else {
                if (!TextUtils.isEmpty(codeView.getText())) { // 已经输入字符的情况
                    codeView.setBackgroundColor(Color.WHITE);
                } else {
                    codeView.setBackgroundDrawable(normalBackground);
                }
            }
        }

        // 更新输入框的光标
        if (codeLength > 1) { // 验证码长度为1时不处理光标
            // Once every box is filled, currentIndex equals codeLength and the cursor is hidden.
            if (currentIndex >= codeLength) {
                inputField.setCursorVisible(false);
            } else {
                inputField.setCursorVisible(true);
                // 设置光标偏移
                float cursorOffset = (codeWidth / 2 + codeWidth * currentIndex + itemSpacing * currentIndex);
                inputField.setPadding((int) (cursorOffset), 0, 0, 0);
            }
        }

    }

    private void deleteLast() {
        if (currentIndex == 0) { // 当前TextView为第一个
            return;
        }
        // The box just before currentIndex is the last filled one, so stepping back and clearing
        // it undoes the latest character.
        currentIndex--;
        codeViews[currentIndex].setText("");
        updateViews();

    }

    private void layoutInputField() {
        // The measured width only exists after onMeasure, which is why this method runs from
        // onLayout.
        float totalWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        // A single box needs no spacing, and this check keeps the spacing formula from dividing by
        // zero.
        if (codeLength > 1) {
            // 计算项间距
            itemSpacing = (totalWidth - codeWidth * codeLength) / (codeLength - 1);
            // 调整TextView位置
            for (int i = 1; i < codeLength; i++) {
                // The leftover width is spread across the gaps. For example, a 400px row with four
                // 50px boxes gives (400 - 200) / 3 ≈ 66.7px spacing, so box 2 starts at 100 +
                // 133.3 ≈ 233px.
                float xPos = codeWidth * i + itemSpacing * i;
                LayoutParams params = (LayoutParams) codeViews[i].getLayoutParams();
                params.leftMargin = (int) xPos;
            }
        }

        // 输入框铺满整个宽度
        inputField.setWidth((int) totalWidth);
        inputField.setHeight((int) codeWidth);
        LayoutParams params = (LayoutParams) inputField.getLayoutParams();
        params.addRule(CENTER_VERTICAL);//垂直居中显示

    }

    /**
     * 输入字符
     */
    private void setText(String text) {
        // Stops an index past the end of the array once every box is filled.
        if (currentIndex >= codeLength) {
            return;
        }
        TextView currentTextView = codeViews[currentIndex];
        currentTextView.setText(text);

        // Advancing after the write makes the next box current, and updateViews then restyles the
        // row to match.
        ++currentIndex;
        updateViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expectHeight = (int) dpToPx(80, getContext());
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // A wrap_content height becomes an exact 80dp. Exact and unspecified heights pass through
        // unchanged.
        if (heightMode == MeasureSpec.AT_MOST) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(expectHeight, MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The box margins and the field's size are recomputed before the base layout on every
        // layout pass.
        layoutInputField();
        super.onLayout(changed, left, top, right, bottom);
    }

    private float dpToPx(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources()
                .getDisplayMetrics());
    }

    public void setCursorRes(@DrawableRes int cursorRes) {
        try {
            // Writes the private TextView field that holds the cursor drawable, using reflection.
            // If the field is missing or inaccessible, the exception is ignored and the default
            // cursor stays.
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            field.set(inputField, cursorRes);
        } catch (Exception ignored) {
        }
    }

    public String getContent() {
        StringBuilder stringBuilder = new StringBuilder();
        // Boxes are joined in order. Empty boxes add nothing, so a partly filled code gives a
        // shorter string.
        for (TextView textView : codeViews) {
            stringBuilder.append(textView.getText());
        }
        return stringBuilder.toString();
    }

    public boolean isFull() {
        // True only when no box is empty.
        boolean isFull = true;
        for (TextView codeView : codeViews) {
            if (TextUtils.isEmpty(codeView.getText())) {
                isFull = false;
                break;
            }
        }
        return isFull;
    }

    /**
     * 清除所有内容
     */
    public void clear() {
        // Resets to the first box without calling the completion callback.
        for (TextView textView : codeViews) {
            textView.setText("");
        }
        currentIndex = 0;
        updateViews();

    }

    /**
     * 设置输入完成监听器
     */
    public void setInputCompleteCallBack(InputCompleteCallback inputCompleteCallback) {
        // The text watcher calls this each time a stored character leaves every box with text.
        completeCallback = inputCompleteCallback;
    }

    public interface InputCompleteCallback {
        /**
         * 所有输入框输入完成
         */
        void onInputComplete();
    }

}

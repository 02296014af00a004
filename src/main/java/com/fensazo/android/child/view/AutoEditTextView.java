/*
 * Builds an input field on a RelativeLayout: the constructor reads XML attributes, inflates
 * view_auto_edit_view into this view, styles the inner EditText and wires the listeners. The clear
 * button shows only while the field has text and focus. The password eye shows while the field has
 * text, and toggles between masked and plain text. Both buttons are driven by an RxTextView text
 * stream and a focus listener, which share the focused flag. In number mode a TextWatcher inserts
 * spaces to group the input as 3-4-4 digits, and afterTextChanged keeps the cursor at the end.
 */
package com.fensazo.android.child.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.fensazo.android.child.R;
import com.fensazo.android.child.R2;
import com.fensazo.android.child.util.ChannelUtils;
import com.fensazo.commonlib.utils.DensityUtils;

/**
 * 该自定义控件整合了 清除按钮，密码显示隐藏按钮
 */

public class AutoEditTextView extends RelativeLayout {

    private RelativeLayout container;//最外层控件
    private EditText editText;//输入框
    private ImageView leftIcon;//左侧图标
    private ImageView clearIcon;//清除按钮
    private CheckBox cbPassword;//显示隐藏密码
    private View divider;//分隔线

    private int maxLength;//最大长度
    private int heightPx;//高度
    private boolean password;//是否是密码
    private boolean number;//是否为电话号码
    private boolean showLine;//底部显示分割线线

    //button的显示需要focus事件和输入监听事件


    private TextChangeListener listener;//text change listen

    public void setListener(TextChangeListener listener) {
        this.listener = listener;
    }


    private int backgroundRes;//背景资源
    private int clearIconRes;//清除按钮资源
    private int leftIconRes;//左侧图标资源
    private int textColor;//输入框文本颜色
    private int hintColor;//输入框hint字体颜色
    private String text;//文本
    private String hint;//提示文本
    private float textSize;//文字大小


    private boolean passwordToggleEnabled = true;//是否显示密码显示隐藏按钮
    /**
     * It works once: the check listener sets it back to false after the first clear.
     */
    private boolean getHistory = false;//切换密码显示时是否先清空输入
    /**
     * Only the focus listener writes it; the text stream reads it to decide whether to show the
     * clear button.
     */
    private boolean focused = false;//获取焦点

    public AutoEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this XML-inflation constructor is declared, so the view cannot be built from code
        // with a Context alone.
        initAttributes(context, attrs);
    }


    /**
     * 初始化属性
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        //获取xml中所有的属性
        TypedArray arr = context.obtainStyledAttributes(attrs, R2.Styleables.AutoEditTextView);

        //将属性转化成对应的字段
        backgroundRes = arr.getResourceId(0, R.color.transparent);
        // Each index is a position in the AutoEditTextView styleable array, and each getter falls
        // back to the given default when the attribute is absent.
        clearIconRes = arr.getResourceId(1, R.mipmap.shut_down);

        textColor = arr.getColor(5, context.getResources().getColor(R.color.text_normal));
        hintColor = arr.getColor(7, context.getResources().getColor(R.color.text_normal));
        text = arr.getString(6);
        hint = arr.getString(8);
        // The default is 14sp converted to pixels, and applyAttributes later applies it in pixel
        // units.
        textSize = arr.getDimension(9, DensityUtils.spToPx(getContext(), 14.0F));

        // The default is 44dp in pixels, and applyAttributes writes it into the inner container's
        // layout params.
        heightPx = arr.getDimensionPixelSize(2, DensityUtils.dp2px(getContext(), 44.0F));
        leftIconRes = arr.getResourceId(3, 0);

        //由于回收了arr  maxLength 必须赋值
        maxLength = arr.getInt(4, 99);
        password = arr.getBoolean(11, false);
        number = arr.getBoolean(10, false);
        showLine = arr.getBoolean(12, false);

        arr.recycle();//调用recycle方法向系统返回资源

        //设置xml并加载
        View view = LayoutInflater.from(context).inflate(R.layout.view_auto_edit_view, this);

        //将其他控件进行初始设置
        container = (view.findViewById(R.id.rl_auto_edit));
        leftIcon = (view.findViewById(R.id.iv_auto_left));
        editText = view.findViewById(R.id.et_auto);
        clearIcon = view.findViewById(R.id.iv_close);
        cbPassword = view.findViewById(R.id.cb_show_password);
        divider = view.findViewById(R.id.v_line);

        //将控件进行设置
        applyAttributes();

        //将监听加载
        bindListeners();
    }

    public boolean isGetHistory() {
        return getHistory;
    }

    public void setGetHistory(boolean getHistory) {
        this.getHistory = getHistory;
    }

    /**
     * 设置密码框后面小眼睛是否显示
     * @param show 是否显示
     */
    public void setPasswordToggleEnabled(boolean show) {
        this.passwordToggleEnabled = show;
    }

    /**
     * 获取输入的textview的文本
     */
    public String getText() {
        // The text is trimmed, so leading and trailing spaces are dropped, while inner spaces
        // added by number formatting stay.
        return editText.getText().toString().trim();
    }

    /**
     * 获取输入的textView
     */
    public EditText getEditTextView() {
        return editText;
    }

    public CheckBox getCbPassword(){
        return cbPassword;
    }

    /**
     * 设置自动补齐最左边图标
     *
     */
    public void setAutoLeftDrawable(int normal) {
        // A zero resource hides the icon. A nonzero one sets the background but does not make an
        // icon hidden earlier visible again.
        if (normal != 0) {
            leftIcon.setBackgroundResource(normal);
        } else {
            leftIcon.setVisibility(GONE);
        }

    }

    /**
     * 应用属性
     */
    private void applyAttributes() {
        container.setBackgroundResource(backgroundRes);
        //如果没有左侧图标资源 则不显示图标
        if (leftIconRes != 0) {
            leftIcon.setBackgroundResource(leftIconRes);
        } else {
            leftIcon.setVisibility(GONE);
        }
        // The length filter counts every character, including the spaces inserted in number mode.
        InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};  //过滤器
        editText.setFilters(filters);  //对词框进行过滤

        clearIcon.setImageResource(clearIconRes);
        editText.setHintTextColor(hintColor);
        editText.setTextColor(textColor);
        editText.setMaxLines(1);
        editText.setSingleLine();
        // The pixel unit is used because textSize already holds pixels from getDimension.
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        editText.setHint(hint);
        editText.setText(text);
        divider.setVisibility(showLine ? VISIBLE : GONE);

        //设置layoutparams的高度
        ViewGroup.LayoutParams params = container.getLayoutParams();
        // The height goes on the inner container, not on this view's own layout params.
        params.height = heightPx;        // 设置当前控件布局的高度
        container.setLayoutParams(params);


        if (password) {  //如果是密码则
            editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // This check runs after the password one, so when both flags are set the numeric input
        // type is the one kept.
        if (number) {  //号码设置数字键盘
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

    }

    /**
     * 设置默认文字
     *
     * @param str 需要设置的内容
     */
    public void setAutoTextHintContent(String str) {
        editText.setHint(str);
    }

    /**
     * 设置默认文字
     *
     * @param str 需要设置的内容
     */
    public void setContent(String str) {
        editText.setText(str);
    }

    /**
     * 设置最大长度
     *
     */
    public void setMaxEms(int max) {
        // The whole filter array is replaced, so any other filters set on the EditText are
        // dropped.
        this.maxLength = max;
        InputFilter[] filters =  {new InputFilter.LengthFilter(maxLength)};
        editText.setFilters(filters);
    }

    /**
     * 设置是否为号码
     */
    public void setIsNumber(boolean bool) {
        this.number = bool;
        //如果是电话号码则只有数字键盘
        if (number) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
    }

    /**
     * 设置是否为密码
     */
    public void setIsPassword(boolean bool) {
        this.password = bool;
        // Passing false keeps the current input type and masking, but the eye is hidden on the
        // next text change, because that check reads password.
        if (password) {  //如果是密码则
            editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());//设置为密码类型
        }
    }

    /**
     * 绑定一系列监听
     */
    private void bindListeners() {

        // Clearing fires the text stream with empty text, which hides both buttons.
        clearIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //清除文字
                editText.setText("");
            }
        });

        //!!!!!!!!!!这个监听器一直监测这个textView
        RxTextView.textChanges(editText).subscribe(new rx.functions.Action1<CharSequence>() {  //输入时切换按钮显示
            // RxTextView emits the current text on subscription and again on each change. So the
            // buttons are already set at construction, when focused is still false and the clear
            // button starts hidden.
            @Override
            public void call(CharSequence charSequence) {
                //隐藏与显示切换按钮
                boolean isEmpty = TextUtils.isEmpty(charSequence);
                clearIcon.setVisibility(!isEmpty && focused ? VISIBLE : GONE);
                // The eye depends on the text, the password flag and the enabled flag, but not on
                // focus.
                cbPassword.setVisibility(!isEmpty && password && passwordToggleEnabled?VISIBLE : GONE);
                editText.setSelected(!isEmpty);

                if (listener != null){
                    // setListener can only run after the constructor, so the first emission never
                    // reaches the listener; later changes do.
                    listener.onTextChanged2(charSequence); }
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence mobileNum, int start, int before, int count) {
                //如果不是电话格式则不添加空格
                int length = mobileNum.toString().length();
                // A count of 0 means characters were removed. For example, deleting the digit
                // after "138 " leaves "138 " at length 4, which is cut to "138". Likewise "138
                // 1234 " at length 9 becomes "138 1234".
                if (count == 0 && number) {  //如果有删除，判断是否有空格输入
                    if (length == 4) {
                        editText.setText(mobileNum.subSequence(0, 3));
                    }
                    if (length == 9) {
                        editText.setText(mobileNum.subSequence(0, 8));
                    }
                }
                //添加字符
                if (count == 1 && number) { //如果输入字符
                    //当位数为4 和
                    if (length == 4) {
                        // When one character is typed, "1381" (length 4) becomes "138 1", and "138
                        // 12345" (length 9) becomes "138 1234 5".
                        String frontPhone = mobileNum.subSequence(0, 3).toString();
                        String behindPhone = mobileNum.subSequence(3, length).toString();
                        // setText re-enters this watcher with count equal to the new full length,
                        // for example 5 for "138 1". That matches none of the branches, so the
                        // watcher does not loop.
                        editText.setText(frontPhone + " " + behindPhone);
                    }
                    if (length == 9) {
                        String frontPhone = mobileNum.subSequence(0, 8).toString();
                        String behindPhone = mobileNum.subSequence(8, length).toString();
                        editText.setText(frontPhone + " " + behindPhone);
                    }
                }
                //从粘贴板中粘贴的
                if (count == 11 && number) {
                    // An 11-character insertion, such as pasting 13812345678 into an empty field,
                    // is split into "138 1234 5678". The slices use positions in the whole text,
                    // so they only line up when the field held nothing but the pasted digits.
                    String frontPhone = mobileNum.subSequence(0, 3).toString();
                    String middlePhone = mobileNum.subSequence(3, 7).toString();
                    String behindPhone = mobileNum.subSequence(7, length).toString();
                    editText.setText(frontPhone + " " + middlePhone + " " + behindPhone);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
                //设置光标移动到最后一个字符
                editText.setSelection(editText.getText().toString().length());
            }
        });

        //监听是否获取焦点，获取焦点则显示清除按钮
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus hides only the clear button; the eye keeps its current visibility.
                focused = hasFocus;
                if (!focused) {
                    clearIcon.setVisibility(GONE);
                } else {
                    if (editText.getText().length() > 0) {
                        //只有密码还要显示隐藏密码
                        if (password && passwordToggleEnabled) {
                            cbPassword.setVisibility(VISIBLE);
                        }
                        clearIcon.setVisibility(VISIBLE);
                    } else {
                        // On an empty field the eye is hidden; the clear button is already gone,
                        // because the text stream shows it only for non-empty text.
                        cbPassword.setVisibility(GONE);
                    }

                }

            }
        });

        //监听小眼睛状态
        cbPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    //需要时先清空输入
                    if (getHistory){
                        // Clearing here also makes the text stream hide the eye, since the field
                        // is now empty.
                        editText.setText("");
                        getHistory = false;
                    }
                    //以明文显示输入
                    editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                //切换可见字符模式需要重新获取焦点让光标重新回到正确的地方
                editText.requestFocus();
                //再次显示键盘，有时次按钮调用会使得键盘消失
                ChannelUtils.showKeyboard(editText);
            }
        });
    }

    /**
     * It receives each text change after construction as the raw CharSequence, without trimming.
     */
    public interface TextChangeListener {
        void onTextChanged2(CharSequence charSequence);
    }
}

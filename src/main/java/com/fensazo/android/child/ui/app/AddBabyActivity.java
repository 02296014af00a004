/*
 * Collects a new child's name, gender, blood type and birthday, then passes them as a StudentBean
 * to the role-selection screen through Navigator. Every input path ends in refreshNextButton,
 * which recomputes the next button's enabled state from the visible widgets. The input paths are
 * typing a name, tapping a gender row, confirming the blood dialog and picking a date.
 * ButterKnife.bind must run before bindNameWatcher, because the watcher is attached to a bound
 * field. The close icon and the back key both lead to a confirmation before going to login.
 */
package com.fensazo.android.child.ui.app;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.fensazo.android.child.R;
import com.fensazo.android.child.bean.StudentBean;
import com.fensazo.android.child.ui.BaseActivity;
import com.fensazo.android.child.util.KeyboardUtils;
import com.fensazo.android.child.util.Navigator;
import com.fensazo.android.child.view.BloodSelectDialogs;
import com.fensazo.android.child.view.ConfirmDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AddBabyActivity extends BaseActivity {
    @BindView(R.id.et_baby_name)
    EditText mEtBabyName;
    @BindView(R.id.iv_girl_check)
    ImageView mIvGirlCheck;
    @BindView(R.id.iv_boy_check)
    ImageView mIvBoyCheck;
    @BindView(R.id.tv_birthday)
    TextView mTvBirthday;
    @BindView(R.id.tv_blood)
    TextView mTvBlood;
    @BindView(R.id.btn_next)
    Button mBtnNext;

    /**
     * Kept in a field because callbacks created inside the same builder chain call back into it.
     * They run only on later user action, after the chain has returned and this field is assigned.
     * Each birthday tap replaces it.
     */
    private TimePickerView timePicker;
    /**
     * Last chosen birthday, in the yyyy-MM-dd form from formatDate. It stays null until the first
     * pick, and that null decides whether the picker opens at defaultBirthday or at the previous
     * choice.
     */
    private String selectedBirthday;
    /**
     * Blood code from the dialog's onConfirm, -1 until one is confirmed. It is copied to the bean
     * as is and handed back to the dialog on reopening.
     */
    private int bloodType = -1;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_baby);
        ButterKnife.bind(this);
        bindNameWatcher();
    }

    private void bindNameWatcher() {
        mEtBabyName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshNextButton();
            }
        });
    }

    @OnClick({R.id.btn_next, R.id.iv_close, R.id.rl_boy, R.id.rl_girl, R.id.rl_blood, R.id.rl_birthday})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                // Gender is read only from the girl check: selected gives 1, otherwise 2.
                // BabyInfoActivity shows code 2 as 男 (male), so a boy row selection yields 2.
                int sex = mIvGirlCheck.isSelected() ? 1 : 2;

                StudentBean studentBeanRequest = new StudentBean();
                studentBeanRequest.setBlood(bloodType);
                studentBeanRequest.setSex(sex);
                // Name and birthday come from the widgets, so the birthday travels as the
                // yyyy-MM-dd text that formatDate put there.
                studentBeanRequest.setName(mEtBabyName.getText().toString());
                studentBeanRequest.setBirthday(mTvBirthday.getText().toString());

                Navigator.startSelectRole(this, studentBeanRequest, 1);
                break;
            case R.id.iv_close:
                onBackPressed();
                break;
            // The two rows act as a radio pair: each one selects its own check and clears the
            // other, so at most one gender is selected.
            case R.id.rl_boy:
                mIvBoyCheck.setSelected(true);
                mIvGirlCheck.setSelected(false);
                refreshNextButton();
                break;
            case R.id.rl_girl:
                mIvBoyCheck.setSelected(false);
                mIvGirlCheck.setSelected(true);
                refreshNextButton();
                break;
            case R.id.rl_blood:
                // Hides the soft keyboard raised by the name field so it does not stay up under
                // the dialog.
                KeyboardUtils.hideKeyboard(this, mEtBabyName);

                new BloodSelectDialogs.BloodSelectDialogBuilder(this).setBloodType(bloodType).setCallback(new BloodSelectDialogs.BloodSelectCallback() {
                    @Override
                    public void onConfirm(Dialog dialog, int type, String value) {
                        dialog.dismiss();

                        bloodType = type;
                        // The value gets the 型 (type) suffix, so A becomes A型; the code itself is
                        // kept in bloodType.
                        mTvBlood.setText(value + "型");

                        refreshNextButton();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
                break;
            case R.id.rl_birthday:
                KeyboardUtils.hideKeyboard(this, mEtBabyName);

                Calendar selectedDate;
                if (selectedBirthday == null) {
                    selectedDate = defaultBirthday();
                } else {
                    selectedDate = parseBirthday(selectedBirthday);
                }
                Calendar startDate = Calendar.getInstance();
                startDate.set(2000, 1, 23);
                timePicker = new com.bigkoo.pickerview.builder.TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        // The chosen date is stored in the same shape parseBirthday reads back.
                        // The button is then refreshed, because this pick may complete the form.
                        selectedBirthday = formatDate(date);
                        mTvBirthday.setText(selectedBirthday);
                        timePicker.dismiss();
                        refreshNextButton();
                    }
                }).setBgColor(-1).setDividerColor(getResources().getColor(R.color.blue_dark)).setTextColorCenter(getResources().getColor(R.color.text_normal)).setTextColorOut(getResources().getColor(R.color.text_light))
                        .setDate(selectedDate)
                        .setRangDate(startDate, Calendar.getInstance())
                        .setLayoutRes(R.layout.dialog_select_date, new com.bigkoo.pickerview.listener.CustomListener() {

                            @Override
                            public void customLayout(View v) {
                                TextView tvConfirm = v.findViewById(R.id.tv_dialog_wheel_confirm);
                                tvConfirm.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        timePicker.returnData();
                                    }
                                });
                            }
                        })
                        .setContentTextSize(18)
                        .setType(new boolean[]{true, true, true, false, false, false})
                        .setLabel("", "", "", "时", "分", "秒")
                        .setLineSpacingMultiplier(2.0F)
                        .isCenterLabel(false)
                        .build();

                timePicker.show();
                break;
        }
    }

    /**
     * Runs after every change to any of the four inputs, so the enabled state mirrors
     * isFormComplete at that moment.
     */
    private void refreshNextButton() {
        if (isFormComplete()) {
            mBtnNext.setEnabled(true);
        } else {
            mBtnNext.setEnabled(false);
        }
    }

    /**
     * On a parse failure the trace is printed and the calendar stays at the current time, so the
     * picker still opens.
     */
    private Calendar parseBirthday(String birthday) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();

        try {
            Date date = simpleDateFormat.parse(birthday);
            calendar.setTime(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return calendar;
    }

    @Override
    public void onBackPressed() {
        // Nothing closes until the user confirms the 温馨提示 dialog, which warns that going back now
        // skips creating the profile and goes to login. Confirm starts the login welcome screen;
        // cancel leaves the form as it was.
        new ConfirmDialog.Builder(this).setTitleAndContent("温馨提示", "确定现在不建立宝宝档案吗？回退将进入登录界面").setCallback(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                Navigator.startLoginWelcome(AddBabyActivity.this);
            }

            @Override
            public void onCancel() {

            }
        }).show();
    }

    private String formatDate(Date date) {
        Log.d("getTime()", "choice date millis: " + date.getTime());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(date);
    }

    /**
     * Returns false on the first missing input, checked in this order: a gender check, a non-empty
     * name, a birthday label, a blood label. A whitespace-only name counts as filled, because
     * TextUtils.isEmpty tests only null or zero length. Birthday and blood are judged by their
     * displayed text, not by selectedBirthday or bloodType.
     */
    private boolean isFormComplete() {
        boolean isGenderSelected = mIvBoyCheck.isSelected() || mIvGirlCheck.isSelected();
        if (!isGenderSelected) {
            return false;
        }
        if (TextUtils.isEmpty(mEtBabyName.getText().toString())) {
            return false;
        }
        if (TextUtils.isEmpty(mTvBirthday.getText().toString())) {
            return false;
        }
        if (TextUtils.isEmpty(mTvBlood.getText().toString())) {
            return false;
        }
        return true;
    }

    private Calendar defaultBirthday() {
        Calendar calendar = Calendar.getInstance();
        Date date;
        try {
            // four years before today
            date = new Date(System.currentTimeMillis());
            // Date.getYear counts from 1900, so subtracting 4 keeps the month, day and time and
            // moves the date back four years.
            date.setYear(date.getYear() - 4);
            calendar.setTime(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return calendar;
    }
}

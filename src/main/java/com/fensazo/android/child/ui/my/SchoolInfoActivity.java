/*
 * Shows the school, class and teacher of a student passed in the launch intent, turns the
 * teacher's phone number into a tappable link that opens the dialer, and lets the user leave the
 * class after confirming. onCreate binds the views, builds the StudentPresenter and then fills the
 * rows, so the presenter exists before any click. Leaving the class goes through the presenter.
 * When a NetworkResult comes back through onEvent, the activity reports RESULT_OK and closes.
 */
package com.fensazo.android.child.ui.my;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fensazo.android.child.R;
import com.fensazo.android.child.bean.NetworkResult;
import com.fensazo.android.child.bean.StudentBean;
import com.fensazo.android.child.injector.component.DaggerActivityComponent;
import com.fensazo.android.child.injector.provider.ActivityModule;
import com.fensazo.android.child.ui.BaseActivity;
import com.fensazo.android.child.ui.app.presenter.StudentPresenter;
import com.fensazo.android.child.view.ConfirmDialog;
import com.fensazo.android.child.view.MyItemView;

public class SchoolInfoActivity extends BaseActivity {

    @BindView(R.id.item_school_name)
    MyItemView mItemSchoolName;
    @BindView(R.id.item_class_name)
    MyItemView mItemClassName;
    @BindView(R.id.item_teacher_name)
    MyItemView mItemTeacherName;
    @BindView(R.id.item_teacher_phone)
    MyItemView mItemTeacherPhone;

    /**
     * Student read from the "key_student" extra. The phone link and the exit confirmation both
     * read it, so it must be set before either is used.
     */
    private StudentBean student;
    private StudentPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_info);
        ButterKnife.bind(this);
        setupPresenter();
        bindStudentInfo();
    }

    private void setupPresenter() {
        presenter = DaggerActivityComponent.builder()
                .activityModule(new ActivityModule(this))
                .build()
                .getGuidePresenter();
    }

    private void bindStudentInfo() {
        // Callers must supply the "key_student" extra, because the next line dereferences the
        // result.
        student = (StudentBean) getIntent().getSerializableExtra("key_student");
        // Each row is filled only when its part of the student is present. A missing part leaves
        // the row as the layout defines it.
        if (student.getSchool() != null)
            mItemSchoolName.setTextContent(student.getSchool().getName());

        if (student.getGrade() != null)
            mItemClassName.setTextContent(student.getGrade().getName());

        if (student.getTeacher() != null) {
            mItemTeacherName.setTextContent(student.getTeacher().getName());
            // The phone link is built only when a teacher exists, because setTeacherPhoneLink
            // reads the teacher without checking.
            setTeacherPhoneLink(mItemTeacherPhone.getTvContent());
        }
    }

    private void setTeacherPhoneLink(final TextView tvPhone) {
        // The displayed text is grouped, so "13812345678" becomes "138 1234 5678". The dial intent
        // below uses the raw number without spaces.
        final String phone = formatPhoneNumber(student.getTeacher().getPhone());

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(phone);

        //设置电话号码：可被匹配的，点击
        ClickableSpan phoneSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + student.getTeacher().getPhone()));
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }

        };
        // The click span covers the whole formatted string, so a tap anywhere on the number dials.
        builder.setSpan(phoneSpan, 0, phone.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvPhone.setText(builder);

        // Adds the blue colour over the same range and sets the text again, so the coloured
        // version is the one shown.
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_dark)), 0, phone.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPhone.setText(builder);
        // LinkMovementMethod passes taps on the text to the ClickableSpan; without it onClick
        // never fires. A highlight colour of 0 removes the press highlight.
        tvPhone.setMovementMethod(LinkMovementMethod.getInstance());
        tvPhone.setHighlightColor(0);
    }

    @OnClick({R.id.layout_header_back, R.id.btn_exist})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_header_back:
                finish();
                break;
            case R.id.btn_exist:
                // On confirm, the presenter is asked to take the student out of the class. This
                // happens only when a grade exists, because the call needs the grade's id.
                new ConfirmDialog.Builder(this)
                        .setTitleAndContent("退出班级", "确认退出班级？退出后宝宝将收不到老师发布的课程。")
                        .setGravity(Gravity.CENTER)
                        .setCallback(new ConfirmDialog.ConfirmDialogListener() {
                            @Override
                            public void onConfirm() {
                                if (student.getGrade() != null)
                                    presenter.setStudentStatus(student.getId(), student.getGrade().getId());
                            }

                            @Override
                            public void onCancel() {

                            }
                        }).show();
                break;
        }
    }

    // Splits the number into groups of 3, 4 and the rest
    private String formatPhoneNumber(String phone) {
        // Null becomes an empty string, and anything shorter than 7 characters is returned
        // unchanged because the two fixed groups need 7. For example, "0123456789" becomes "012
        // 3456 789", and exactly 7 characters, such as "1234567", gives "123 4567 " with a
        // trailing space.
        if (phone == null || phone.length() < 7)
            return phone == null ? "" : phone;
        return phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7, phone.length());
    }

    @Override
    public void onEvent(Object data) {
        super.onEvent(data);
        // A NetworkResult is taken as the exit request succeeding, since setStudentStatus is the
        // only request this screen issues.
        if (data instanceof NetworkResult) {
            showToast("退出成功");
            setResult(RESULT_OK);
            finish();
        }
    }
}

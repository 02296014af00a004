/*
 * Shows one student's name and student number, read from the Serializable Intent extra
 * "key_student", and handles taps on the header back button, the reset-password row and the
 * rest-setting row. onCreate binds the views before loadStudent fills them. The stored student is
 * later passed on by the click handler.
 */
package com.fensazo.android.child.ui.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fensazo.android.child.R;
import com.fensazo.android.child.bean.StudentBean;
import com.fensazo.android.child.ui.BaseActivity;
import com.fensazo.android.child.util.Navigator;
import com.fensazo.android.child.view.MyItemView;

public class BabySettingActivity extends BaseActivity {

    @BindView(R.id.item_name)
    MyItemView mItemName;
    @BindView(R.id.item_baby_no)
    MyItemView mItemBabyNo;

    private StudentBean student;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_setting);
        ButterKnife.bind(this);
        loadStudent();
    }

    private void loadStudent(){
        // The extra must be present: the next lines dereference the student at once, and both
        // navigation branches in onViewClicked read this field again.
        student = (StudentBean) getIntent().getSerializableExtra("key_student");
        mItemName.setTextContent(student.getName());
        mItemBabyNo.setTextContent(student.getStudentNumber());
        // Only the number row is made selectable, so the user can copy the student number but not
        // the name.
        mItemBabyNo.getTvContent().setTextIsSelectable(true);
    }

    @OnClick({R.id.layout_header_back, R.id.item_rest_set, R.id.item_baby_reset})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_header_back:
                finish();
                break;
            case R.id.item_baby_reset:
                Navigator.startResetBabyPassword(this, student);
                break;
            case R.id.item_rest_set:
                Navigator.startRestSetting(this, student.getId());
                break;
        }
    }
}

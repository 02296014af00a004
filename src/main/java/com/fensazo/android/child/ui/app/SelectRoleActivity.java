/*
 * Builds the choice grid for the step given by key_type, remembers the tapped position, and on
 * Next either passes the updated student on or asks the presenter to save or update it. The
 * presenter's answer comes back through onEvent, which opens the next screen or closes with a
 * result. Both adapters hold RoleBean items, so onNext reads the chosen code the same way in every
 * mode. Next stays disabled until select has run, and that is what keeps selectedPosition valid
 * when onNext reads it.
 */
package com.fensazo.android.child.ui.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.bingoogolapple.baseadapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;

import com.fensazo.android.child.R;
import com.fensazo.android.child.adapter.ChoiceTimeAdapter;
import com.fensazo.android.child.adapter.RoleAdapter;
import com.fensazo.android.child.bean.AppType;
import com.fensazo.android.child.bean.DataResult;
import com.fensazo.android.child.bean.NetworkResult;
import com.fensazo.android.child.bean.RoleBean;
import com.fensazo.android.child.bean.StudentBean;
import com.fensazo.android.child.injector.component.DaggerActivityComponent;
import com.fensazo.android.child.injector.provider.ActivityModule;
import com.fensazo.android.child.ui.BaseActivity;
import com.fensazo.android.child.ui.app.presenter.StudentPresenter;
import com.fensazo.android.child.util.Navigator;

import java.util.ArrayList;
import java.util.List;

/**
 * Two steps of the new child profile and one edit, on the same grid as ChoiceTimeActivity:
 * key_type 1 asks who the user is to the child (roleType) and goes on to the companion time;
 * key_type 2 asks how the user follows the child (howLookType) and then saves the student and
 * goes on to joining a class. Without key_type the screen changes the role of the existing
 * student key_id and returns key_is_edit with RESULT_OK.
 */
public class SelectRoleActivity extends BaseActivity {
    /**
     * Values of the key_type extra; TYPE_EDIT is also the default when the extra is missing, so a
     * caller that sends none gets the edit screen.
     */
    private static final int TYPE_EDIT = 0;
    private static final int TYPE_ROLE = 1;
    private static final int TYPE_HOW_LOOK = 2;

    private Button mBtnNext;
    private StudentPresenter presenter;
    private BGARecyclerViewAdapter<RoleBean> adapter;
    /**
     * Set only in the two new-profile steps; in edit mode it stays null and the edit path works
     * from the key_id and key_roleType extras instead.
     */
    private StudentBean student;
    private int type;
    /**
     * -1 means nothing chosen yet; otherwise the position of the chosen grid item.
     */
    private int selectedPosition = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_role);
        // The component's getGuidePresenter supplies the StudentPresenter used for saving and
        // updating; its results arrive through onEvent.
        presenter = DaggerActivityComponent.builder().activityModule(new ActivityModule(this)).build().getGuidePresenter();
        initViews();
    }

    private void initViews() {
        TextView title = findViewById(R.id.tv_title);
        TextView subTitle = findViewById(R.id.tv_sub_title);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        mBtnNext = findViewById(R.id.btn_next);

        type = getIntent().getIntExtra("key_type", TYPE_EDIT);
        String name;
        if (type == TYPE_EDIT) {
            name = getIntent().getStringExtra("key_name");
        } else {
            // The new-profile steps need key_student; without it getName throws here.
            student = (StudentBean) getIntent().getSerializableExtra("key_student");
            name = student.getName();
        }
        subTitle.setText(getResources().getString(R.string.label_baby_names, name));

        if (type == TYPE_HOW_LOOK) {
            title.setText("您通过哪种方式关注孩子");
            // Two columns for the two how-look options; the role grid below uses three for its
            // seven roles, giving rows of 3, 3 and 1.
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
            final ChoiceTimeAdapter howLookAdapter = new ChoiceTimeAdapter(recyclerView);
            howLookAdapter.setData(createHowLookList());
            howLookAdapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
                @Override
                public void onRVItemClick(ViewGroup parent, View itemView, int position) {
                    // select stores the position and enables Next, while selectItem draws the
                    // highlight in the adapter; both are needed so the saved position and the
                    // display agree.
                    select(position);
                    howLookAdapter.selectItem(position);
                }
            });
            adapter = howLookAdapter;
        } else {
            title.setText("您是宝宝的");
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            final RoleAdapter roleAdapter = new RoleAdapter(recyclerView);
            roleAdapter.setData(createRoleList());
            roleAdapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
                @Override
                public void onRVItemClick(ViewGroup parent, View itemView, int position) {
                    select(position);
                    roleAdapter.selectItem(position);
                }
            });
            adapter = roleAdapter;
            if (type == TYPE_EDIT) {
                // The current role starts selected.
                int roleType = getIntent().getIntExtra("key_roleType", -1);
                for (int i = 0; i < roleAdapter.getData().size(); i++) {
                    if (roleAdapter.getData().get(i).getType() == roleType) {
                        select(i);
                        roleAdapter.selectItem(i);
                    }
                }
            }
        }
        recyclerView.setAdapter(adapter);
        // In the new-profile steps nothing is selected yet, so Next starts disabled; in edit mode
        // it is already enabled if the current role was found.
        mBtnNext.setEnabled(selectedPosition != -1);

        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNext();
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing sets no result, so an editing caller gets no key_is_edit.
                finish();
            }
        });
    }

    private void select(int position) {
        selectedPosition = position;
        mBtnNext.setEnabled(true);
    }

    private List<RoleBean> createRoleList() {
        List<RoleBean> items = new ArrayList<>();
        // The types are the roleType codes AppType.getRoleName turns into names.
        items.add(new RoleBean(AppType.ROLE_FATHER, R.mipmap.father, 1));
        items.add(new RoleBean(AppType.ROLE_MOTHER, R.mipmap.mother, 2));
        items.add(new RoleBean(AppType.ROLE_GRANDPA, R.mipmap.default_avatar, 3));
        items.add(new RoleBean(AppType.ROLE_GRANDMA, R.mipmap.default_avatar, 4));
        items.add(new RoleBean(AppType.ROLE_PA, R.mipmap.default_avatar, 5));
        items.add(new RoleBean(AppType.ROLE_MA, R.mipmap.default_avatar, 6));
        // The "other" role is last in the grid but carries code 0, so position and code differ for
        // every role entry; onNext reads the code, not the position.
        items.add(new RoleBean(AppType.ROLE_OTHER, R.mipmap.default_avatar, 0));
        return items;
    }

    private List<RoleBean> createHowLookList() {
        List<RoleBean> items = new ArrayList<>();
        // howLookType 0 social media, 1 seeing it in person.
        items.add(new RoleBean("社交媒体", 0));
        items.add(new RoleBean("现场查看", 1));
        return items;
    }

    private void onNext() {
        // selectedPosition is at least 0 here because Next is only enabled through select.
        // Example: tapping the seventh role gives position 6 and code 0.
        int selectedType = adapter.getData().get(selectedPosition).getType();
        switch (type) {
            case TYPE_ROLE:
                student.setRoleType(selectedType);
                // The role step saves nothing; the student with its new roleType travels on to the
                // companion-time screen.
                Navigator.startChoiceTime(this, student);
                break;
            case TYPE_HOW_LOOK:
                student.setHowLookType(selectedType);
                // A successful save arrives as a DataResult in onEvent, which opens the
                // class-joining step.
                presenter.saveStudent(student);
                break;
            default:
                // Edit sends one field: the student id from key_id (0 if absent), the new code as
                // a string, and the field name key_roleType.
                presenter.updateStudentProfile(getIntent().getIntExtra("key_id", 0),
                        String.valueOf(selectedType), "key_roleType");
                break;
        }
    }

    @Override
    public void onEvent(Object event) {
        super.onEvent(event);
        // This branch follows saveStudent in the how-look step, the one mode where student is set
        // and student.getId() can be read.
        if (event instanceof DataResult) {
            // The saved student's id was written into it by the repository.
            Navigator.startLoginInfoFromLogin(this, LoginInfoActivity.TYPE_APPLY_CLASS, student.getId());
        } else if (event instanceof NetworkResult) {
            // Any other NetworkResult is taken as the answer to updateStudentProfile: the caller
            // gets RESULT_OK with key_is_edit true and the screen closes.
            Intent intent = new Intent();
            intent.putExtra("key_is_edit", true);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.dispose();
    }
}

/*
 * Shows four daily companion-time options in a two-column grid for the student passed in the
 * intent, records which option is tapped, and on the next button writes that option's type into
 * the student before moving on through Navigator.startSelectRole. onCreate runs setContentView,
 * injection, ButterKnife binding, view setup and then the notch margin in that order, since the
 * last two use bound fields. selectedPosition links the item listener to the click handler: it
 * stays -1 until a tap and then indexes the tapped grid item.
 */
package com.fensazo.android.child.ui.app;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.baseadapter.BGAOnRVItemClickListener;

import com.fensazo.android.child.R;
import com.fensazo.android.child.adapter.ChoiceTimeAdapter;
import com.fensazo.android.child.bean.RoleBean;
import com.fensazo.android.child.bean.StudentBean;
import com.fensazo.android.child.injector.component.DaggerActivityComponent;
import com.fensazo.android.child.injector.provider.ActivityModule;
import com.fensazo.android.child.ui.BaseActivity;
import com.fensazo.android.child.ui.app.presenter.StudentPresenter;
import com.fensazo.android.child.util.Navigator;
import com.fensazo.android.child.prefs.AppPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择每天陪伴孩子时长的界面
 */
public class ChoiceTimeActivity extends BaseActivity {
    @BindView(R.id.tv_sub_title)
    TextView mTvSubTitle;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.btn_next)
    Button mBtnNext;
    private StudentPresenter component;
    private ChoiceTimeAdapter roleAdapter;
    private StudentBean student;
    /**
     * -1 means nothing chosen yet; otherwise it holds the position of the last tapped grid item,
     * which the next button uses to look up the option.
     */
    private int selectedPosition = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_role);
        initInjector();
        // Binding has to follow setContentView so the ids can be found, and precede initViews and
        // applyNotchMargin, which read the bound views.
        ButterKnife.bind(this);
        initViews();
        applyNotchMargin();
    }

    private void initInjector() {
        component =
                DaggerActivityComponent.builder().activityModule(new ActivityModule(this)).build().getGuidePresenter();
    }

    private void initViews() {
        final GridLayoutManager manager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(manager);
        roleAdapter = new ChoiceTimeAdapter(mRecyclerView);
        roleAdapter.setData(createRoleList());
        // Each tap enables the next button, remembers the position and passes it to the adapter's
        // selectItem.
        roleAdapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup parent, View itemView, int position) {
                mBtnNext.setEnabled(true);
                selectedPosition = position;
                roleAdapter.selectItem(position);
            }
        });
        mRecyclerView.setAdapter(roleAdapter);
        // The launching intent must carry a StudentBean under key_student; if it is missing,
        // student is null and the subtitle line below throws NullPointerException.
        student = (StudentBean) getIntent().getSerializableExtra("key_student");
        mTvTitle.setText("您每天陪伴孩子的时长");
        mTvSubTitle.setText(getResources().getString(R.string.label_baby_names, student.getName()));
    }

    private void applyNotchMargin() {
        // The stored value defaults to 0, so the margin is changed only when a positive top inset
        // was saved; for example, a saved 40 on a button margin of 16 gives 56. The cast requires
        // the button's parent to be a RelativeLayout.
        int notchTop = (Integer) AppPrefs.getInstance().get(this, "key_notch_top", 0);
        if (notchTop > 0) {
            final RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams) mBtnNext.getLayoutParams();
            params.topMargin += notchTop;
            mBtnNext.setLayoutParams(params);
        }
    }

    private List<RoleBean> createRoleList() {
        List<RoleBean> items = new ArrayList<>();
        // Each label is paired with the type later copied into the student; the types are 1, 2, 3
        // and 9, so code reading them must not assume consecutive values.
        items.add(new RoleBean("1小时以内", 1));
        items.add(new RoleBean("1~2小时", 2));
        items.add(new RoleBean("2~3小时", 3));
        items.add(new RoleBean("3小时以上", 9));
        return items;
    }

    @OnClick({R.id.iv_close, R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.btn_next:
                // Pressing next before any item is tapped only shows a toast and leaves the
                // student unchanged.
                if (selectedPosition == -1) {
                    showToast("请选择每天陪伴孩子的时长");
                    return;
                }
                // selectedPosition indexes the list returned by getData(); for example, a tap at position
                // 2 makes this read element 2, whose type is copied into the student before
                // navigation.
                RoleBean role = roleAdapter.getData().get(selectedPosition);
                int type = role.getType();
                student.setCompanionType(type);
                Navigator.startSelectRole(this, student, 2);
                break;
        }
    }
}

/*
 * Shows a character assessment report. onCreate builds the presenter, adapts for a notch and sets
 * up the views. initViews asks the presenter for the report matching the Intent's publish id and
 * role type and the current student, and sets the heading and top image. The report arrives later
 * in onEvent as a CharacterReportResult. That result fills the summary text and the suggestion
 * list, and fills the radar chart when there are at least three radar entries. The activity
 * registers itself in ActivityStack, and back navigation depends on the "key_is_edit" extra.
 */
package com.fensazo.android.child.ui.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fensazo.android.child.R;
import com.fensazo.android.child.adapter.TalentReportAdapter;
import com.fensazo.android.child.bean.character.CharacterReportBean;
import com.fensazo.android.child.bean.character.CharacterReportResult;
import com.fensazo.android.child.bean.talent.GeniusTypeBean;
import com.fensazo.android.child.injector.component.DaggerActivityComponent;
import com.fensazo.android.child.injector.provider.ActivityModule;
import com.fensazo.android.child.ui.BaseActivity;
import com.fensazo.android.child.ui.my.character.presenter.CharacterPresenter;
import com.fensazo.android.child.util.ActivityStack;
import com.fensazo.android.child.prefs.UserPrefs;
import com.fensazo.android.child.view.RadarView;

import java.util.ArrayList;
import java.util.List;

public class CharacterReportActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_content_title)
    TextView mTvContentTitle;
    @BindView(R.id.radar_view)
    RadarView mRadarView;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.ll_suggest)
    LinearLayout mLlSuggest;
    @BindView(R.id.tv_desc)
    TextView mTvDesc;
    @BindView(R.id.iv_top)
    ImageView mIvTop;

    private TalentReportAdapter adapter;
    private CharacterPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_character_report);
        ButterKnife.bind(this);
        // initPresenter has to run before initViews, because initViews calls
        // presenter.loadCharacterReport; in the reverse order that call would hit a null
        // presenter.
        initPresenter();
        adaptNotch();
        initViews();
    }

    private void initViews() {
        adapter = new TalentReportAdapter(mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        // Missing extras fall back to type 1, publish id 0 and role type 1.
        int type = getIntent().getIntExtra("key_type", 1);
        int publishId = getIntent().getIntExtra("key_publish_id", 0);
        int roleType = getIntent().getIntExtra("key_roleType", 1);
        presenter.loadCharacterReport(publishId, roleType, UserPrefs.getInstance().getStudentId());
        String content;
        // For type 1 the heading is the student's name, then "爸爸" (father), or "妈妈" (mother) for
        // any role type other than 1, then "测评结果" (assessment result). For example, role type 2
        // gives name + "妈妈测评结果". Every other type drops the parent word and uses the child
        // assessment image.
        if (type == 1) {
            String comFa = "爸爸";
            if (roleType != 1) {
                comFa = "妈妈";
            }
            content = UserPrefs.getInstance().getStudentName() + comFa + "测评结果";
            mIvTop.setBackgroundResource(R.mipmap.test_parenta_character);
        } else {
            content = UserPrefs.getInstance().getStudentName() + "测评结果";
            mIvTop.setBackgroundResource(R.mipmap.child_personality_assessment);
        }
        mIvTop.setVisibility(View.VISIBLE);
        mTvContentTitle.setText(content);
        ActivityStack.add(this);
    }

    private void initPresenter() {
        presenter = DaggerActivityComponent.builder()
                .activityModule(new ActivityModule(this))
                .build()
                .getCharacterPresenter();
    }

    @OnClick(R.id.tv_title)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_title:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // With "key_is_edit" true, back closes every activity registered in ActivityStack and then
        // this one. Otherwise it takes the normal back step.
        boolean isEdit = getIntent().getBooleanExtra("key_is_edit", false);
        if (isEdit) {
            ActivityStack.finishAll();
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onEvent(Object object) {
        super.onEvent(object);
        if (object instanceof CharacterReportResult) {
            CharacterReportBean status = ((CharacterReportResult) object).getData();
            mTvDesc.setText(status.getTotalSuggest());
            // An empty suggestion list hides the suggestion block; the adapter still receives the
            // empty list on the next line.
            if (status.getSuggests().size() == 0) {
                mLlSuggest.setVisibility(View.GONE);
            }
            adapter.setData(status.getSuggests());
            // With 0 to 2 radar entries the method returns here, so the chart gets no data,
            // highlight or maximum, while the summary and suggestions set above stay shown.
            if (status.getRadars().size() < 3) {
                return;
            }
            mRadarView.setDataList(convertRadars(status.getRadars()));
            mRadarView.setHeightLightScroe(status.getHighlightPercent());
            // The chart's top value is fixed at 100, the same scale as the scorePercent values
            // passed in by convertRadars.
            mRadarView.setMaxValue(100);
        }
    }

    /**
     * Maps each radar entry, in order, to a GeniusTypeBean.GeniusModelBean built from its title
     * and score percent, the element type RadarView.setDataList takes. An empty input gives an
     * empty list.
     */
    private List<GeniusTypeBean.GeniusModelBean> convertRadars(List<CharacterReportBean.Radar> radars) {
        List<GeniusTypeBean.GeniusModelBean> radarList = new ArrayList<>();
        for (CharacterReportBean.Radar radar : radars) {
            radarList.add(new GeniusTypeBean.GeniusModelBean(radar.getTitle(),
                    radar.getScorePercent()));
        }
        return radarList;
    }
}

/*
 * Walks the user through a questionnaire, with one SubjectFragment page per item of the model
 * passed as key_bean, and submits the chosen answers. The previous and next buttons move
 * currentIndex and the pager together. The next button's label also acts as its mode: on the last
 * item it switches to the submit label, and a click then calls presenter.submitGenius with answers
 * copied from each fragment into the items. The result arrives through onEvent as a
 * GeniusReportResult and shows a completion dialog. Either dialog button returns RESULT_OK and
 * finishes, while one error code seen in handleError returns key_is_edit instead.
 */
package com.fensazo.android.child.ui.talent;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fensazo.android.child.R;
import com.fensazo.android.child.bean.talent.GeniusReportBean;
import com.fensazo.android.child.bean.talent.GeniusReportResult;
import com.fensazo.android.child.bean.talent.GeniusTypeBean;
import com.fensazo.android.child.error.CustomException;
import com.fensazo.android.child.injector.component.DaggerActivityComponent;
import com.fensazo.android.child.injector.provider.ActivityModule;
import com.fensazo.android.child.prefs.AppPrefs;
import com.fensazo.android.child.ui.BaseActivity;
import com.fensazo.android.child.ui.talent.presenter.GeniusPresenter;
import com.fensazo.android.child.util.Navigator;
import com.fensazo.android.child.view.BGAProgressBar;
import com.fensazo.android.child.view.ConfirmDialogs;
import com.fensazo.android.child.view.DialogCallback;
import com.fensazo.android.child.view.NoScrollViewPager;
import com.fensazo.android.child.view.trans.AnimatedPageTransformer;
import com.fensazo.android.child.view.trans.SpeedScroller;
import com.fensazo.android.child.view.trans.TransformCallback;
import com.fensazo.commonlib.utils.DensityUtils;
import com.fensazo.commonlib.utils.SpanUtils;

import java.util.ArrayList;
import java.util.List;

public class SubjectDetailActivity extends BaseActivity {
    @BindView(R.id.view_page)
    NoScrollViewPager mViewPage;
    @BindView(R.id.tv_progress)
    TextView mTvProgress;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.round_progressBar)
    BGAProgressBar mProgressBar;
    @BindView(R.id.ll_center)
    LinearLayout mLlCenter;
    @BindView(R.id.ll_previous_page)
    TextView mLlPreviousPage;
    @BindView(R.id.rel_progress_layout)
    RelativeLayout mRelProgressLayout;
    @BindView(R.id.ll_next_page)
    TextView mLlNextPage;
    private List<Fragment> fragments;
    private GeniusPresenter presenter;
    /**
     * Index of the visible question. Nothing here reads it back from the pager, so the two stay in
     * step only through goPrevious and goNext.
     */
    private int currentIndex = 0;
    private SubjectPagerAdapter pagerAdapter;
    private GeniusTypeBean.GeniusModelBean geniusModel;
    /**
     * Times in milliseconds of the last accepted previous and next clicks. Each button has its own
     * field, so a click on one never delays the other.
     */
    private long lastPreviousClickTime = 0;
    private long lastNextClickTime = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_detail);
        ButterKnife.bind(this);
        adaptNotch();
        initPresenter();
        adjustForNotch();
        initData();
    }

    private void adjustForNotch() {
        // The stored notch height is used only when positive. A missing key falls back to 0 and
        // leaves the layout as inflated.
        int notchTop = (int) AppPrefs.getInstance().get(this, "key_notch_top", 0);
        if (notchTop > 0) {
            LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) mTvTitle.getLayoutParams();
            // Adds a third of the notch height to the title's top margin, so a 90 px notch adds 30
            // px. The right and bottom margins are reset to 0 here.
            titleParams.setMargins(titleParams.leftMargin, titleParams.topMargin + notchTop / 3, 0, 0);
            mTvTitle.setLayoutParams(titleParams);

            int progressOffset = DensityUtils.dp2px(this, 10);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRelProgressLayout.getLayoutParams();
            // The progress ring gets a fixed extra 10 dp, not an amount based on the notch. Its
            // bottom margin is kept and its right margin is zeroed.
            layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin + progressOffset, 0, layoutParams.bottomMargin);
            mRelProgressLayout.setLayoutParams(layoutParams);

            int height = DensityUtils.dp2px(this, 150);
            LinearLayout.LayoutParams pageParams = (LinearLayout.LayoutParams) mViewPage.getLayoutParams();
            // Grows the pager by 150 dp. SubjectFragment adds 60 dp to its own container under the
            // same notch check.
            pageParams.height += height;
            mViewPage.setLayoutParams(pageParams);
        }
    }

    private void initData() {
        // The intent must carry key_bean, because the next lines dereference geniusModel straight
        // away.
        geniusModel = getIntent().getParcelableExtra("key_bean");
        // The ring's maximum is the item count and updateProgress sets it to currentIndex + 1, so
        // the ring is full on the last question.
        mProgressBar.setMax(geniusModel.getGeniusItems().size());
        mTvTitle.setText(geniusModel.getTitleAbbd());
        fragments = buildFragments();
        SpeedScroller scroller = new SpeedScroller(this);
        scroller.setDuration(1000);
        scroller.attachTo(mViewPage);
        // A limit one above the page count keeps every question page created, so collectAnswers
        // can read each fragment's radio group even far from the current page.
        mViewPage.setOffscreenPageLimit(fragments.size()+1);

        initPager();
        updateButtons();
    }

    private void initPager() {
        int pageMargin = DensityUtils.dp2px(this, 15);
        int offset = DensityUtils.dp2px(this, 30);
        // Passing true makes the pager draw its pages in reverse order.
        mViewPage.setPageTransformer(true,
                AnimatedPageTransformer.newBuilder()
                        .addAnimationTypes(new int[]{98})
                        .setRotation(-45f)
                        .addAnimationTypes(new int[]{97})
                        .setType(1)
                        .setTransformListener(new TransformCallback() {
                            @Override
                            public void transformPage(View page, float position) {
                            }
                        })
                        .setPageMarginX(pageMargin)
                        .setPageMarginY(offset)
                        .attachTo(mViewPage));
        // Titles are null, so the adapter's title method returns an empty string for every page.
        pagerAdapter = new SubjectPagerAdapter(getSupportFragmentManager(),fragments, null);
        mViewPage.setAdapter(pagerAdapter);
    }

    private List<Fragment> buildFragments() {
        List<Fragment> list = new ArrayList<>();
        // Fragment i holds item i and shows the number i + 1. collectAnswers depends on this
        // one-to-one order when it copies answers back by index.
        for (int i = 0; i < geniusModel.getGeniusItems().size(); i++) {
            GeniusTypeBean.GeniusItemsBean item = geniusModel.getGeniusItems().get(i);
            int pos = i + 1;
            SubjectFragment subjectFragment = SubjectFragment.newInstance(item, pos);
            list.add(subjectFragment);
        }
        return list;
    }

    private void initPresenter() {
        presenter = DaggerActivityComponent.builder()
                .activityModule(new ActivityModule(this))
                .build()
                .getGeniusPresenter();
    }

    /**
     * Sets the button states for the starting position; after that goPrevious and goNext keep them
     * in step. With a single item the first page is also the last, so the next button shows the
     * submit label at once.
     */
    private void updateButtons(){
        if (currentIndex == 0){
            if (geniusModel.getGeniusItems().size() > 1){
                mLlPreviousPage.setEnabled(false);
                mLlNextPage.setText("下一题");
                mLlNextPage.setEnabled(true);
            }else {
                mLlNextPage.setText("提交");
                mLlNextPage.setEnabled(true);
                mLlPreviousPage.setEnabled(false);
            }
        }else{
            mLlPreviousPage.setEnabled(true);
            mLlNextPage.setText("下一题");
        }
        updateProgress();
    }

    /**
     * Example: on question 3 of 12 the ring gets progress 3 and the label reads "3 / 12", with the
     * position at 25 sp and the slash at 18 sp.
     */
    private void updateProgress() {
        int pos = currentIndex + 1;
        mProgressBar.setProgress(pos);

        SpanUtils utils = new SpanUtils();
        int posSize = DensityUtils.sp2px(this, 25);
        int maxSize = DensityUtils.sp2px(this, 18);
        utils.append(pos + "").setFontSize(posSize)
                .append(" /").setFontSize(maxSize)
                .append(" " + geniusModel.getGeniusItems().size());
        mTvProgress.setText(utils.create());

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRelProgressLayout.getLayoutParams();
        // The label is the position, " /", and a space plus the count, so "9 / 12" has 6
        // characters and keeps 65 dp, while "10 / 12" has 7 and enlarges the ring to 72 dp.
        if (mTvProgress.getText().length() > 6){
            params.height = DensityUtils.dp2px(this, 72);
            params.width = DensityUtils.dp2px(this, 72);
            mRelProgressLayout.setLayoutParams(params);
        }else {
            params.height = DensityUtils.dp2px(this, 65);
            params.width = DensityUtils.dp2px(this, 65);
            mRelProgressLayout.setLayoutParams(params);
        }
    }

    /**
     * Has no lower bound of its own and relies on the previous button being disabled at index 0.
     * Moving back always restores the next label, since only the last index shows the submit
     * label.
     */
    private void goPrevious(){
        currentIndex--;
        if (currentIndex == 0) {
            mLlPreviousPage.setEnabled(false);
        } else {
            mLlPreviousPage.setEnabled(true);
            mLlNextPage.setEnabled(true);
        }
        mLlNextPage.setText("下一题");
        updateProgress();
        mViewPage.setCurrentItem(currentIndex);
    }

    /**
     * Has no upper bound check either. When the label is already the submit label, onViewClicked
     * submits instead of calling this, which keeps currentIndex below the item count.
     */
    private void goNext(){
        currentIndex++;
        // Reaching the last index switches the next button to the submit label that onViewClicked
        // tests. The previous button is enabled only if an earlier item exists.
        if (currentIndex == geniusModel.getGeniusItems().size() - 1) {
            mLlNextPage.setText("提交");
            if (geniusModel.getGeniusItems().size() > 1){
                mLlPreviousPage.setEnabled(true);
            }
        } else {
            if (currentIndex == 0) {
                mLlPreviousPage.setEnabled(false);
            } else {
                mLlPreviousPage.setEnabled(true);
            }
            mLlNextPage.setText("下一题");
        }
        mViewPage.setCurrentItem(currentIndex);
        updateProgress();
    }

    @OnClick({R.id.ll_next_page, R.id.ll_previous_page, R.id.tv_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_title:
                finish();
                break;
            case R.id.ll_previous_page:
                // ignore clicks within one second of the last one
                long currentTimeMillis1 = System.currentTimeMillis();
                if (currentTimeMillis1 > lastPreviousClickTime + 1000) {
                    goPrevious();
                    lastPreviousClickTime = currentTimeMillis1;
                }
                break;
            case R.id.ll_next_page:
                // An unanswered current question (getSelectedAnswer returns -1) blocks both moving
                // on and submitting. The check runs before the one-second wait, so the warning
                // toast appears on every tap.
                SubjectFragment subjectFragment1 = (SubjectFragment) fragments.get(currentIndex);
                if (subjectFragment1 != null){
                    if (subjectFragment1.getSelectedAnswer() == -1){
                        showToast("请选择答案");
                        return;
                    }
                }
                long currentTimeMillis2 = System.currentTimeMillis();
                if (currentTimeMillis2 > lastNextClickTime + 1000) {
                    // The mode comes from the button text, which equals the submit label only once
                    // goNext or updateButtons has reached the last item.
                    if (mLlNextPage.getText().toString().equals("提交")){
                        int publishId = getIntent().getIntExtra("key_publish_id", 0);
                        mLlNextPage.setEnabled(false);
                        mLlPreviousPage.setEnabled(false);
                        presenter.submitGenius(publishId, geniusModel.getId(), collectAnswers());
                    }else{
                        goNext();
                    }
                    // The time is recorded only for a click that acted, so clicks dropped inside
                    // the window do not extend the wait.
                    lastNextClickTime = currentTimeMillis2;
                }
                break;
        }
    }

    /**
     * Writes each fragment's current selection (0, 1, 2 or -1) into the matching item, changing
     * geniusModel's items in place, and returns that same list. Only the current question is
     * checked before submitting; each earlier one was checked when next was pressed on it.
     */
    private List<GeniusTypeBean.GeniusItemsBean> collectAnswers() {
        for (int i = 0; i < fragments.size(); i++) {
            SubjectFragment fragment = (SubjectFragment) fragments.get(i);
            int selectedAnswer = fragment.getSelectedAnswer();
            GeniusTypeBean.GeniusItemsBean item = geniusModel.getGeniusItems().get(i);
            item.setAnswer(selectedAnswer);
        }
        return geniusModel.getGeniusItems();
    }

    @Override
    public void onEvent(Object object) {
        super.onEvent(object);
        // Only GeniusReportResult events are handled here, after the base class has seen the
        // event.
        if (object instanceof GeniusReportResult) {
            GeniusReportBean data = ((GeniusReportResult) object).getData();

            // The follow-up sentence is added only when the report names a next model; otherwise
            // an empty string is appended.
            String nextTitle = TextUtils.isEmpty(data.getGeniusModelNextTitleAbbr()) ? "" : "下周开始" + data.getGeniusModelNextTitleAbbr() + "测评，别忘记对" + data.getStudentName() + "的观察哦~";
            SpanUtils spanUtils = new SpanUtils();
            spanUtils.append(data.getStudentName()).append(data.getGeniusModelTitleAbbr()).append("倾向性为")
                    .append(data.getAccuracy() + "%").setBold().append("，倾向性" + data.getTendentious() + "。").append(nextTitle);

            new ConfirmDialogs.ConfirmDialogBuilder(this)
                    .setContent(spanUtils.create())
                    .setIcon(R.mipmap.test_completed)
                    .setTitle("测试完成")
                    .setContentGravity(Gravity.CENTER)
                    .setButtons("查看报告", "我知道了")
                    .setCallback(new DialogCallback() {
                        @Override
                        public void onConfirm() {
                            // Opens the report with the returned data and the model's title and
                            // icon link, then finishes with RESULT_OK just as the other button
                            // does.
                            Navigator.startGeniusReport(SubjectDetailActivity.this, data, geniusModel.getTitle(), geniusModel.getBigIconLink());
                            setResult(RESULT_OK);
                            finish();
                        }

                        @Override
                        public void onCancel() {
                            setResult(RESULT_OK);
                            finish();
                        }

                        @Override
                        public void onDismiss() {

                        }
                    }).show();
        }
    }

    @Override
    public void handleError(Throwable e) {
        super.handleError(e);
        mLlNextPage.setEnabled(true);
        mLlPreviousPage.setEnabled(currentIndex > 0);
        if (e instanceof CustomException) {
            CustomException exception = (CustomException) e;
            // Only this code gets special handling: the activity returns RESULT_OK with
            // key_is_edit set to true. For any other error the user stays on the page after the
            // base handling.
            if (exception.getCode() == 40032) {
                Intent intent = new Intent();
                intent.putExtra("key_is_edit", true);
                setResult(RESULT_OK, intent);
                finish();
            }

        }
    }

    /**
     * Unlike StudyTypeActivity's adapter, this one takes its list and titles as arguments, and
     * tolerates a null list (zero pages) and missing titles.
     */
    private class SubjectPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;
        private String[] tabTitles;

        public SubjectPagerAdapter(
                FragmentManager fm,
                List<Fragment> fragments,
                String[] tabTitles
        ) {
            super(fm);
            this.fragments = fragments;
            this.tabTitles = tabTitles;
        }

        // page fragment
        @Override
        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }

        // page count
        @Override
        public int getCount() {
            return this.fragments != null ? this.fragments.size() : 0;
        }

        // page title
        @Override
        public CharSequence getPageTitle(int position) {
            // Returns an empty title for a null array or a position past its end.
            return tabTitles == null || tabTitles.length <= position ? "" : tabTitles[position];
        }
    }
}

/*
 * Runs a paged questionnaire of character items. initData reads the CharacterBean and the type,
 * role and publish extras. It builds one page fragment per question, taken from the cached
 * SubjectBean for this type and role when there is one and from the bean otherwise, and opens the
 * pager at the first unanswered cached question. Answers are always read from SubjectCache by
 * type, role type and page index. The previous and next buttons move currentIndex and keep the
 * button states and the progress badge in step with it. On the last page the next button reads
 * "提交" (submit), and a tap then sends every collected answer through the presenter; success comes
 * back in onEvent and opens the report.
 */
package com.fensazo.android.child.ui.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fensazo.android.child.R;
import com.fensazo.android.child.bean.NetworkResult;
import com.fensazo.android.child.bean.character.CharacterBean;
import com.fensazo.android.child.bean.character.SubjectBean;
import com.fensazo.android.child.bean.talent.GeniusTypeBean;
import com.fensazo.android.child.error.CustomException;
import com.fensazo.android.child.injector.component.DaggerActivityComponent;
import com.fensazo.android.child.injector.provider.ActivityModule;
import com.fensazo.android.child.ui.BaseActivity;
import com.fensazo.android.child.ui.my.character.presenter.CharacterPresenter;
import com.fensazo.android.child.util.ActivityStack;
import com.fensazo.android.child.util.Navigator;
import com.fensazo.android.child.util.SubjectCache;
import com.fensazo.android.child.prefs.AppPrefs;
import com.fensazo.android.child.prefs.UserPrefs;
import com.fensazo.android.child.view.BGAProgressBar;
import com.fensazo.android.child.view.ConfirmDialog;
import com.fensazo.android.child.view.NoScrollViewPager;
import com.fensazo.android.child.view.trans.AnimatedPageTransformer;
import com.fensazo.android.child.view.trans.SpeedScroller;
import com.fensazo.android.child.view.trans.TransformCallback;
import com.fensazo.commonlib.utils.DensityUtils;
import com.fensazo.commonlib.utils.SpanUtils;

import java.util.ArrayList;
import java.util.List;

public class CharacterSubjectActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.ll_previous_page)
    TextView mLlPreviousPage;
    @BindView(R.id.ll_next_page)
    TextView mLlNextPage;
    @BindView(R.id.view_page)
    NoScrollViewPager mViewPage;
    @BindView(R.id.ll_center)
    LinearLayout mLlCenter;
    @BindView(R.id.round_progressBar)
    BGAProgressBar mProgressBar;
    @BindView(R.id.tv_progress)
    TextView mTvProgress;
    @BindView(R.id.rel_progress_layout)
    RelativeLayout mRelProgressLayout;

    private CharacterPresenter presenter;

    /**
     * type and roleType together form the key for every SubjectCache lookup; publishId is passed
     * to the report screen after a successful submit.
     */
    private int type, roleType, publishId;
    private List<Fragment> fragments;
    private CharacterBean character;
    /**
     * Zero-based index of the page shown. initPager, goToPrevious and goToNext are its only
     * writers, and each of them also moves the pager.
     */
    private int currentIndex = 0;

    /**
     * Times of the last accepted tap on each button, used by the 1000 ms click throttles in
     * onViewClicked.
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
        applyNotchMargins();
        initData();
    }

    private void applyNotchMargins(){
        // The notch height saved under "key_notch_top" drives three layout shifts when it is
        // positive. The title moves down by a third of it, for example 30 px more top margin for a
        // 90 px notch. The progress badge moves down by 10dp, and the pager grows 200dp taller.
        int notchMargin = (int) AppPrefs.getInstance().get(this, "key_notch_top", 0);

        if (notchMargin > 0) {
            LinearLayout.LayoutParams tvTitleParams = (LinearLayout.LayoutParams) mTvTitle.getLayoutParams();
            // setMargins here also resets the title's right and bottom margins to 0, and the
            // badge's right margin below.
            tvTitleParams.setMargins(tvTitleParams.leftMargin,
                    notchMargin / 3 + tvTitleParams.topMargin, 0, 0);
            mTvTitle.setLayoutParams(tvTitleParams);

            int px10 = DensityUtils.dp2px(this, 10);
            LinearLayout.LayoutParams pParams = (LinearLayout.LayoutParams) mRelProgressLayout.getLayoutParams();
            pParams.setMargins(pParams.leftMargin, pParams.topMargin + px10, 0, pParams.bottomMargin);
            mRelProgressLayout.setLayoutParams(pParams);

            int px200 = DensityUtils.dp2px(this, 200);
            LinearLayout.LayoutParams vpParams = (LinearLayout.LayoutParams) mViewPage.getLayoutParams();
            vpParams.height = vpParams.height + px200;
            mViewPage.setLayoutParams(vpParams);
        }
    }

    private void initData() {
        character = getIntent().getParcelableExtra("key_bean");
        roleType = getIntent().getIntExtra("key_roleType", 1);
        publishId = getIntent().getIntExtra("key_publish_id", 0);
        type = getIntent().getIntExtra("key_type", 1);
        // The progress bar's maximum is the number of questions in the Intent's bean, and
        // updateProgress writes the 1-based position against it.
        mProgressBar.setMax(character.getItems().size());
        mTvTitle.setText(character.getTitle());
        fragments = fragmentsFromSubject();
        SpeedScroller scroller = new SpeedScroller(this);
        scroller.setDuration(1000);
        scroller.attachTo(mViewPage);
        // The pager keeps up to four pages on each side alive, so nearby question fragments are
        // not rebuilt while the user moves back and forth.
        mViewPage.setOffscreenPageLimit(4);
        initPager();

        // This must follow initPager, which sets currentIndex to the page the user resumes on.
        updateNavButtons();
        ActivityStack.add(this);
    }

    private void initPager() {
        int rotation = DensityUtils.dp2px(this, 15);
        int depth = DensityUtils.dp2px(this, 30);
        mViewPage.setPageTransformer(true,
                AnimatedPageTransformer.newBuilder()
                        .addAnimationTypes(new int[]{98})
                        .setRotation(-45f)
                        .addAnimationTypes(new int[]{97})
                        .setType(1)
                        .setTransformListener(new TransformCallback() {
                            @Override
                            public void transformPage(View page, float position) {
                                // no extra work needed
                            }
                        })
                        .setPageMarginX(rotation)
                        .setPageMarginY(depth)
                        .attachTo(mViewPage));
        SubjectPagerAdapter adapter = new SubjectPagerAdapter(getSupportFragmentManager(), fragments, null);
        mViewPage.setAdapter(adapter);
        // The pager resumes on the first question still unanswered in the cache, or on page 0 when
        // nothing is cached.
        currentIndex = findFirstUnanswered();
        mViewPage.setCurrentItem(currentIndex);
    }

    /**
     * Fallback used when no subject is cached: one fragment per item in the Intent's bean,
     * numbered from 1.
     */
    private List<Fragment> fragmentsFromBean() {
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < character.getItems().size(); i++) {
            fragments.add(CharacterSubjectDetailFragment.newInstance(character.getItems().get(i), i + 1));
        }
        return fragments;
    }

    private List<Fragment> fragmentsFromSubject() {
        List<Fragment> fragments = new ArrayList<>();
        // When a subject is cached for this type and role, its items feed the pages instead of the
        // Intent's bean. Either way, page i shows question number i + 1.
        SubjectBean subject = SubjectCache.getCachedSubject(type, roleType);
        if (subject == null) {
            return fragmentsFromBean();
        }
        for (int i = 0; i < subject.getItemsBeans().size(); i++) {
            fragments.add(CharacterSubjectDetailFragment.newInstance(subject.getItemsBeans().get(i), i + 1));
        }
        return fragments;
    }

    /**
     * An answer of -1 marks an unanswered question. For cached answers [2, 0, -1, -1] the result
     * is 2. When all five of five questions are answered it returns 4, the last page. With no
     * cache it returns 0.
     */
    private int findFirstUnanswered() {
        SubjectBean subject = SubjectCache.getCachedSubject(type, roleType);
        if (subject == null) {
            return 0;
        }
        for (int i = 0; i < subject.getItemsBeans().size(); i++) {
            if (subject.getItemsBeans().get(i).getAnswer() == -1) {
                return i;
            }
        }
        return subject.getItemsBeans().size() - 1;
    }

    private void initPresenter() {
        presenter = DaggerActivityComponent.builder()
                .activityModule(new ActivityModule(this))
                .build()
                .getCharacterPresenter();
    }

    /**
     * Handles three positions: first page, last page and middle page. With a single question, the
     * first page is also the last, so next already reads "提交" and previous stays disabled.
     */
    private void updateNavButtons() {
        if (currentIndex == 0) {
            if (character.getItems().size() > 1) {
                mLlPreviousPage.setEnabled(false);
                mLlNextPage.setText("下一题");
                mLlNextPage.setEnabled(true);
            } else {
                mLlNextPage.setText("提交");
                mLlNextPage.setEnabled(true);
                mLlPreviousPage.setEnabled(false);
            }
        } else if (currentIndex == character.getItems().size() - 1) {
            mLlPreviousPage.setEnabled(true);
            mLlNextPage.setText("提交");
        } else {
            mLlPreviousPage.setEnabled(true);
            mLlNextPage.setText("下一题");
        }
        updateProgress();
    }

    @Override
    public void onBackPressed() {
        // Only the first question's cached answer is checked. Once it has any answer, leaving asks
        // for confirmation; otherwise the activity leaves ActivityStack and closes at once.
        int ans = SubjectCache.getAnswer2(type, roleType, 0);
        if (ans != -1) {
            showExitDialog();
        } else {
            ActivityStack.finishActivity(this);
            super.onBackPressed();
        }
    }

    private void showExitDialog() {
        new ConfirmDialog.Builder(this)
                .setTitleAndContent("温馨提示", "确定需要退出测评吗？下次回来可继续测评")
                .setCallback(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        // Confirming closes without clearing SubjectCache. The dialog promises the
                        // test can be resumed next time, and that works because
                        // findFirstUnanswered reads the same cache. Cancel keeps the user on the
                        // page.
                        ActivityStack.finishActivity(CharacterSubjectActivity.this);
                        finish();
                    }

                    @Override
                    public void onCancel() {
                    }
                })
                .show();
    }

    private void updateProgress() {
        // The progress text is built from the 1-based position, " /" and a space plus the total.
        // For index 9 of 12 this gives "10", " /" and " 12", 7 characters in all. The badge grows
        // from 65dp to 72dp once the progress text is longer than 6 characters, so "9 / 12" keeps
        // 65dp.
        int current = currentIndex + 1;
        mProgressBar.setProgress(current);
        SpanUtils spanUtils = new SpanUtils();
        int big = DensityUtils.sp2px(this, 25);
        int small = DensityUtils.sp2px(this, 18);
        spanUtils.append(current + "").setFontSize(big)
                .append(" /").setFontSize(small)
                .append(" " + character.getItems().size());
        mTvProgress.setText(spanUtils.create());
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRelProgressLayout.getLayoutParams();
        if (mTvProgress.getText().length() > 6) {
            params.height = DensityUtils.dp2px(this, 72);
            params.width = DensityUtils.dp2px(this, 72);
            mRelProgressLayout.setLayoutParams(params);
        } else {
            params.height = DensityUtils.dp2px(this, 65);
            params.width = DensityUtils.dp2px(this, 65);
            mRelProgressLayout.setLayoutParams(params);
        }
    }

    /**
     * Previous is disabled on the first page, so currentIndex cannot drop below 0 through this
     * path. Leaving any page by this path is never the last page, so next goes back to "下一题" (next
     * question).
     */
    private void goToPrevious() {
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

    private void goToNext() {
        currentIndex++;
        // Reaching the last page switches the label to "提交", and that label later decides the
        // submit branch in onViewClicked.
        if (currentIndex == character.getItems().size() - 1) {
            mLlNextPage.setText("提交");
            if (character.getItems().size() > 1) {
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

    @OnClick({R.id.ll_previous_page, R.id.ll_next_page, R.id.tv_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_title:
                onBackPressed();
                break;
            case R.id.ll_previous_page: // 上一题
                long now = System.currentTimeMillis();
                // A previous tap within 1000 ms of the last accepted one is ignored, and only
                // accepted taps update the timestamp. For example, after a tap accepted at 5000, a
                // tap at 5800 is dropped and a tap at 6001 goes through.
                if (now > lastPreviousClickTime + 1000) {
                    goToPrevious();
                    lastPreviousClickTime = now;
                }
                break;
            case R.id.ll_next_page: // 下一题/提交
                // The answer check comes before the throttle, so an unanswered page always shows
                // "请选择答案" (please choose an answer) and does not restart the throttle window.
                int ansr = SubjectCache.getAnswer2(type, roleType, currentIndex);
                if (ansr == -1) {
                    showToast("请选择答案");
                    return;
                }
                long next = System.currentTimeMillis();
                if (next <= lastNextClickTime + 1000) {
                    return;
                }
                // The branch is chosen by the button's text, which goToNext and updateNavButtons
                // set to "提交" only on the last page.
                if (mLlNextPage.getText().toString().equals("提交")) {
                    int publishId = getIntent().getIntExtra("key_publish_id", 0);
                    int studentId = UserPrefs.getInstance().getStudentId();
                    // The result comes back later, through onEvent on success or handleError on
                    // failure.
                    presenter.submitCharacter(publishId, roleType, studentId, collectAnswers());
                } else {
                    goToNext();
                }
                // The timestamp is recorded after both a submit and an advance, so a double tap on
                // "提交" sends only one request within 1000 ms.
                lastNextClickTime = next;
                break;
        }
    }

    @Override
    public void handleError(Throwable e) {
        super.handleError(e);
        // For a CustomException with code 40032, the activity sets the same "key_character_commit"
        // flag that a success sets and closes every activity in ActivityStack, after the base
        // class has handled the error.
        if (e instanceof CustomException) {
            if (((CustomException) e).getCode() == 40032) {
                UserPrefs.getInstance().put(this, "key_character_commit", true);
                ActivityStack.finishAll();
            }
        }
    }

    /**
     * Copies the cached answer for each page index into the matching item of the Intent's bean,
     * changing that list in place, and returns the same list. The loop runs over the fragment
     * count, so the bean must have at least as many items as there are pages.
     */
    private List<GeniusTypeBean.GeniusItemsBean> collectAnswers() {
        for (int i = 0; i < fragments.size(); i++) {
            int answer = SubjectCache.getAnswer2(type, roleType, i);
            character.getItems().get(i).setAnswer(answer);
        }
        return character.getItems();
    }

    /**
     * Wraps the collected answers with this screen's type and role type in a new SubjectBean. Like
     * collectAnswers, it also overwrites the answers in the bean.
     */
    public SubjectBean buildSubject() {
        SubjectBean bean = new SubjectBean();
        bean.setItemsBeans(collectAnswers());
        bean.setType(type);
        bean.setRoleType(roleType);
        return bean;
    }

    @Override
    public void onEvent(Object object) {
        super.onEvent(object);
        // Any NetworkResult counts as a successful submit: a "提交成功" (submitted) toast, the commit
        // flag, then the report screen opened with this screen's publishId, roleType and type and
        // true.
        if (object instanceof NetworkResult) {
            showToast("提交成功");
            UserPrefs.getInstance().put(this, "key_character_commit", true);
            Navigator.startCharacterReport(this, publishId, roleType, type, true);
        }
    }

    /**
     * Pager adapter over the fixed fragment list. getItem returns the fragment at a position,
     * getCount returns the count (0 for a null list), and getPageTitle returns the title there or ""
     * when titles is null or too short. Titles is always null here, so getPageTitle always returns "".
     */
    private class SubjectPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;
        private String[] titles;

        public SubjectPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments != null ? fragments.size() : 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles == null || titles.length <= position ? "" : titles[position];
        }
    }
}

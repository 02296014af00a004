/*
 * Shows a grid of evaluation items, a progress bar with a thumb image and a floating progress
 * marker, and a full-height panel for the empty or error state. onCreateView binds the views,
 * builds the presenter and calls initViews, whose autoRefresh leads to onRefresh and
 * presenter.loadGeniusList. Results arrive in onEvent as a GeniusListResult, which fills the
 * adapter, header and button and sizes the bar through updateSeekBar; failures go to handleError.
 * Fields geniusId, geniusType, rule and completed are written in onEvent and read by the click
 * handler and updateSeekBar. Pushes with subtype "0105" and OK activity results carrying
 * key_show_progress reload the list.
 */
package com.fensazo.android.child.ui.talent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.fensazo.android.child.R;
import com.fensazo.android.child.adapter.TalentAdapter;
import com.fensazo.android.child.bean.push.PushBean;
import com.fensazo.android.child.bean.talent.GeniusListBean;
import com.fensazo.android.child.bean.talent.GeniusListResult;
import com.fensazo.android.child.bean.talent.GeniusMultiItem;
import com.fensazo.android.child.util.Navigator;
import com.fensazo.android.child.prefs.AppPrefs;
import com.fensazo.android.child.prefs.UserPrefs;
import com.fensazo.android.child.injector.component.DaggerActivityComponent;
import com.fensazo.android.child.injector.provider.ActivityModule;
import com.fensazo.android.child.ui.BaseFragment;
import com.fensazo.android.child.ui.talent.presenter.GeniusPresenter;
import com.fensazo.android.child.view.DialogCallback;
import com.fensazo.android.child.view.MyScrollView;
import com.fensazo.android.child.view.ConfirmDialogs.ConfirmDialogBuilder;
import com.fensazo.commonlib.utils.DensityUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class EvaluationFragment extends BaseFragment implements OnRefreshListener {


    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.seek_bar)
    AppCompatSeekBar mSeekBar;
    @BindView(R.id.btn_enter)
    Button mBtnEnter;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.text_title)
    TextView mTextTitle;
    @BindView(R.id.image_icon)
    ImageView mImageIcon;
    @BindView(R.id.tv_reload)
    TextView mTvReload;
    @BindView(R.id.rl_empty)
    RelativeLayout mRlEmpty;
    @BindView(R.id.iv_type_potential)
    ImageView mIvTypePotential;
    @BindView(R.id.tv_state)
    TextView mTvState;
    @BindView(R.id.iv_seek_thumb)
    ImageView mIvSeekThumb;
    @BindView(R.id.ll_nick)
    LinearLayout mLlNick;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.v_space)
    View mViewSpace;
    @BindView(R.id.line)
    View mLine;
    @BindView(R.id.tv_title_name)
    TextView mTvTitleName;
    @BindView(R.id.tv_tips)
    TextView mTvTips;
    @BindView(R.id.scrollView)
    MyScrollView mScrollView;
    @BindView(R.id.iv_rule)
    ImageView mIvRule;
    @BindView(R.id.rl_title)
    RelativeLayout mRlTitle;
    @BindView(R.id.tv_sub_title_name)
    TextView mTvSubTitleName;
    @BindView(R.id.rl_header)
    RelativeLayout mRlHeader;
    @BindView(R.id.iv_potential_one)
    ImageView mIvPotentialOne;
    @BindView(R.id.ll_bottom)
    LinearLayout mLlBottom;


    /**
     * Holds the ButterKnife binding so onDestroyView can release the bound views.
     */
    Unbinder unbinder;

    private GeniusPresenter presenter;
    private TalentAdapter adapter;

    /**
     * Stays 0 until a result is loaded; the report branch of onViewClicked returns early while it
     * is 0.
     */
    private int geniusId = 0;
    /**
     * Set in onEvent to one of two literal labels, chosen by the genius code, and passed on to
     * Navigator.startStudyType.
     */
    private String geniusType = "";
    /**
     * Top inset in pixels, read from preferences in initViews; applyNotchOffset and
     * getEmptyLayoutHeight both depend on it.
     */
    private int notchTop;
    /**
     * True only when every stage is complete; updateSeekBar reads it to right-align the marker
     * after layout.
     */
    private boolean completed = false;
    /**
     * Rule text from the last result; it is null before any data arrives, which is why the rule
     * click checks TextUtils.isEmpty.
     */
    private String rule;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_evaluation, container, false);
        unbinder = ButterKnife.bind(this, view);
        registerRxBus();
        initPresenter();
        // initViews must run before applyNotchOffset because it loads notchTop; in the reverse
        // order the offset would see 0 and do nothing.
        initViews();
        applyNotchOffset();

        return view;
    }


    private void initPresenter() {
        presenter = DaggerActivityComponent.builder().activityModule(new ActivityModule(this)).build().getGeniusPresenter();
    }

    private void initViews() {
        // A default of 0 means no inset, so applyNotchOffset skips all adjustments.
        notchTop = (Integer) AppPrefs.getInstance().getValue(getActivity(), "key_notch_top", 0);
        adapter = new TalentAdapter(mRecyclerView);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setFocusable(false);
        mRefreshLayout.setEnableLoadmore(false);
        mRefreshLayout.setOnRefreshListener(this);
        // autoRefresh invokes the listener's onRefresh, which starts the first load; loadmore is
        // disabled because the list is not paged.
        mRefreshLayout.autoRefresh();

        // Returning true consumes every touch, so the user cannot drag the bar; progress changes
        // only through setProgress in onEvent.
        mSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                return true;
            }
        });

        mScrollView.setOnScrollChangedListener(new MyScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(NestedScrollView view, int nestedScrollX, int nestedScrollY, int oldNestedScrollX, int oldNestedScrollY) {
                // The title and spacer fade in after 80dp of scroll, gaining one tenth of opacity
                // per 4dp. At 2 px per dp the threshold is 160 and the step 8, so scrollY 200
                // gives (200-160)/8 = 5 and alpha 0.5, and scrollY 240 or more gives alpha 1 and
                // shows the divider.
                int scrollViewDelta = DensityUtils.dp2px(getActivity(), 80);
                int delta = DensityUtils.dp2px(getActivity(), 4);
                if (nestedScrollY > scrollViewDelta) {
                    // Integer division makes the alpha move in 0.1 steps instead of continuously.
                    int number = (nestedScrollY - scrollViewDelta) / delta;
                    if (number >= 10) {
                        mTvTitle.setAlpha(1);
                        mViewSpace.setAlpha(1);
                        mLine.setVisibility(View.VISIBLE);
                    } else {
                        mTvTitle.setAlpha(number / 10f);
                        mViewSpace.setAlpha(number / 10f);
                        mLine.setVisibility(View.GONE);
                    }

                } else {
                    mTvTitle.setAlpha(0);
                    mViewSpace.setAlpha(0);
                    mLine.setVisibility(View.GONE);
                }
            }
        });

        resetEmptyLayout();
    }

    /**
     * Places the thumb image and the marker at progress percent of the bar width. The width is
     * read from the same layout params object that onEvent has already changed, so it reflects the
     * shortened bar even before setLayoutParams is applied.
     */
    private void updateSeekBar(int progress, int number, int stage) {

        double width = mSeekBar.getLayoutParams().width;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLlNick.getLayoutParams();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mIvSeekThumb.getLayoutParams();
        // For a 600 px bar at progress 50, sub is 300 and the thumb's left margin is 300 minus
        // half the thumb width.
        double sub = width / 100 * progress;
        int divisor = new Double(sub).intValue();
        // Progress 4 is the not-started case from onEvent; the offset is further scaled by list
        // size over stage. With a 600 px bar, 10 items and stage 5, sub is 24, value is 2 and
        // divisor is 48.
        if (progress == 4) {
            double value = number * 1.0 / stage;
            divisor = new Double(sub * value).intValue();
        }
        // Centres the thumb on divisor; before the thumb has been measured its width is 0 and its
        // left edge lands on divisor instead.
        params.leftMargin = divisor - mIvSeekThumb.getMeasuredWidth() / 2;
        mIvSeekThumb.setLayoutParams(params);
        mIvSeekThumb.setVisibility(View.VISIBLE);

        // At full completion the marker is set 50dp in from the bar's right end once layout is
        // done, rather than at divisor.
        if (progress == 96 && completed) {
            alignNickAfterLayout();
        } else {
            layoutParams.leftMargin = divisor;
            mLlNick.setLayoutParams(layoutParams);
            mLlNick.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Shows the empty panel sized to the screen but hides its icon, title and reload text, so
     * loading shows a blank area; used at start and on reload.
     */
    private void resetEmptyLayout() {
        mRlEmpty.setVisibility(View.VISIBLE);
        mImageIcon.setVisibility(View.GONE);
        mTextTitle.setVisibility(View.GONE);
        mTvReload.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRlEmpty.getLayoutParams();
        layoutParams.height = getEmptyLayoutHeight();
        mRlEmpty.setLayoutParams(layoutParams);
    }

    /**
     * Only reveals the hint views; callers set the text and icon and may hide the reload text
     * again afterwards.
     */
    private void showEmptyHints() {
        mImageIcon.setVisibility(View.VISIBLE);
        mTextTitle.setVisibility(View.VISIBLE);
        mTvReload.setVisibility(View.VISIBLE);
    }

    //有刘海时按刘海高度下移布局
    private void applyNotchOffset() {
        // With an inset, the refresh layout moves down by the full inset, the title bar grows by
        // half of it, and the header and first image gain 15dp. For notchTop 80 the top margin is
        // 80 and the title bar grows by 40.
        if (notchTop > 0) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRefreshLayout.getLayoutParams();
            layoutParams.topMargin = notchTop;
            mRefreshLayout.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mRlTitle.getLayoutParams();
            layoutParams1.height += notchTop / 2;
            mRlTitle.setLayoutParams(layoutParams1);

            int spaceNumber = DensityUtils.dp2px(getActivity(), 15);
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) mRlHeader.getLayoutParams();
            layoutParams2.height += spaceNumber;
            mRlHeader.setLayoutParams(layoutParams2);

            RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) mIvPotentialOne.getLayoutParams();
            layoutParams3.topMargin += spaceNumber;
            mIvPotentialOne.setLayoutParams(layoutParams3);

        }
    }


    /**
     * Waits for the next global layout so the bar width set in onEvent has been applied, and
     * removes itself so it runs once.
     */
    private void alignNickAfterLayout() {
        ViewTreeObserver vto = mLlNick.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLlNick.getLayoutParams();
                int width = mSeekBar.getLayoutParams().width;
                layoutParams.leftMargin = width - DensityUtils.dp2px(getContext(), 50);
                mLlNick.setLayoutParams(layoutParams);
                mLlNick.setVisibility(View.VISIBLE);
                mLlNick.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }


    /**
     * Full bar width is the root view width minus 115dp; on a 1080 px screen at 3 px per dp that
     * is 1080 - 345 = 735.
     */
    private int getSeekBarWidth() {
        int width = DensityUtils.dp2px(getContext(), 115);
        int seekBarWidth = getActivity().getWindow().getDecorView().getRootView().getWidth() - width;
        return seekBarWidth;
    }

    /**
     * The panel fills the root height minus 301dp and half the inset, matching the extra title
     * height that applyNotchOffset adds.
     */
    private int getEmptyLayoutHeight() {
        int emptyOffset = DensityUtils.dp2px(getContext(), 301) + notchTop / 2;
        int emptyLayoutHeight = getActivity().getWindow().getDecorView().getRootView().getHeight() - emptyOffset;
        return emptyLayoutHeight;
    }

    @Override
    public void onEvent(Object event) {
        super.onEvent(event);
        if (event instanceof GeniusListResult) {
            GeniusListBean data = ((GeniusListResult) event).getData();
            if (data == null) {
                showNoData();
                return;
            }
            List<GeniusMultiItem> list = data.getGenius().castGroupList();
            if (list.size() == 0) {
                showNoData();
                return;
            }
            mRefreshLayout.setEnableRefresh(true);
            showEmptyHints();
            mIvRule.setVisibility(View.VISIBLE);
            mRlEmpty.setVisibility(View.GONE);
            mBtnEnter.setEnabled(true);
            mBtnEnter.setVisibility(View.VISIBLE);
            mLlBottom.setVisibility(View.VISIBLE);
            adapter.setData(list);
            rule = data.getGenius().getRule();
            geniusId = data.getId();
            mTvTitleName.setText(data.getGenius().getTitle());
            mTvSubTitleName.setText(data.getGenius().getSubTitle());
            if (data.getGenius().getGeniusCode().equals("001")) {
                mIvTypePotential.setVisibility(View.VISIBLE);
                mIvTypePotential.setBackgroundResource(R.mipmap.learning_type);
                mIvPotentialOne.setVisibility(View.GONE);
                geniusType = "学习类型";
            } else {
                mIvTypePotential.setVisibility(View.VISIBLE);
                mIvTypePotential.setBackgroundResource(R.mipmap.potential_test);
                mIvPotentialOne.setVisibility(View.VISIBLE);
                geniusType = "天赋潜能";
            }
            if (data.isCreateReport()) {
                mBtnEnter.setText("分析报告");
            } else {
                mBtnEnter.setText("测评宝宝");
            }
            // The bar is shortened to stage out of list size of the full width. With 735 px, 7
            // items and stage 3, each item gets 105 px and the bar is 315 px; stage 0 gives width
            // 0 and the bar is hidden.
            double width = getSeekBarWidth();
            double numberSize = list.size();
            double seekBarWidth = width / (numberSize * 1.0);
            double sub = data.getStage() * seekBarWidth;
            int stage = new Double(sub).intValue();
            if (stage > 0) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mSeekBar.getLayoutParams();
                layoutParams.width = stage;
                // Completion requires the completed stage, the stage and the list size to be
                // equal; the bar then shows 100%, drops its thumb and uses progress 96 with a
                // right-aligned marker.
                if (data.getStage() == data.getCompleStage() && data.getStage() == list.size()) {
                    mTvState.setText("100%");
                    completed = true;
                    layoutParams.bottomMargin = DensityUtils.dp2px(getContext(), 3.5f);
                    mSeekBar.setThumb(null);
                    mLlNick.setBackgroundResource(R.drawable.current_progress_left);
                    mSeekBar.setProgress(96);
                    updateSeekBar(96, list.size(), data.getStage());
                    mTvTips.setText("恭喜你测评完成，点击下方按钮查看测评报告");
                } else {
                    // Percentage text is completed stages over list size, rounded; 2 of 7 gives
                    // 28.57 and shows "29%".
                    double aDouble = data.getCompleStage() * 1.0 / list.size() * 100;
                    String text = Math.round(aDouble) + "%";
                    mTvState.setText(text);
                    mLlNick.setBackgroundResource(R.drawable.current_progress);
                    // Progress is measured within the shortened bar as completed stages over
                    // stage; 2 of 3 gives 67.
                    double aDivisor = data.getCompleStage() * 1.0 / data.getStage() * 100;
                    Long divisor = Math.round(aDivisor);
                    mSeekBar.setProgress(divisor.intValue());
                    completed = false;
                    // Zero completed stages uses progress 4 instead of 0, which updateSeekBar then
                    // scales by list size over stage.
                    if (data.getCompleStage() == 0) {
                        mSeekBar.setProgress(4);
                        updateSeekBar(4, list.size(), data.getStage());
                    } else {
                        updateSeekBar(divisor.intValue(), list.size(), data.getStage());
                    }

                    // fVal is the stage's share of the list; a lower completed share gives the
                    // catch-up tip, otherwise the on-pace tip, and a share of 0 overrides both
                    // with the start tip.
                    double fVal = data.getStage() * 1.0 / list.size() * 100;
                    if (aDouble < fVal) {
                        mTvTips.setText("你已经完成" + text + "，快赶上大家的进度吧~");
                    } else {
                        mTvTips.setText("你和平台进度一致，不错哦~");
                    }
                    if (aDouble == 0) {
                        mTvTips.setText("你还没有开始哦，点击下方按钮开始测评吧~");
                    }
                }
                // Applies the width and bottom margin changed above; mutating the params alone
                // does not request a new layout.
                mSeekBar.setLayoutParams(layoutParams);
                mSeekBar.setVisibility(View.VISIBLE);
            } else {
                mSeekBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the no-data panel and clears the grid; pull-to-refresh is left as it was, and the
     * reload text is hidden again after showEmptyHints reveals it, so that order matters.
     */
    private void showNoData() {
        mBtnEnter.setVisibility(View.GONE);
        mLlBottom.setVisibility(View.GONE);
        mTextTitle.setText("页面暂无数据");
        mImageIcon.setImageResource(R.mipmap.img_progress_empty);
        mRlEmpty.setVisibility(View.VISIBLE);
        showEmptyHints();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRlEmpty.getLayoutParams();
        layoutParams.height = getEmptyLayoutHeight();
        mRlEmpty.setLayoutParams(layoutParams);
        mTvReload.setVisibility(View.GONE);
        mIvRule.setVisibility(View.GONE);
        adapter.setData(new ArrayList<GeniusMultiItem>());
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        unregisterRxBus();
    }

    @Subscribe(
            tags = {
                    @Tag("rxbus_push_message")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void onPush(PushBean pushBean) {
        // Pushes without a type are ignored; only subtype "0105" triggers a reload, through the
        // same path as a pull.
        if (pushBean.getType() == null) {
            return;
        }
        if ("0105".equals(pushBean.getSubType())) {
            mRefreshLayout.autoRefresh();
        }
    }


    @Override
    public void hideLoading() {
        super.hideLoading();
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadmore();
        }
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        presenter.loadGeniusList();
    }


    @OnClick({R.id.btn_enter, R.id.tv_reload, R.id.iv_rule})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_rule: {
                if(!TextUtils.isEmpty(rule)){
                    new ConfirmDialogBuilder(getActivity())
                            .setContent(rule)
                            .setCancelVisibility(View.GONE)
                            .setButtons("知道了", "")
                            .setTitle("测评说明")
                            .setIcon(R.mipmap.topic_illustration)
                            .show();
                }
                break;
            }
            case R.id.btn_enter: {
                if (mBtnEnter.getText().toString().equals("测评宝宝")) {
                    int studentId = UserPrefs.getInstance().getStudentId();
                    // This local shadows the completed field and holds only the stored per-student
                    // flag.
                    boolean completed = AppPrefs.getInstance().isCompleted(studentId, geniusId);
                    if (completed) {
                        Navigator.startStudyType(EvaluationFragment.this, geniusId, geniusType);
                    } else {
                        new ConfirmDialogBuilder(getActivity())
                                .setContent(rule)
                                .setCancelVisibility(View.GONE)
                                .setButtons("准备好了，开始测试", "")
                                .setCallback(new DialogCallback() {
                                    @Override
                                    public void onConfirm() {
                                        Navigator.startStudyType(EvaluationFragment.this, geniusId, geniusType);
                                        AppPrefs.getInstance().saveValue(getActivity(), "key_show_rule", true);
                                    }

                                    @Override
                                    public void onCancel() {

                                    }

                                    @Override
                                    public void onDismiss() {

                                    }
                                })
                                .setTitle("规则说明")
                                .setIcon(R.mipmap.topic_illustration)
                                .show();
                        // The flag is stored as soon as the dialog is shown, independent of
                        // whether the user confirms, so the next tap skips the dialog.
                        AppPrefs.getInstance().markCompleted(studentId, geniusId);

                    }
                } else {
                    if (geniusId == 0) {
                        return;
                    }
                    Navigator.startAnalysisReport(getActivity(), geniusId);
                }
                break;
            }
            // Returns to the blank loading panel and re-enables refresh, which handleError turned
            // off, before fetching again.
            case R.id.tv_reload: {
                resetEmptyLayout();
                mRefreshLayout.setEnableRefresh(true);
                mRefreshLayout.autoRefresh();
                break;
            }
            default:
                break;
        }
    }


    @Override
    public void handleError(Throwable tr) {
        super.handleError(tr);
        showEmptyHints();
        mBtnEnter.setVisibility(View.GONE);
        mLlBottom.setVisibility(View.GONE);
        mRefreshLayout.setEnableRefresh(false);
        mTextTitle.setText(getString(R.string.toast_network_error_show));
        mImageIcon.setImageResource(R.mipmap.img_progress_error);
        mRlEmpty.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRlEmpty.getLayoutParams();
        layoutParams.height = getEmptyLayoutHeight();
        mRlEmpty.setLayoutParams(layoutParams);
        mTvReload.setVisibility(View.VISIBLE);
        mIvRule.setVisibility(View.GONE);
        adapter.setData(new ArrayList<GeniusMultiItem>());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        boolean viewProgress = data.getBooleanExtra("key_show_progress", false);
        if (viewProgress) {
            presenter.loadGeniusList();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}

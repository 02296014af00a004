/*
 * Runs a home screen for the signed-in child. It shows a header (name, birthday, today's task
 * progress, last week's honor) above a paged feed of grade dynamics, with pull-to-refresh and
 * load-more in pages of 10. Users can like, comment, reply, delete their own comments and set an
 * item's visibility. Each action records the target in selectedPosition or selectedCommentPosition
 * and calls the presenter. The result comes back through onEvent, which reads those same fields to
 * update the adapter's list locally. Two global-layout listeners resize the activity's content
 * view so the comment box stays above the soft keyboard while the chosen item scrolls into view.
 */
package com.fensazo.android.child.ui.home;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.bingoogolapple.baseadapter.BGAOnItemChildClickListener;

import com.github.mmin18.widget.RealtimeBlurView;
import com.google.gson.Gson;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.fensazo.android.child.AppApplication;
import com.fensazo.android.child.R;
import com.fensazo.android.child.adapter.CircleAdapter;
import com.fensazo.android.child.bean.DataResult;
import com.fensazo.android.child.bean.MemberBean;
import com.fensazo.android.child.bean.NetworkResult;
import com.fensazo.android.child.bean.StudentBean;
import com.fensazo.android.child.bean.home.GradeDynamicsBean;
import com.fensazo.android.child.bean.home.GradeDynamicsResult;
import com.fensazo.android.child.bean.home.HomeDataBean;
import com.fensazo.android.child.bean.home.HomeDataResult;
import com.fensazo.android.child.bean.push.PushBean;
import com.fensazo.android.child.injector.component.DaggerActivityComponent;
import com.fensazo.android.child.injector.provider.ActivityModule;
import com.fensazo.android.child.prefs.AppPrefs;
import com.fensazo.android.child.prefs.UserPrefs;
import com.fensazo.android.child.ui.BaseFragment;
import com.fensazo.android.child.ui.home.presenter.HomePresenter;
import com.fensazo.android.child.util.ChannelUtils;
import com.fensazo.android.child.util.KeyboardUtils;
import com.fensazo.android.child.util.Navigator;
import com.fensazo.android.child.view.ActionSheetDialog;
import com.fensazo.android.child.view.OptionPopupWindow;
import com.fensazo.commonlib.utils.DateUtils;
import com.fensazo.commonlib.utils.DensityUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.List;

/**
 * Implements OnRefreshLoadmoreListener so the SmartRefreshLayout calls onRefresh and onLoadmore
 * here.
 */
public class TalentManagerFragment extends BaseFragment implements OnRefreshLoadmoreListener {

    @BindView(R.id.coordinator)
    CoordinatorLayout mCoordinator;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.ll_comment)
    LinearLayout mLlComment;
    @BindView(R.id.et_comment_content)
    EditText mEtCommentContent;
    @BindView(R.id.btn_send)
    TextView mBtnSend;
    @BindView(R.id.rl_all)
    RelativeLayout mRlAll;
    @BindView(R.id.app_bar)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.rl_top)
    RelativeLayout mRlTop;
    @BindView(R.id.tv_birth_day)
    TextView mTvBirthDay;
    @BindView(R.id.blurview)
    RealtimeBlurView mBlurview;

    Unbinder unbinder;
    private CircleAdapter adapter;
    /**
     * Index into the adapter's data list, not counting the header. -1 means no item is chosen. It
     * is set before a presenter call and read again when that call's result reaches onEvent.
     */
    private int selectedPosition = -1;
    /**
     * Index of the comment being replied to or deleted inside the chosen item. -1 means a new
     * top-level comment, which makes the send use comment id 0.
     */
    private int selectedCommentPosition = -1;
    private int childId;
    private HomePresenter presenter;
    /**
     * 0 means everyone can see the item and 1 means only the user. The value is kept until the
     * permission result (tag 1) applies it to the adapter.
     */
    private int visibilityType;
    private TextView currentNumView;
    private TextView totalNumView;
    private TextView noPublishView;
    private TextView lastHonorView;
    private TextView honorNameView;
    private HomeDataBean homeData;
    private ProgressBar progressBar;
    private GradeDynamicsBean currentDynamic;
    private StudentBean student;
    private MemberBean member;
    /**
     * The reply target and text are kept from the send until the comment result arrives. They are
     * used to build the comment that is appended locally.
     */
    private StudentBean replyToStudent;
    private MemberBean replyToMember;
    private String commentContent;
    private LinearLayoutManager layoutManager;
    private RelativeLayout publishInfoLayout;
    /**
     * The last visible-frame height the keyboard listener acted on. The listener only does work
     * when this changes.
     */
    private int lastVisibleHeight;
    private int screenHeight;//获得屏幕高度
    private int keyboardHeight;//软件盘弹起后所占的高度
    /**
     * Measured height of the chosen item view, taken in setCommentBoxVisible and used by
     * computeCommentY.
     */
    private int replyItemHeight;
    /**
     * Layout params of the activity's root content view. Both layout listeners and
     * setCommentBoxVisible change its height to keep the comment box above the keyboard or
     * navigation bar.
     */
    private FrameLayout.LayoutParams contentParams;
    private View contentView;
    private ViewTreeObserver.OnGlobalLayoutListener commentLayoutListener;
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener;
    /**
     * Distance in pixels from the bottom of the replied-to comment to the bottom of its item. It
     * is computed in setCommentBoxVisible.
     */
    private int commentOffset;
    private long lastRefreshTime = 0;
    private View messageView;
    /**
     * Page counter for load-more. Refresh resets it to 1, because page 1 comes inside the home
     * data, and each load-more asks for the next page.
     */
    private int pageIndex = 1;

    /**
     * Notch height read from prefs, default 0. When it is positive, half of it is added to the top
     * bars, the keyboard layout and the comment offset.
     */
    private int notchTop;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_talent_manager, container, false);
        unbinder = ButterKnife.bind(this, view);

        // The presenter must exist before initRecyclerView, which calls autoRefresh, whose
        // onRefresh uses the presenter.
        createPresenter();

        registerRxBus();

        initRecyclerView();

        // This has to run after initRecyclerView, because notchTop is read there.
        applyNotchOffset();

        loadUserInfo();

        return view;
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity());
        // Default 0 means no notch adjustment is applied anywhere.
        notchTop = (Integer) AppPrefs.getInstance().getValue(getActivity(), "key_notch_top", Integer.valueOf(0));
        mRecyclerView.setLayoutManager(layoutManager);

        //监听键盘弹起和收起
        commentLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();

                getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int screenHeight = getActivity().getWindow().getDecorView().getRootView().getHeight();
                int heightDifference = screenHeight - r.bottom;
                int navigationBarHeight = getNavigationBarHeight();
                if (heightDifference == 0) {
                    contentParams.height = screenHeight;
                } else if (heightDifference == navigationBarHeight) {
                    contentParams.height = screenHeight - navigationBarHeight;
                }
            }
        };
        mEtCommentContent.getViewTreeObserver().addOnGlobalLayoutListener(commentLayoutListener);
        adapter = new CircleAdapter(mRecyclerView, getActivity());
        adapter.setListener(new CircleAdapter.ActionListener() {
            @Override
            public void onCommentClick(final GradeDynamicsBean bean,final int commentIndex,int position ,int visible) {
                selectedPosition = position;
                selectedCommentPosition = commentIndex;
                currentDynamic = bean;

                // Own comments return here, so the comment box never opens for them.
                if(bean.getComments().get(commentIndex).isMyself()){
                    new ActionSheetDialog.Builder(getActivity()).setSingleItemText("删除").setCallback(new ActionSheetDialog.OnActionClickListener() {
                        @Override
                        public void onItemSelected(Dialog dialog, String name) {
                            int commentId = bean.getComments().get(commentIndex).getId();
                            // The result comes back with tag 5, and onEvent removes the comment at
                            // selectedCommentPosition from the item at selectedPosition.
                            presenter.deleteComment(commentId);
                            dialog.dismiss();
                        }
                    }).show();

                    return;
                }

                // Opening the box also measures the item and comment offset used when the keyboard
                // listener scrolls.
                setCommentBoxVisible(View.VISIBLE, position);
                String hint = "回复"+bean.getComments().get(commentIndex).getFromName()+":";
                mEtCommentContent.setHint(hint);
            }

            @Override
            public void onSectionClick(View view, int position) {
                showOptionPopup(view, position);
            }

            @Override
            public void onReload() {
                mRefreshLayout.autoRefresh();
            }
        });
        adapter.setOnItemChildClickListener(new BGAOnItemChildClickListener() {
            @Override
            public void onItemChildClick(ViewGroup parent, View view, final int position) {

                switch (view.getId()) {
                    case R.id.btn_play:

                        // Items with id 0 are not played.
                        if (adapter.getData().get(position).getId() == 0) {
                            return;
                        }
                        if (!ChannelUtils.isNetworkConnected(getContext())) {
                            showToast(getString(R.string.toast_network_not));
                            return;
                        }

                        adapter.play(position);


                        break;
                    case R.id.tv_only_show:
                        new ActionSheetDialog.Builder(getActivity())
                                .setItemTexts("所有人可见", "仅自己可见")
                                .setCallback(new ActionSheetDialog.OnActionClickListener() {
                                    @Override
                                    public void onItemSelected(Dialog dialog, String name) {
                                        selectedPosition = position;
                                        int gradeDynamicId = adapter.getData().get(selectedPosition).getId();
                                        // Maps the chosen label to 0 (everyone) or 1 (only me).
                                        // The value is kept in visibilityType so the tag-1 result
                                        // can apply it.
                                        int visibility = name.equals("所有人可见") ? 0 : 1;
                                        presenter.setPermission(gradeDynamicId, visibility);
                                        visibilityType = visibility;
                                        dialog.dismiss();
                                    }
                                }).show();
                        break;
                }

            }
        });

        // The header sits at layout position 0 of the wrapped adapter, so data index i is at
        // layout position i + 1. That is why other code here adds 1 to selectedPosition.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.include_home, mRecyclerView, false);
        bindHeaderViews(headerView);
        adapter.addHeaderView(headerView);//设置头部
        adapter.setHeaderView(headerView);


        mRecyclerView.setAdapter(adapter.getHeaderAndFooterAdapter());
        // Any scroll state change hides the comment box and keyboard for the chosen item.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                setCommentBoxVisible(View.GONE, selectedPosition);
            }
        });

        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        mRefreshLayout.setOnRefreshLoadmoreListener(this);
        // This triggers onRefresh, which loads the home data for the first screen.
        mRefreshLayout.autoRefresh();

        // This sets contentView and contentParams, which both layout listeners and
        // setCommentBoxVisible write.
        setupKeyboardListener();

        mEtCommentContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button is enabled only while the input holds text.
                mBtnSend.setEnabled(!TextUtils.isEmpty(s));
            }
        });
    }

    /**
     * Adds half the notch height to the top layout, the blur view and the toolbar. Example: a
     * notchTop of 80 adds 40 px to each. AppBarLayout.LayoutParams is a LinearLayout.LayoutParams
     * subclass, so this cast matches the one in setToolbarScrollable.
     */
    private void applyNotchOffset() {
        if (notchTop > 0){
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRlTop.getLayoutParams();
            layoutParams.height += notchTop/2;
            mRlTop.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mBlurview.getLayoutParams();
            layoutParams1.height += notchTop/2;
            mBlurview.setLayoutParams(layoutParams1);

            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) mToolbar.getLayoutParams();
            layoutParams2.height += notchTop/2;
            mToolbar.setLayoutParams(layoutParams2);

        }
    }

    /**
     * Reads the student, member and child id from user prefs and fills the name and birthday. The
     * student must not be null here. It runs again in onStart so changes made elsewhere show up
     * when the user returns.
     */
    private void loadUserInfo() {
        student = UserPrefs.getInstance().getStudent(getActivity());
        member = UserPrefs.getInstance().getMember(getActivity());
        childId = UserPrefs.getInstance().getStudentId();
        mTvName.setText(student.getName());
        mTvBirthDay.setText(DateUtils.formatBirthday(student.getBirthday()));
    }

    @Override
    public void onStart() {
        super.onStart();

        loadUserInfo();
    }

    /**
     * Caches the header views that updateTaskProgress, updateHonorInfo, onPush and onResume update
     * later, and wires the daily and weekly entries.
     */
    private void bindHeaderViews(View headerView) {

        currentNumView = (TextView) headerView.findViewById(R.id.tv_current_num);
        totalNumView = (TextView) headerView.findViewById(R.id.tv_total_num);
        lastHonorView = (TextView) headerView.findViewById(R.id.tv_last_honor);
        noPublishView = (TextView) headerView.findViewById(R.id.tv_no_publish);
        honorNameView = (TextView) headerView.findViewById(R.id.tv_honor_name);
        messageView = (View) headerView.findViewById(R.id.v_message);
        publishInfoLayout = (RelativeLayout) headerView.findViewById(R.id.rl_publish_info);

        progressBar = (ProgressBar) headerView.findViewById(R.id.progressBar);

        honorNameView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        honorNameView.getPaint().setAntiAlias(true);
        headerView.findViewById(R.id.rl_day).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The daily page always opens for today's date.
                String dateStr = DateUtils.formatDate(System.currentTimeMillis());
                Navigator.startDaily(getActivity(), false, dateStr);
            }
        });
        headerView.findViewById(R.id.rl_weekly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before home data has loaded, the weekly page is opened with id 0.
                if (homeData==null){
                    Navigator.startWeekly(getActivity(), 0,true);
                }else {
                    Navigator.startWeekly(getActivity(), homeData.getId(),true);
                }

            }
        });

    }

    /**
     * Shifts the popup from the computed anchor position by 62 dp left and 40 dp up. Example: at
     * density 3 that is 186 px and 120 px.
     */
    private void showOptionPopup(View view, final int position) {
        OptionPopupWindow popupWindow = new OptionPopupWindow(getContext(), position);

        int[] location = ChannelUtils.calculatePopupPosition(view, popupWindow.getContentView());
        int offsetX = DensityUtils.dp2px(getContext(), 62.0f);
        int offsetY = DensityUtils.dp2px(getContext(), 40.0f);
        location[0] -= offsetX;
        location[1] -= offsetY;

        // The liked state comes from homeData at the same position, so the popup can offer like or
        // unlike.
        popupWindow.setLiked(isLikedByMe(position));
        popupWindow.setOptionListener(new OptionPopupWindow.OptionListener() {
            @Override
            public void onLikeClick(int position, boolean isLiked) {
                selectedPosition = position;
                // Reads from homeData, while the like result handler reads getData(), so both
                // lists must hold the same items at the same indices.
                int dynamicId = homeData.getGradeDynamics().get(selectedPosition).getId();
                presenter.setLike(childId, dynamicId, isLiked);
            }

            @Override
            public void onCommentClick(int position) {
                // Clearing the comment index makes the send a top-level comment with id 0.
                selectedCommentPosition = -1;
                selectedPosition = position;
                mEtCommentContent.setHint("评论点什么吧...");
                setCommentBoxVisible(View.VISIBLE, position);
            }
        });

        popupWindow.showAtLocation(view, Gravity.START | Gravity.TOP, location[0], location[1]);

    }

    /**
     * 是否被我点赞了
     */
    private boolean isLikedByMe(int position) {

        // A like counts as mine when its student id matches the current student, or else its
        // member id matches the current member. The first match returns true, and an empty list
        // returns false. It reads homeData, not the adapter's list.
        List<HomeDataBean.Like> likeList = homeData.getGradeDynamics().get(position).getLikes();
        if (likeList.size()>0) {
            for (int i = 0; i < likeList.size(); i++) {
                if (likeList.get(i).getStudent().getId() == student.getId()) {
                    return true;
                } else if (likeList.get(i).getMember().getId() == member.getId()) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }

    }


    /**
     * Playback pauses when the fragment is hidden. Nothing resumes it when the fragment is shown
     * again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (adapter != null) {
                adapter.pause();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (adapter != null) {
            adapter.pause();
        }
    }

    /**
     * Builds the Dagger activity component around this fragment and takes its HomePresenter.
     */
    private void createPresenter() {
        presenter = DaggerActivityComponent.builder().activityModule(new ActivityModule(this))
                .build()
                .getHomePresenter();

    }

    /**
     * The listeners are removed before unbind, while mEtCommentContent and contentView still hold
     * the observers they were added to. The RxBus registration made in onCreateView is dropped
     * here.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (commentLayoutListener != null && mEtCommentContent != null) {
            mEtCommentContent.getViewTreeObserver().removeGlobalOnLayoutListener(commentLayoutListener);
        }
        if (keyboardLayoutListener != null && contentView != null) {
            contentView.getViewTreeObserver().removeGlobalOnLayoutListener(keyboardLayoutListener);
        }
        unbinder.unbind();
        unregisterRxBus();
    }

    /**
     * Push events without a type are ignored. Those whose type is "03", or whose subtype is
     * "0220", reload the student data and show the message dot. They also persist a flag so
     * onResume shows the dot again later.
     */
    @Subscribe(tags = @Tag("rxbus_push_message"), thread = EventThread.MAIN_THREAD)
    public void onPush(PushBean pushBean) {
        if (pushBean.getType()==null){
            return;
        }
        if (pushBean.getType().equals("03")||pushBean.getSubType().equals("0220")) {
            presenter.loadStudentData(childId);
            messageView.setVisibility(View.VISIBLE);
            UserPrefs.getInstance().saveValue(getActivity(), "key_today_message", true);
        }
    }

    /**
     * Example: 3 of 5 done shows "3", " / 5 题" and a progress bar at 3 of 5. When both numbers are
     * zero, the no-publish text replaces the progress block.
     */
    private void updateTaskProgress(int finishedNum, int totalNum) {
        String current = "" + finishedNum;
        String total = " / " + totalNum + " 题";
        currentNumView.setText(current);
        totalNumView.setText(total);

        if (finishedNum == 0 && totalNum == 0) {
            noPublishView.setVisibility(View.VISIBLE);
            publishInfoLayout.setVisibility(View.GONE);
        } else {
            noPublishView.setVisibility(View.GONE);
            publishInfoLayout.setVisibility(View.VISIBLE);
        }

        progressBar.setMax(totalNum);
        progressBar.setProgress(finishedNum);
    }

    /**
     * With home data id 0, the honor text set first is replaced by fixed placeholder text. The
     * message flag is cleared and the dot hidden, the counterpart of onPush setting them.
     */
    private void updateHonorInfo() {
        honorNameView.setText(homeData.getWeekHonor() + " 称号");
        if (homeData.getId() == 0) {
            lastHonorView.setText("上周");
            honorNameView.setText("加油宝宝");

        } else {
            lastHonorView.setText("上周荣获");
        }
        UserPrefs.getInstance().saveValue(getActivity(), "key_today_message", false);
        updateTaskProgress(homeData.getTodayTask().getFinishNum(), homeData.getTodayTask().getTotalNum());
        messageView.setVisibility(View.GONE);

    }

    /**
     * Dispatches presenter results by type. HomeDataResult refreshes the whole screen. DataResult
     * is either task progress or a posted comment. GradeDynamicsResult is a load-more page, and
     * anything else is a NetworkResult told apart by tag.
     */
    @Override
    public void onEvent(Object data) {
        super.onEvent(data);
        if (data instanceof HomeDataResult) {
            homeData = ((HomeDataResult) data).getData();
            // A null payload leaves both the list and the header as they were.
            if (homeData == null) {
                return;
            }

            updateDynamicsList();

            updateHonorInfo();

            lastRefreshTime = System.currentTimeMillis();
        } else if (data instanceof DataResult) {
            DataResult.DataBean dataBean = ((DataResult) data).getData();
            int commentId = dataBean.getGradeDynamicCommentId();
            // Comment id 0 means this result carries task progress. Any other id is the new
            // comment's id from a send.
            if (commentId == 0) {
                updateTaskProgress(dataBean.getFinishNum(), dataBean.getTotalNum());
            } else {
                // The new comment is built locally from the text and reply target kept at send
                // time, then appended to the item at selectedPosition.
                List<HomeDataBean.Comment> comments = adapter.getData().get(selectedPosition).getComments();
                HomeDataBean.Comment comment = new HomeDataBean.Comment();
                comment.setContent(commentContent);
                comment.setId(commentId);

                comment.setFromMember(member);
                comment.setFromStudent(student);
                comment.setToMember(replyToMember);
                comment.setToStudent(replyToStudent);
                comments.add(comment);
                adapter.getData().get(selectedPosition).setComments(comments);
                adapter.setData(adapter.getData());
                showToast("评论成功");
                mEtCommentContent.setText("");
                setCommentBoxVisible(View.GONE, selectedPosition);
            }
        } else if (data instanceof GradeDynamicsResult) {

            List<GradeDynamicsBean> gradeDynamics = ((GradeDynamicsResult) data).getData();

            // Example: a page of 7 items is appended and ends load-more. A page of exactly 10
            // keeps load-more open for the next page.
            if (gradeDynamics.size() > 0) {
                adapter.addMoreData(gradeDynamics);
            }

            if (gradeDynamics.size() < 10) {
                mRefreshLayout.setLoadmoreFinished(true);
            } else {
                mRefreshLayout.setLoadmoreFinished(false);
            }

        } else {
            // Every result not matched above is cast to NetworkResult. Tag 1 is visibility, tag 5
            // is comment deletion, and every other tag is handled as a like toggle.
            NetworkResult result = (NetworkResult) data;
            // 设置可见权限
            if (result.getTag() == 1) {
                adapter.setPermission2(selectedPosition, visibilityType);
            } else if (result.getTag() == 5) {//删除评价
                adapter.getData().get(selectedPosition).getComments().remove(selectedCommentPosition);
                adapter.setData(adapter.getData());
                showToast("删除成功");
            } else {//设置点赞
                List<HomeDataBean.Like> likes = adapter.getData().get(selectedPosition).getLikes();
                // The liked state is checked before changing anything, so a like already present
                // is removed and a missing one is added.
                boolean isLikedByMe = isLikedByMe(selectedPosition);
                HomeDataBean.Like like = new HomeDataBean.Like(student, member);
                if (isLikedByMe) {
                    likes.remove(findLikeIndex(like));
                    showToast("取消点赞");
                } else {
                    likes.add(like);
                    showToast("点赞成功");
                }
                adapter.getData().get(selectedPosition).setLikes(likes);
                adapter.setData(adapter.getData());
            }
        }
    }

    /**
     * An empty feed gets one empty bean so the adapter shows its default picture, and toolbar
     * scrolling is turned off. With fewer than 10 items, including that placeholder, load-more is
     * marked finished. setData runs even if mRefreshLayout is null.
     */
    private void updateDynamicsList() {
        List<GradeDynamicsBean> gradeDynamics = homeData.getGradeDynamics();

        if (gradeDynamics.size() == 0) {
            GradeDynamicsBean temp = new GradeDynamicsBean();
            gradeDynamics.add(temp);//添加一条空数据，显示默认图


            setToolbarScrollable(false);//toolbar禁止滚动
        } else {//不为零说明有数据
            setToolbarScrollable(true);//toolbar可以滚动
        }

        adapter.setData(gradeDynamics);
        adapter.setCurrentBean((GradeDynamicsBean) null);

        if (mRefreshLayout == null) {
            return;
        }
        //关闭加载更多
        if (gradeDynamics.size()<10){
            mRefreshLayout.setLoadmoreFinished(true);
        }else {
            mRefreshLayout.setLoadmoreFinished(false);
        }

    }

    /**
     * 设置Toolbar能否滚动
     */
    private void setToolbarScrollable(boolean flag){
        if (mToolbar==null){
            return;
        }
        AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) mToolbar.getLayoutParams();
        if (flag) {
            layoutParams.setScrollFlags((AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL));
        } else {
            layoutParams.setScrollFlags((AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS));
             }
        mToolbar.setLayoutParams(layoutParams);
    }

    /**
     * Finds the first like whose student id, or else member id, matches. If none matches it
     * returns the last index. Example: with 3 likes and no match it returns 2.
     */
    private int findLikeIndex(HomeDataBean.Like like) {
        List<HomeDataBean.Like> likes = adapter.getData().get(selectedPosition).getLikes();
        int index = likes.size() - 1;
        for (int i = 0; i < likes.size(); i++) {
            if (likes.get(i).getStudent().getId() == like.getStudent().getId()) {
                index = i;
                break;
            } else if (likes.get(i).getMember().getId() == like.getMember().getId()) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Both animations are ended, because this is called after either a refresh or a load-more
     * request.
     */
    @Override
    public void hideLoading() {
        super.hideLoading();
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadmore();
        }
    }


    /**
     * Example: after a refresh pageIndex is 1, so the first load-more asks for page 2 with 10
     * items.
     */
    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        pageIndex++;
        presenter.loadGradeDynamics(childId, pageIndex, 10);
    }

    /**
     * Resetting to page 1 means the next load-more asks for page 2.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageIndex = 1;

        presenter.loadHomeData(childId);

        lastRefreshTime = System.currentTimeMillis();
    }

    /**
     * contentView is the first child of the activity's content frame. When the visible height
     * changes, keyboardHeight is the root height minus the visible height, which includes the
     * status bar. Above a quarter of the screen this counts as a keyboard. The content then
     * shrinks to the visible area plus 46 dp and 25 dp for the input, plus 6 dp or half the notch.
     * The app bar collapses and the chosen item (position + 1 for the header) scrolls to
     * computeCommentY. Example at density 3: screen 2000, visible 1200, keyboard 800, height 2000
     * - 800 + 138 + 75 + 18 = 1431.
     */
    private void setupKeyboardListener() {
        contentView = ((FrameLayout) getActivity().findViewById(android.R.id.content)).getChildAt(0);
        keyboardLayoutListener =
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int currentHeight = getVisibleHeight();
                        if (currentHeight != lastVisibleHeight) {
                            screenHeight = contentView.getRootView().getHeight(); //获得屏幕高度
                            keyboardHeight = screenHeight - currentHeight;
                            int bottomGap = DensityUtils.dp2px(getContext(), 46.0f);
                            int oneInputHeight = DensityUtils.dp2px(getContext(), 25.0f);
                            int margin = DensityUtils.dp2px(getContext(), 6.0f);

                            if (keyboardHeight > screenHeight / 4) {
                                if (notchTop > 0){
                                    contentParams.height = screenHeight - keyboardHeight + bottomGap + oneInputHeight + notchTop/2;
                                }else {
                                    contentParams.height = screenHeight - keyboardHeight + bottomGap + oneInputHeight + margin;
                                }

                                if (layoutManager != null && selectedPosition != -1) {
                                    mAppBarLayout.setExpanded(false,false);
                                    layoutManager.scrollToPositionWithOffset((selectedPosition + 1), computeCommentY(notchTop,false));
                                }
                            } else {
                                // A small difference means the keyboard closed, so the box is
                                // hidden too. Position 0 only picks which item gets measured.
                                setCommentBoxVisible(View.GONE, 0);
                            }
                            contentView.requestLayout();
                            lastVisibleHeight = currentHeight;
                        }
                    }
                };
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
        // The params are captured right after registering, and layout callbacks run later, so the
        // listener never sees them null.
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }


    //获取可见高度的算法
    private int getVisibleHeight() {
        Rect r = new Rect();
        mRlAll.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }

    /**
     * Measures the chosen item at layout position + 1. For a reply it walks up from the comment's
     * view to the item. At each step it adds the gap between a view's bottom and its parent's
     * height, giving commentOffset. Example: comment bottom 300 in a 400-high list gives 100, and
     * list bottom 500 in a 600-high item gives 100, so the offset is 200.
     */
    private void setCommentBoxVisible(int visibility, int position) {
        mLlComment.setVisibility(visibility);


        View view = layoutManager.findViewByPosition(position + 1);
        if (view != null) {
            replyItemHeight = view.getHeight();
            if (selectedCommentPosition != -1) {
                RecyclerView commentRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_comment_list);
                if (commentRecyclerView != null) {
                    View viewChild = commentRecyclerView.getChildAt(selectedCommentPosition);
                    if (viewChild != null) {
                        int height = 0;
                        commentOffset = 0;
                        while (true) {
                            height = viewChild.getBottom();
                            viewChild = (View) viewChild.getParent();
                            if (viewChild != null) {
                                int abb = viewChild.getHeight() - height;
                                commentOffset += abb;
                            }
                            if (viewChild == null || viewChild == view) {
                                break;
                            }

                        }
                    }
                }
            }
        }


        if (visibility == View.VISIBLE) {
            mEtCommentContent.requestFocus();
            //弹起键盘
            KeyboardUtils.showKeyboard(mEtCommentContent.getContext(), mEtCommentContent);
            // Sets the content to the screenHeight last recorded by the keyboard listener. That
            // listener then shrinks it once the keyboard's height is known.
            contentParams.height = screenHeight;


        } else if (View.GONE == visibility) {
            //影藏键盘
            KeyboardUtils.hideKeyboard(mEtCommentContent.getContext(), mEtCommentContent);
        }


    }

    // 获取虚拟按键的高度
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private int getNavigationBarHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        if (realHeight > usableHeight) {
            return realHeight - usableHeight;
        } else {
            return 0;
        }
    }


    //计算评论框弹出的位置
    private int computeCommentY(int notchTop,boolean hasNoKeyBoard) {
        //计算隐藏toolbar后，他所占的高度
        int padding = DensityUtils.dp2px(getContext(), notchTop>0?26.0f:83.0f);
        Log.i("test","padding--->"+(padding+notchTop));

        int paddingBottom = DensityUtils.dp2px(getContext(), 100.0f);
        int commentY = screenHeight - mEtCommentContent.getHeight() - keyboardHeight
                - (padding+notchTop) - replyItemHeight + paddingBottom;

        if(hasNoKeyBoard){
            //Toolbar的高度为46dp
            int padding46 = DensityUtils.dp2px(getContext(), 46.0f);
            commentY =  screenHeight - mEtCommentContent.getHeight()  - (padding+notchTop) - replyItemHeight  - padding46;
        }

        if (selectedCommentPosition != -1 && !hasNoKeyBoard) {
            int offsetY = DensityUtils.dp2px(getContext(), 17.0f);
            commentY = commentY + commentOffset - offsetY;
        }

        return commentY;
    }


    /**
     * The text is stored so the result handler can build the local comment. The dynamic id is read
     * from homeData at selectedPosition.
     */
    @OnClick(R.id.btn_send)
    public void onViewClicked() {
        commentContent = mEtCommentContent.getText().toString();

        int dynamicId = homeData.getGradeDynamics().get(selectedPosition).getId();


        // For a reply, the author of the replied-to comment in currentDynamic becomes the reply
        // target, and that comment's id is sent. A top-level comment clears the target and sends
        // id 0.
        if (selectedCommentPosition != -1) {
            HomeDataBean.Comment comment = currentDynamic.getComments().get(selectedCommentPosition);
            if (comment == null) {
                return;
            }
            replyToStudent = comment.getFromStudent();
            replyToMember = comment.getFromMember();
            int commentId = comment.getId();
            presenter.sendComment(childId, dynamicId, commentId, commentContent);


        } else {
            replyToMember = null;
            replyToStudent = null;
            presenter.sendComment(childId, dynamicId, 0, commentContent);

        }
    }

    /**
     * After an error, the cached home JSON in prefs (if any) is parsed and used for the feed only.
     * The header is not updated from it.
     */
    @Override
    public void handleError(Throwable e) {
        super.handleError(e);

        String homeString = (String) AppPrefs.getInstance().getValue(AppApplication.getAppContext(), "key_home_info", "");
        if (!TextUtils.isEmpty(homeString)) {
            Gson gson = new Gson();
            homeData = gson.fromJson(homeString, HomeDataBean.class);
            updateDynamicsList();

        }
    }

    /**
     * The message dot follows the saved today-message flag, which onPush sets and updateHonorInfo
     * clears.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (UserPrefs.getInstance().isTodayMessage()) {
            messageView.setVisibility(View.VISIBLE);
        } else {
            messageView.setVisibility(View.GONE);
        }
    }

}

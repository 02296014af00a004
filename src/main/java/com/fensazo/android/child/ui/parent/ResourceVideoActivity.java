/*
 * Shows one video resource: a player, an expandable description, a horizontal picker of sibling
 * videos and a paged comment list whose header holds those details, plus a comment dialog with
 * photo picking and per-comment likes. Every request goes through the injected presenter, and
 * every answer comes back into onEvent, which dispatches on the event's type. Detail and switch
 * results rewrite the shared resourceId, pageNum, commentNum and parentId. Comment posting reads
 * commentText and selectedPhotos. Like toggling relies on replyPosition being set before its
 * answer arrives. onCreate must run initPresenter, then initViews, then initListeners, because
 * each step uses objects the one before creates.
 */
package com.fensazo.android.child.ui.parent;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayer;
import cn.bingoogolapple.baseadapter.BGAOnItemChildClickListener;

import com.fensazo.android.child.AppApplication;
import com.fensazo.android.child.R;
import com.fensazo.android.child.adapter.resource.CommentAdapter;
import com.fensazo.android.child.adapter.resource.ResourceDetailAdapter;
import com.fensazo.android.child.bean.AppType;
import com.fensazo.android.child.bean.StudentBean;
import com.fensazo.android.child.bean.resource.CommentBean;
import com.fensazo.android.child.bean.resource.CommentResult;
import com.fensazo.android.child.bean.resource.ResourceChoisePlayResult;
import com.fensazo.android.child.bean.resource.ResourceCommentResult;
import com.fensazo.android.child.bean.resource.ResourceDetailBean;
import com.fensazo.android.child.bean.resource.ResourceDetailResult;
import com.fensazo.android.child.bean.resource.ResourceThemeContListBean;
import com.fensazo.android.child.injector.component.DaggerActivityComponent;
import com.fensazo.android.child.injector.provider.ActivityModule;
import com.fensazo.android.child.ui.BaseActivity;
import com.fensazo.android.child.ui.parent.presenter.ResourcePresenter;
import com.fensazo.android.child.util.ChannelUtils;
import com.fensazo.android.child.util.ImageLoader;
import com.fensazo.android.child.util.Navigator;
import com.fensazo.android.child.prefs.AppPrefs;
import com.fensazo.android.child.prefs.UserPrefs;
import com.fensazo.android.child.view.CommentDialog;
import com.fensazo.android.child.view.MyJZVideoPlayer;
import com.fensazo.commonlib.utils.DensityUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;

public class ResourceVideoActivity extends BaseActivity {
    /**
     * These header fields are bound from the inflated header view, not from the content view, so
     * they are null until initViews calls ButterKnife.bind.
     */
    @BindView(R.id.recyclerView_video)    RecyclerView mRecyclerViewVideo;
    @BindView(R.id.tv_title) TextView                              mTvTitle;
    @BindView(R.id.tv_subtitle)     TextView                       mTvSubtitle;
    @BindView(R.id.tv_name)         TextView                       mTvName;
    @BindView(R.id.tv_more)         TextView                       mTvMore;
    @BindView(R.id.tv_content)      TextView                       mTvContent;
    @BindView(R.id.iv_content_expand) ImageButton                  mIvContentExpand;
    @BindView(R.id.iv_gradient)       ImageView                    mIvContentGradient;
    @BindView(R.id.cl_video_selection) ConstraintLayout            mClVideoSelection;
    MyJZVideoPlayer videoPlayer;
    @BindView(R.id.iv_comment_empty)    TextView                    mTvCommentEmpty;
    private ResourcePresenter presenter;
    private ResourceThemeContListBean themeBean;
    private ResourceDetailAdapter videoAdapter;
    private CommentAdapter commentAdapter;
    RelativeLayout commentLayout;
    TextView commentCountView;
    RecyclerView commentRecyclerView;
    SmartRefreshLayout refreshLayout;
    FrameLayout commentCountLayout;
    /**
     * True between onStart and onStop; both autoplay paths in onEvent check it so a result
     * arriving in the background never starts playback.
     */
    private boolean isResumed;

    private CommentDialog commentDialog;
    private ArrayList<String> selectedPhotos = new ArrayList<>();
    /**
     * Data index of the comment whose like was last tapped, or -1 before any tap; onEvent uses it
     * to apply the like answer.
     */
    private int replyPosition = -1;
    private Subscription subscription;
    private int parentId;
    /**
     * Next comment page to request on load-more; onEvent moves it forward only after receiving a
     * full page of 10.
     */
    private int pageNum=1;
    private int resourceId;
    private String commentText = "";
    private int commentNum;
    private View headerView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resource_video);

        // The stored "key_notch" flag defaults to false, so adaptNotch runs unless that preference
        // has been set to true.
        Boolean hasAdaptationNotch = (Boolean) AppPrefs.getInstance().getValue(this, "key_notch", false);
        if (!hasAdaptationNotch) {
            adaptNotch();
        }
        // initViews calls presenter.loadDetail and initListeners uses commentAdapter and
        // themeBean, so this order cannot be rearranged.
        initPresenter();
        initViews();
        initListeners();
    }

    private void initListeners() {
        commentLayout.setOnClickListener(v -> showCommentDialog());
        // themeBean was read from the intent in initViews, so the thumbnail is shown before the
        // detail request answers.
        ImageLoader.loadImage(this, videoPlayer.thumbImageView, themeBean.getImgLiknThumb());
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Load-more asks for pageNum, which onEvent raises only after a full page of 10
                // arrived; after a short page load-more is switched off instead.
                presenter.loadComments(resourceId, pageNum);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh always asks for page 1; onEvent's tag 1 branch replaces the list
                // and resets pageNum.
                presenter.loadComments(resourceId, 1);
            }
        });
        commentAdapter.setOnItemChildClickListener(new BGAOnItemChildClickListener() {
            @Override
            public void onItemChildClick(ViewGroup parent, View childView, int position) {
                // Remembered so the later like answer in onEvent knows which row to flip; any
                // child click in a row is treated as a like tap.
                replyPosition = position;
                CommentBean commentBean = commentAdapter.getData().get(replyPosition);

                int commentId = commentBean.getId();
                // Sends the target state: 1 to like a comment not yet liked, 0 to unlike a liked
                // one.
                int isLike = commentBean.isLike() ? 0 : 1;
                presenter.updateStatus(commentId, isLike);
            }
        });
        ((SimpleItemAnimator) commentRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        commentRecyclerView.setNestedScrollingEnabled(false);
        commentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter from getHeaderAndFooterAdapter() is the one set on the list, so later notify
        // calls go through it as well.
        commentRecyclerView.setAdapter(commentAdapter.getHeaderAndFooterAdapter());
    }

    private void initViews() {
        videoPlayer=findViewById(R.id.videoPlayer);
        refreshLayout=findViewById(R.id.refreshLayout);
        commentRecyclerView=findViewById(R.id.recycler_comment);
        commentCountView=findViewById(R.id.tv_comment_count);
        commentLayout=findViewById(R.id.rl_comment);
        commentCountLayout=findViewById(R.id.fl_comment_count);
        // The launching intent must carry the bean under "key_bean"; the title, expert, thumbnail
        // and resourceId all come from it.
        themeBean = (ResourceThemeContListBean) getIntent().getParcelableExtra("key_bean");
        resourceId = themeBean.getResourceId();
        // The request starts before the header is bound; its answer arrives later as a
        // ResourceDetailResult in onEvent.
        presenter.loadDetail(themeBean.getResourceId());
        // Passing refreshLayout with attach false gives the header correct layout params without
        // adding it there; the comment adapter adds it as its header.
        headerView =        LayoutInflater.from(this).inflate(R.layout.include_video_header, refreshLayout, false);
        // Binds the @BindView fields and @OnClick handlers to views inside the header; the three
        // setText calls below depend on it running first.
        ButterKnife.bind(this, headerView);
        mTvName.setText(themeBean.getExpert().getName());
        mTvTitle.setText(themeBean.getTitle());
        mTvSubtitle.setText(themeBean.getSubTitle());
        commentAdapter = new CommentAdapter(commentRecyclerView);
        // The header takes adapter position 0, so data index i appears at adapter position i plus
        // the header count.
        commentAdapter.addHeaderView(headerView);
        mRecyclerViewVideo.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerViewVideo.setNestedScrollingEnabled(false);
        ((SimpleItemAnimator) mRecyclerViewVideo.getItemAnimator()).setSupportsChangeAnimations(false);

        videoAdapter = new ResourceDetailAdapter(mRecyclerViewVideo);
        mRecyclerViewVideo.setAdapter(videoAdapter);
        videoAdapter.setOnRVItemClickListener(new cn.bingoogolapple.baseadapter.BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup parent, View childView, int position) {
                ResourceDetailBean detailBean = videoAdapter.getData().get(position);
                // Tapping the video already playing does nothing; any other starts the switch,
                // answered by ResourceChoisePlayResult.
                if (detailBean.getId() == resourceId) return;
                presenter.loadChoisePlay(detailBean.getId());
                presenter.recordPlay(detailBean.getId());
            }
        });
        // Tapping the comment count jumps the list to its first comment.
        commentCountLayout.setOnClickListener(v -> scrollToCommentTop());
        videoPlayer.setOnCustomClickListener(new MyJZVideoPlayer.OnCustomClickListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });
    }

    /**
     * Adapter position 1 is the first comment, right after the header at 0. While the header is
     * still on screen (first visible 0) the target sits 50dp below the top, which is 100px at
     * density 2. Once the header has scrolled away the offset stays 0 and the first comment lands
     * at the top.
     */
    private void scrollToCommentTop() {
        int extraOffset = 0; // recyclerView滑动偏移量
        int position = 1;// 滚动条目位置
        LinearLayoutManager layoutManager = (LinearLayoutManager) commentRecyclerView.getLayoutManager();
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        if (firstPosition < position) {
            extraOffset += DensityUtils.dp2px(this, 50f);
        }
        layoutManager.scrollToPositionWithOffset(position, extraOffset);
    }
    @OnClick({R.id.tv_name})
    public void onViewClicked() {
        // Opens the expert's inner link in the web screen.
        Navigator.startJsWeb(this,themeBean.getExpert().getInnerLink());
    }

    @OnClick(R.id.tv_more)
    public void onClickMore() {
        // parentId is set from the detail result, so before that answer arrives it still holds 0.
        Navigator.startExpertSeries(this, parentId);
    }
    @OnClick(R.id.iv_content_expand)
    public void onIvViewClicked() {
        // The button's selected state records whether the text is expanded; 999 lines acts as no
        // limit.
        if (mIvContentExpand.isSelected()) {
            // 收起
            mTvContent.setMaxLines(3);
            mIvContentGradient.setVisibility(View.VISIBLE);
            mIvContentExpand.setSelected(false);
        } else {
            // 展开
            mIvContentGradient.setVisibility(View.GONE);
            mTvContent.setMaxLines(999);
            mIvContentExpand.setSelected(true);
        }
    }

    /**
     * 弹出评论对话框
     */
    public void showCommentDialog() {
        // The dialog and its listener are created once and reused on later opens, so a half-typed
        // comment and chosen photos persist between openings.
        if (commentDialog == null) {
            commentDialog = new CommentDialog();
            commentDialog.setOnCommentListener(new CommentDialog.OnCommentListener() {
                @Override
                public void onAddImage(List<String> urls) {
                    // Up to three photos, starting from the current selection; the picker's answer
                    // comes back through onActivityResult.
                    me.iwf.photopicker.PhotoPicker.builder()
                            .setPhotoCount(3)
                            .setSelected(selectedPhotos)
                            .setShowCamera(false)
                            .setPreviewEnabled(false)
                            .start(ResourceVideoActivity.this);
                }

                @Override
                public void onSend(String commentText) {
                    // Stored because buildComment reads it when the server confirms the post.
                    ResourceVideoActivity.this.commentText = commentText;
                    // With photos selected the presenter uploads them along with the comment;
                    // otherwise it posts text only.
                    if (selectedPhotos.size() > 0) {
                        presenter.uploadAndPostComment(resourceId, commentText, selectedPhotos);
                    } else {
                        presenter.postComment(resourceId, commentText);
                    }
                }
            });
        }
        commentDialog.show(getSupportFragmentManager(), "comment");

        // After 300 ms on the main thread, opens the soft keyboard if the window still shows none.
        // The subscription is kept so onDestroy can cancel a pending timer.
        subscription = Observable.timer(300L, TimeUnit.MILLISECONDS).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1<Long>() {
            @Override
            public void call(Long aLong) {
                InputMethodManager inputMethodManager = (InputMethodManager) AppApplication.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (!isKeyboardShowing()) {
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
    }

    /**
     * A keyboard is assumed open when the visible frame's bottom is above two thirds of the decor
     * view's height. With a 1920px decor view the threshold is 1280, so a visible bottom of 1100
     * returns true and 1920 returns false.
     */
    private boolean isKeyboardShowing() {
        // 计算出屏幕的高度
        int screenHigh = getWindow().getDecorView().getHeight();
        Rect rect = new Rect();
        // 获取屏幕的可见区域
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        Log.i(TAG, "screenHigh: " + screenHigh + " rectViewBom : " + rect.bottom);
        // 获取可见区域高度
        int visibleHigh = rect.bottom;
        // 根据比例判断键盘是否弹出
        if (screenHigh * 2 / 3 > visibleHigh) {
            return true;
        }
        return false;
    }
    @Override
    public void onEvent(Object event) {
        super.onEvent(event);
        // Answer to the initial detail request; it replaces resourceId from the server data, which
        // then drives comments and posting.
        if (event instanceof ResourceDetailResult) {
            ResourceDetailResult result = (ResourceDetailResult) event;
            ResourceDetailBean resourceDetailBean = result.getData();
            resourceId = resourceDetailBean.getId();
            if (!TextUtils.isEmpty(resourceDetailBean.getFileLink())) {
                String videoSizeString = ChannelUtils.formatFileSize(resourceDetailBean.getFileSize());
                videoPlayer.setVideoSizeString(videoSizeString);
                videoPlayer.setUp(resourceDetailBean.getFileLink(), 0, resourceDetailBean.getTitle());
                // Autoplay happens only on Wi-Fi and when the screen is in the
                // foreground. Switching videos below checks only the foreground state.
                if (JZUtils.isWifiConnected(this) && isResumed) {
                    videoPlayer.startVideo();
                }
            }

            commentCountView.setText(ChannelUtils.formatCount(resourceDetailBean.getCommentNum()));
            commentNum=resourceDetailBean.getCommentNum();
            // Here the content is set as plain text. Fewer than 3 lines needs no expand button or
            // fade, while longer text shows both.
            if (TextUtils.isEmpty(resourceDetailBean.getContent())) {
                mIvContentExpand.setVisibility(View.GONE);
                mIvContentGradient.setVisibility(View.GONE);
            }else {
                mTvContent.setText(resourceDetailBean.getContent());
                if(mTvContent.getLineCount()<3) {
                    mIvContentExpand.setVisibility(View.GONE);
                    mIvContentGradient.setVisibility(View.GONE);
                }else {
                    mIvContentExpand.setVisibility(View.VISIBLE);
                    mIvContentGradient.setVisibility(View.VISIBLE);
                }
            }
            // The video picker appears only when the resource has more than one video; the
            // highlight below is still applied.
            if(resourceDetailBean.getContList().size()>1){
                mClVideoSelection.setVisibility(View.VISIBLE);
                videoAdapter.setData(resourceDetailBean.getContList());
            }
            for (int i = 0; i < resourceDetailBean.getContList().size(); i++) {
                if (resourceDetailBean.getId() == resourceDetailBean.getContList().get(i).getId()) {
                   videoAdapter.setSelectedPosition(i);
                    break;
                }
            }
             parentId = resourceDetailBean.getParentId();
            // Every loaded detail is recorded as a play, as is each switch from the picker.
            presenter.recordPlay(resourceDetailBean.getId());
            commentAdapter.setData(resourceDetailBean.getComments());
            // The comment page size is 10: an empty or short list disables load-more. A full page
            // raises pageNum from 1 to 2, so the next load-more asks for page 2.
            if (resourceDetailBean.getComments().size() == 0) {
                refreshLayout.setLoadmoreFinished(true);
                mTvCommentEmpty.setVisibility(View.VISIBLE);
            } else {
                mTvCommentEmpty.setVisibility(View.GONE);
                if (resourceDetailBean.getComments().size() < 10) {
                    refreshLayout.setLoadmoreFinished(true);
                } else {
                    refreshLayout.setLoadmoreFinished(false);
                    pageNum++;
                }
            }
        } else if (event instanceof ResourceChoisePlayResult) {
            ResourceChoisePlayResult detailResult = (ResourceChoisePlayResult) event;
            ResourceDetailBean detailBean = detailResult.getData();
            mTvTitle.setText(detailBean.getTitle());
            mTvSubtitle.setText(detailBean.getSubTitle());
            resourceId = detailBean.getId();
            commentCountView.setText(ChannelUtils.formatCount(detailBean.getCommentNum()));
            commentNum=detailBean.getCommentNum();
            if (TextUtils.isEmpty(detailBean.getContent())) {
                mIvContentExpand.setVisibility(View.GONE);
                mIvContentGradient.setVisibility(View.GONE);
            }else {
                // The content is parsed as HTML here, unlike in the detail branch.
                mTvContent.setText(Html.fromHtml(detailBean.getContent()));
                if(mTvContent.getLineCount()<3) {
                    mIvContentExpand.setVisibility(View.GONE);
                    mIvContentGradient.setVisibility(View.GONE);
                }else {
                    // Keeps the user's expand state across switches: when expanded the fade stays
                    // hidden.
                    boolean visible = mIvContentExpand.isSelected();
                    mIvContentExpand.setVisibility(View.VISIBLE);
                    mIvContentGradient.setVisibility(visible ? View.GONE : View.VISIBLE);
                }
            }
            if (!TextUtils.isEmpty(detailBean.getFileLink())) {
                videoPlayer.setUp(detailBean.getFileLink(), 0, detailBean.getTitle());
                String videoSizeString = ChannelUtils.formatFileSize(detailBean.getFileSize());
                videoPlayer.setVideoSizeString(videoSizeString);
                if (isResumed) {
                    videoPlayer.startVideo();
                }
            }
            // The highlight is found in the adapter's current list, since a switch result's own
            // list is not shown.
            for (int i = 0; i < videoAdapter.getData().size(); i++) {
                if (detailBean.getId() == videoAdapter.getData().get(i).getId()) {
                    videoAdapter.setSelectedPosition(i);
                    break;
                }
            }
            commentAdapter.setData(detailBean.getComments());
            if (detailBean.getComments().size() == 0) {
                refreshLayout.setLoadmoreFinished(true);
                mTvCommentEmpty.setVisibility(View.VISIBLE);
            } else {
                mTvCommentEmpty.setVisibility(View.GONE);
                if (detailBean.getComments().size() < 10) {
                    refreshLayout.setLoadmoreFinished(true);
                } else {
                    refreshLayout.setLoadmoreFinished(false);
                    // A fresh first page always leaves the next request at page 2.
                    pageNum = 2;
                }
            }
        } else if (event instanceof CommentResult) {
            CommentResult commentResult = (CommentResult) event;
            int commentId = commentResult.getData().getCommentId();
            // Builds the local copy from the server id plus commentText and selectedPhotos, so it
            // must run before selectedPhotos is cleared below.
            commentAdapter.getData().add(0, buildComment(commentId));
            commentAdapter.getHeaderAndFooterAdapter().notifyItemInserted(0);
            commentDialog.setCommentText("");
            commentDialog.setImages(new ArrayList<>());
            selectedPhotos.clear();
            commentDialog.dismiss();
            // Brings the new comment into view; the count is raised locally rather than reloaded.
            scrollToCommentTop();
            commentNum++;
           mTvCommentEmpty.setVisibility(View.GONE);
            commentCountView.setText(ChannelUtils.formatCount(commentNum));
        } else if (event instanceof ResourceCommentResult) {
            ResourceCommentResult commentResult = (ResourceCommentResult) event;
            List<CommentBean> comments = commentResult.getData().getContList();
            // Tag 1 replaces the whole list and resets paging; any other tag appends a further
            // page.
            if (commentResult.getTag() == 1) {
                commentAdapter.setData(comments);
                if (comments.size() == 0) {
                    refreshLayout.setLoadmoreFinished(true);
                    mTvCommentEmpty.setVisibility(View.VISIBLE);
                } else {
                    mTvCommentEmpty.setVisibility(View.GONE);
                    if (comments.size() < 10) {
                        refreshLayout.setLoadmoreFinished( true);
                    } else {
                        refreshLayout.setLoadmoreFinished(false);
                        pageNum = 2;
                    }
                }
            } else {
                if (comments.size() < 10) {
                    refreshLayout.setLoadmoreFinished( true);
                } else {
                    refreshLayout.setLoadmoreFinished(false);
                    // Advances only after a full page of 10, so a short page leaves pageNum as is
                    // and disables load-more.
                    pageNum++;
                }
                commentAdapter.addMoreData(comments);
            }
        } else if (replyPosition != -1) {
            CommentBean commentBean = commentAdapter.getData().get(replyPosition);
            int likeNum = commentBean.getLikeNum();
            // The count moves the opposite way from the old state: a liked comment with 5 likes
            // becomes unliked with 4.
            if (commentBean.isLike()) {
               likeNum-=1;
            } else {
                likeNum+=1;
            }
            commentAdapter.getData().get(replyPosition).setLike(!commentBean.isLike());
            commentAdapter.getData().get(replyPosition).setLikeNum(likeNum);
            // The adapter position adds the header count from getHeadersCount() to the data index.
            int index=replyPosition+commentAdapter.getHeadersCount();
            commentAdapter.getHeaderAndFooterAdapter().notifyItemChanged(index);
        }
    }

    private void initPresenter() {
        // The activity component is built with this activity's module, and the presenter is taken
        // from it.
        presenter =
            DaggerActivityComponent.builder().activityModule(new ActivityModule(this)).build().getResourcePresenter();
    }

    @Override
    public void onBackPressed() {
        // If JZVideoPlayer.backPress() handles back (e.g. leaving full screen), the activity stays.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        // The keyboard can only have been opened by the comment dialog, so it is hidden with the
        // window's token before the screen closes.
        if (commentDialog != null) {
            InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(commentCountLayout.getWindowToken(), 0);
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
        isResumed = true;
        // Resumes the player paused when the screen was stopped.
        JZVideoPlayer.goOnPlayOnResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        isResumed = false;
        JZVideoPlayer.goOnPlayOnPause();
    }

    @Override
    protected void onDestroy() {
        // Stops presenter work first and cancels a pending keyboard timer, so neither touches
        // views after destruction.
        presenter.dispose();
        if (subscription != null) {
            if (!subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
            subscription = null;
        }
        super.onDestroy();
        // JZVideoPlayer.releaseAllVideos() runs after super.onDestroy.
        JZVideoPlayer.releaseAllVideos();

    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        // Ends both the refresh and load-more indicators whichever one was active; the guard
        // covers a call made before initViews assigns the layout.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore();
        }
    }

    /**
     * 处理图片选择
     *
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick keeps the previous selection. The picker is started only from the
        // dialog's listener, so commentDialog exists here.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (data != null) {
            // The returned list replaces the selection, which is later used by the upload and by
            // buildComment.
            selectedPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");
        }
        commentDialog.setImages(selectedPhotos);
        super.onActivityResult(requestCode, resultCode, data);
    }

    private CommentBean buildComment(int commentId) {
        List<CommentBean.ImgsBean> imgsBeans = new ArrayList<>();
        if (selectedPhotos.size() > 0) {
            for (String path : selectedPhotos) {
                CommentBean.ImgsBean imgsBean = new CommentBean.ImgsBean();
                int[] wh = ChannelUtils.getImageSize(path);
                imgsBean.setWidth(wh[0]);
                imgsBean.setHeight(wh[1]);
                imgsBean.setFileLink("file://" + path);
                imgsBeans.add(imgsBean);
            }
        }
        CommentBean commentBean = new CommentBean();
        StudentBean student = UserPrefs.getInstance().getStudent(this);
        // The author's display name is built from the stored student's role type and name, and the
        // id comes from the stored user id.
        String name = AppType.getRoleName(student.getRoleType(), student.getName());

        CommentBean.MemberBean member = new CommentBean.MemberBean();
        member.setAvatar(student.getAvatar());
        member.setName(name);
        member.setId(UserPrefs.getInstance().getUserId());

        commentBean.setMember(member);
        commentBean.setId(commentId);
        commentBean.setLike(false);
        commentBean.setLikeNum(0);
        commentBean.setMessage(commentText);
        commentBean.setImgs(imgsBeans);
        // The time is in seconds, not milliseconds: 12,345 ms becomes 12.
        commentBean.setCommentTime((int) (System.currentTimeMillis() / 1000));

        return commentBean;
    }
}

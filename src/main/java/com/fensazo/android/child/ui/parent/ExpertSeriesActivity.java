/*
 * Shows one expert video series: a header with cover, title, subtitle, play count, video count and
 * expert name, plus a paged list of its videos. The refresh layout drives loading: onRefresh asks
 * the presenter for the series and onLoadmore asks for the next page. Results come back through
 * onEvent, which fills the header and the list, while hideLoading and onError close the spinners
 * or show an error page. The cover image is also downloaded to a file and blurred into the app bar
 * background through coverHandler. The page counter and expertLink are state shared between these
 * callbacks.
 */
package com.fensazo.android.child.ui.parent;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.baseadapter.BGAOnRVItemClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.github.mmin18.widget.RealtimeBlurView;
import com.fensazo.android.child.R;
import com.fensazo.android.child.adapter.resource.ChoiceStoryAdapter;
import com.fensazo.android.child.bean.resource.ResourceSeriesBean;
import com.fensazo.android.child.bean.resource.ResourceSeriesResult;
import com.fensazo.android.child.bean.resource.ResourceThemeContListBean;
import com.fensazo.android.child.injector.component.DaggerActivityComponent;
import com.fensazo.android.child.injector.provider.ActivityModule;
import com.fensazo.android.child.ui.BaseActivity;
import com.fensazo.android.child.ui.parent.presenter.ResourcePresenter;
import com.fensazo.android.child.util.BlurUtils;
import com.fensazo.android.child.util.DownloadListener;
import com.fensazo.android.child.util.FileDownloader;
import com.fensazo.android.child.util.Navigator;
import com.fensazo.android.child.prefs.AppPrefs;
import com.fensazo.commonlib.utils.DensityUtils;
import com.fensazo.commonlib.view.HeaderView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.vlonjatg.progressactivity.ProgressLinearLayout;

import java.util.List;

/**
 * <p>
 * Description: 专家系列页
 */
public class ExpertSeriesActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerStory;
    @BindView(R.id.draweeView)
    SimpleDraweeView mDraweeView;
    @BindView(R.id.tv_choice_title)
    TextView mTvChoiceTitle;
    @BindView(R.id.tv_choice_content)
    TextView mTvChoiceContent;
    @BindView(R.id.tv_play_count)
    TextView mTvPlayCount;
    @BindView(R.id.rl_video)
    RelativeLayout mRlVideo;
    @BindView(R.id.tv_expert_name)
    TextView mTvExpertName;
    @BindView(R.id.appBar_layout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.progressLayout)
    ProgressLinearLayout mProgressLayout;
    @BindView(R.id.tv_story_num)
    TextView mTvStoryNum;
    @BindView(R.id.headerView)
    HeaderView mHeaderView;
    @BindView(R.id.blurview_3)
    RealtimeBlurView mBlurview;
    @BindView(R.id.toolbar)
    Toolbar mToolbarLayout;

    /**
     * Built in injectDependencies, which onCreate calls before initViews, so the presenter exists
     * by the time the first refresh calls it.
     */
    private ResourcePresenter presenter;
    private ChoiceStoryAdapter adapter;

    /**
     * Created while the activity is constructed, so it uses that thread's looper. The download
     * listener posts the file path here, and the decode, the blur with radius 20 and setBackground
     * run here rather than inside the listener. Returning false lets the Handler's own
     * handleMessage run afterwards.
     */
    private Handler coverHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Bitmap bitmap = BitmapFactory.decodeFile(msg.obj.toString());
            Bitmap blurBitmap = BlurUtils.blur(ExpertSeriesActivity.this, bitmap, 20.0F);
            BitmapDrawable drawable = new BitmapDrawable(blurBitmap);
            mAppBarLayout.setBackground(drawable);
            return false;
        }
    });
    /**
     * Expert page link taken from the last header result. It stays null until showSeriesInfo runs,
     * and also when the series has no expert; onViewClicked then does nothing.
     */
    private String expertLink;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_series);
        ButterKnife.bind(this);
        // Must run before initViews, because the autoRefresh call there leads to onRefresh, which
        // calls presenter.loadSeries.
        injectDependencies();
        adaptNotch();
        initViews();
        // Runs after initViews and changes the layout params of the views bound at the start of
        // onCreate.
        applyNotchPadding();
    }

    private void injectDependencies() {
        presenter = DaggerActivityComponent.builder()
                .activityModule(new ActivityModule(this))
                .build()
                .getResourcePresenter();
    }

    /**
     * page is the last page merged into the list: onRefresh resets it to 1, onLoadmore requests
     * page + 1, and onEvent advances it only when a later page actually arrives, so a failed
     * load-more asks for the same page again. resourceId comes from the intent and is 0 when the
     * extra is missing.
     */
    private int resourceId, page=1;

    private void initViews() {
        mHeaderView.setBackgroundColor(getResources().getColor(R.color.transparent));
        //设置recycler属性
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new ChoiceStoryAdapter(mRecyclerStory, this);
        // Opens the tapped video; position indexes the adapter's current data, which onEvent
        // replaces or extends.
        adapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup viewGroup, View view, int position) {
                ResourceThemeContListBean bean = adapter.getData().get(position);
                Navigator.startResourceVideo(getBaseContext(), bean);
            }
        });

        mRecyclerStory.setLayoutManager(linearLayoutManager);
        mRecyclerStory.setAdapter(adapter);

        resourceId = getIntent().getIntExtra("key_resourceId", 0);
        // Requests an initial refresh; the listener that answers it is registered just below.
        mRefreshLayout.autoRefresh();//刷新
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                presenter.loadSeriesPage(resourceId, page + 1);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                presenter.loadSeries(resourceId);
            }
        });
    }

    /**
     * Applies only when a notch height greater than 0 was stored under key_notch_top; otherwise
     * the inflated layout is left as it is. Example: a notch of 80 px gives the header 80 px of
     * top padding, and the blur view and toolbar both get the pixel height of 85 dp, which is 255
     * px at density 3.
     */
    private void applyNotchPadding(){
        int notchHeight = (int)AppPrefs.getInstance().getValue(this,"key_notch_top",0);
        if(notchHeight>0){
            int paddingTop = DensityUtils.dp2px(this,85.0F);
            ((CollapsingToolbarLayout.LayoutParams) mBlurview.getLayoutParams()).height=paddingTop;
            mHeaderView.setPadding(0, notchHeight, 0, 0);
            ((CollapsingToolbarLayout.LayoutParams) mToolbarLayout.getLayoutParams()).height=paddingTop;
        }
    }

    @OnClick(R.id.layout_header_back)
    public void onBack(){
        finish();
    }

    @Override
    public void onEvent(Object event) {
        super.onEvent(event);
        // A tag of 1 is handled as a first-page result: the header is filled and the list
        // replaced, or the empty page is shown when there are no items. Any other tag is handled
        // as a later page: page advances and the items are appended to the adapter's list.
        if (event instanceof ResourceSeriesResult) {
            ResourceSeriesResult seriesResult = (ResourceSeriesResult) event;
            ResourceSeriesBean resourceSeriesBean = seriesResult.getData();
            if (seriesResult.getTag() == 1) {
                showSeriesInfo(resourceSeriesBean);
                if (resourceSeriesBean.getContList().size() > 0) {
                    adapter.setData(resourceSeriesBean.getContList());
                    mProgressLayout.showContent();//显示内容布局
                } else {
                    mProgressLayout.showEmpty(R.mipmap.img_progress_empty, getString(R.string.label_empty_page), null);
                }
            } else {
                page++;
                List<ResourceThemeContListBean> list = adapter.getData();
                list.addAll(resourceSeriesBean.getContList());
                adapter.setData(list);
            }

            // Load-more is enabled only after a page of exactly 10 items: a page of 10 enables it,
            // while a page of 7 or an empty first page disables it.
            if(resourceSeriesBean.getContList().size()==10){
                mRefreshLayout.setEnableLoadmore(true);
            }else{
                mRefreshLayout.setEnableLoadmore(false);
            }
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
    public void onError(Throwable e) {
        // The full-screen error page replaces the list only when nothing is shown yet. A failed
        // load-more keeps the loaded items and only goes on to handleError.
        if (adapter.getData() == null || adapter.getData().size() == 0){
            mProgressLayout.showError(R.mipmap.img_progress_error, getString(R.string.label_load_error),
                    getString(R.string.label_check_network), getString(R.string.label_reload), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reload retries the first load only when an id came in the intent.
                            if (resourceId != 0) {
                                presenter.loadSeries(resourceId);
                            }
                        }
                    });
        }
        super.handleError(e);
    }

    private void showSeriesInfo(ResourceSeriesBean resourceSeriesBean) {

        String playCount = "" + resourceSeriesBean.getReadNum();
        mDraweeView.setImageURI(resourceSeriesBean.getImgLink());
        // When the expert is missing, expertLink is null and tapping the expert name does nothing.
        expertLink = resourceSeriesBean.getExpert() != null ? resourceSeriesBean.getExpert().getInnerLink() : null;
        mTvChoiceTitle.setText(resourceSeriesBean.getTitle());
        mTvChoiceContent.setText(resourceSeriesBean.getSubTitle());

        // Example: a nodeNum of 12 shows 视频(12).
        String strStoryNum = "视频(" + resourceSeriesBean.getNodeNum() + ")";
        mTvStoryNum.setText(strStoryNum);
        mRlVideo.setVisibility(View.VISIBLE);//显示类型布局并判断类型

        if (resourceSeriesBean.getExpert() != null) {
            mTvExpertName.setText(resourceSeriesBean.getExpert().getName());
        }
        mTvPlayCount.setText(playCount);
        mTvPlayCount.setVisibility(View.VISIBLE);

        mTvChoiceTitle.setTextColor(getResources().getColor(R.color.text_normal));
        mTvChoiceContent.setTextColor(getResources().getColor(R.color.text_light));

        // The last path segment of the image link becomes the local file name, saved under
        // storyFile; for example, img/cover.jpg gives cover.jpg.
        String[] names = resourceSeriesBean.getImgLink().split("/");
        if(names.length==0){
            return;
        }
        // Only success is acted on; start, progress and failure are ignored, so after a failed
        // download the app bar keeps its current background.
        FileDownloader.download(this, resourceSeriesBean.getImgLink(), "storyFile", names[names.length - 1], new DownloadListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onDownloadSuccess(String path) {
                Message message = new Message();
                message.obj = path;
                coverHandler.sendMessage(message);
            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onFailed() {

            }
        });
    }

    @OnClick(R.id.tv_expert_name)
    public void onViewClicked() {
        // Bound to the expert name by the view binding; it navigates only after a header result
        // has set a non-empty link.
        if(!TextUtils.isEmpty(expertLink)){
            Navigator.startJsWeb((Context) this, expertLink);
        }
    }
}

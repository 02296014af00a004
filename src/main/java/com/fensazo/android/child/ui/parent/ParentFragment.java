/*
 * Shows a resource home screen: a pull-to-refresh column of recommendation views, topped by a
 * paging banner with its own dot indicator. onCreateView binds the views with ButterKnife and
 * registers for bus events. It then builds a ResourcePresenter through Dagger and requests page 1
 * of themes. Each ResourceThemeResult that reaches onEvent rebuilds the recommendation views and
 * the banner from scratch. The lifecycle and hidden-state callbacks call the banner's start() only
 * when there are at least two banner items, and its pause() whenever the screen goes away.
 * Teardown unbinds the views, leaves the bus and disposes the presenter.
 */
package com.fensazo.android.child.ui.parent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fensazo.android.child.R;
import com.fensazo.android.child.adapter.resource.ResourceBannerViewHolder;
import com.fensazo.android.child.bean.resource.ResourceThemeBean;
import com.fensazo.android.child.bean.resource.ResourceThemeContListBean;
import com.fensazo.android.child.bean.resource.ResourceThemeResult;
import com.fensazo.android.child.injector.component.DaggerActivityComponent;
import com.fensazo.android.child.injector.provider.ActivityModule;
import com.fensazo.android.child.ui.BaseFragment;
import com.fensazo.android.child.ui.parent.presenter.ResourcePresenter;
import com.fensazo.android.child.util.Navigator;
import com.fensazo.android.child.prefs.AppPrefs;
import com.fensazo.android.child.view.ResourceRecommendView;
import com.fensazo.android.child.view.skidBanner.ViewPagerIndicator;
import com.fensazo.commonlib.utils.DensityUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhouwei.mzbanner.MZBannerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：资源首页
 */
public class ParentFragment extends BaseFragment {
    @BindView(R.id.ll_container)
    LinearLayout mLlContainer;
    @BindView(R.id.v_space)
    View mVspace;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.viewPager_indicator)
    ViewPagerIndicator mIndicator;
    @BindView(R.id.banner)
    MZBannerView mBannerView;
    @BindView(R.id.rl_title)
    RelativeLayout mRlTitle;

    private Unbinder unbinder;
    private ResourcePresenter presenter;
    /**
     * Never changed in this class, so the first load and every refresh both request page 1.
     */
    private int pageNum = 1;        //页码
    /**
     * Holds the banner list from the latest ResourceThemeResult; the banner click handler indexes
     * into it by position, and onStart and onHiddenChanged check its size.
     */
    private List<ResourceThemeContListBean> bannerList;
    private static final String ARG_THEME_ID = "arg_themeId";

    /**
     * Top inset read from AppPrefs under key_notch_top; zero or no stored value leaves the title
     * bar as laid out.
     */
    private int notchTop;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_parent, container, false);
        // Binding must come first, because initRefresh and applyNotchPadding below dereference the
        // bound views.
        unbinder = ButterKnife.bind(this, view);

        // Registering before initPresenter means the bus listener exists by the time loadThemes is
        // issued.
        registerRxBus();
        initPresenter();
        //添加向上刷新
        initRefresh();
        //适配刘海屏
        applyNotchPadding();
        return view;
    }



    /**
     * MVP
     */
    private void initPresenter() {
        // A fresh Dagger component is built for each fragment view, with this fragment passed to
        // ActivityModule; onDestroyView detaches the presenter again.
        presenter = DaggerActivityComponent.builder().activityModule(new ActivityModule(this)).build().getResourcePresenter();
        presenter.loadThemes(pageNum);
    }

    /**
     * 刘海屏
     */
    private void applyNotchPadding() {
        // The stored value is cast to Integer, and Integer 0 is the default when nothing is
        // stored.
        notchTop = (Integer) AppPrefs.getInstance().get(getActivity(), "key_notch_top", Integer.valueOf(0));
        if (notchTop > 0) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mRlTitle.getLayoutParams();
            // Only half the stored inset is added to the title height; e.g. a notchTop of 81 grows
            // the height by 40, because integer division rounds down.
            lp.height += notchTop / 2;
            mRlTitle.setLayoutParams(lp);

        }
    }

    /**
     * 刷新
     */
    private void initRefresh() {
        // The listener's onRefresh re-requests themes through reloadThemes with the unchanged
        // pageNum.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                presenter.reloadThemes(pageNum);
            }
        });
        mRefreshLayout.autoRefresh();
    }

    /**
     * Banner
     */
    private void showBanner(List<ResourceThemeContListBean> bannerList) {
        // Null or empty input becomes a one-element list holding an empty bean, so the banner is
        // never handed an empty list.
        if (bannerList == null) {
            bannerList = new ArrayList<>();
        }
        if (bannerList.size() == 0) {
            bannerList.add(new ResourceThemeContListBean());
        }
        mBannerView.setIndicatorVisible(false);
        mBannerView.setPages(bannerList, new com.zhouwei.mzbanner.holder.MZHolderCreator<ResourceBannerViewHolder>() {
            @Override
            public ResourceBannerViewHolder createViewHolder() {
                return new ResourceBannerViewHolder();
            }
        });

        // The handler reads the bannerList field rather than this method's parameter; onEvent
        // assigns the field the same list just before calling here.
        mBannerView.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {
                // 点击到详情页
                Navigator.startResourceContent(getContext(), ParentFragment.this.bannerList.get(position));
            }
        });

        // Looping is turned on and start() called only while the fragment is visible and there are
        // at least two items; a single item never loops.
        if (!isHidden() && bannerList != null && bannerList.size() > 1) {
            mBannerView.setCanLoop(true);
            mBannerView.start();

        } else {
            mBannerView.setCanLoop(false);
        }

        if (bannerList != null && bannerList.size() > 1) {
            this.bannerList = bannerList;
            // The indicator is 15 dp wide per item, converted to pixels; e.g. 4 banners give
            // dp2px(60).
            mIndicator.getLayoutParams().width = DensityUtils.dp2px(getContext(), bannerList.size() * 15);
            mIndicator.setViewPager(mBannerView.getViewPager(), bannerList.size());
            mIndicator.setVisibility(View.VISIBLE);
        } else {
            mIndicator.setVisibility(View.GONE);
        }

    }

    /**
     * 移除推荐模块
     */
    private void clearRecommendViews() {
        // Bound views are nulled by unbind, and onDestroy calls this after onDestroyView, so
        // without this check the call would crash there.
        if (mLlContainer == null) {
            return;
        }
        for (int i = 0; i < mLlContainer.getChildCount(); i++) {
            // Each ResourceRecommendView gets release() before removal; other children are removed
            // without it.
            if (mLlContainer.getChildAt(i) instanceof ResourceRecommendView) {
                ((ResourceRecommendView) mLlContainer.getChildAt(i)).release();
            }
        }
        mLlContainer.removeAllViews();
    }

    /**
     * 添加recommend
     */

    private void addRecommendViews(ResourceThemeResult result) {
        if (result == null || result.getData() == null) {
            return;
        }
        for (int i = 0; i < result.getData().size(); i++) {
            ResourceThemeBean bean = result.getData().get(i);
            // Themes with a null or empty content list produce no view.
            if (bean.getContList() == null || bean.getContList().size() == 0) {
                continue;
            }
            // Only themes whose model is 2 or more get a recommendation view; lower models are
            // dropped.
            if (bean.getModel() >= 2) {
                ResourceRecommendView view = new ResourceRecommendView(getContext(), bean);
                mLlContainer.addView(view);
            }
        }
    }


    /**
     * 获取数据层的数据(成功数据回调)
     */

    @Override
    public void onEvent(Object event) {
        super.onEvent(event);
        if (event instanceof ResourceThemeResult) {
            mRefreshLayout.setLoadmoreFinished(true);
            // Old recommendation views are released and removed before new ones are added, so a
            // refresh never stacks duplicate modules.
            clearRecommendViews();
            ResourceThemeResult result = ((ResourceThemeResult) event);
            addRecommendViews(result);
            // The banner uses type 1 content only; a missing or empty list hides both the banner
            // and the indicator and never reaches showBanner's placeholder.
            bannerList = result.getBannerType(1);
            if (bannerList == null || bannerList.size() == 0) {
                mBannerView.setVisibility(View.GONE);
                mIndicator.setVisibility(View.GONE);
            } else {
                mBannerView.setVisibility(View.VISIBLE);
                showBanner(bannerList);
            }
        }

    }

    @Override
    public void onDestroyView() {
        // unbind nulls every bound view field, which is why clearRecommendViews and hideLoading
        // test for null views.
        clearRecommendViews();
        if (unbinder != null)
            unbinder.unbind();
        unregisterRxBus();
        // presenter is always set by this point, because onCreateView assigns it before returning.
        presenter.dispose();
        super.onDestroyView();
    }


    @Override
    public void hideLoading() {
        super.hideLoading();
        // The null check covers calls that arrive after onDestroyView has cleared the bound views.
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadmore();
        }
    }


    @Override
    public void onDestroy() {
        clearRecommendViews();
        super.onDestroy();
    }


    /**
     * 关于Banner的一些详情
     */


    @Override
    public void onStop() {
        super.onStop();
        // pause() runs regardless of item count, unlike start() in onStart.
        mBannerView.pause();
    }

    @Override
    public void onStart() {
        super.onStart();
        // 未隐藏时恢复轮播
        if (!isHidden()) {
            // start() runs only for two or more items, matching the looping rule in showBanner.
            if (bannerList != null && bannerList.size() > 1) {
                mBannerView.start();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Show and hide transactions do not trigger onStart or onStop, so this repeats their
        // banner handling.
        if (hidden) {
            mBannerView.pause();
        } else {
            // 未隐藏时恢复轮播
            if (!isHidden()) {
                if (bannerList != null && bannerList.size() > 1) {
                    mBannerView.start();
                }
            }
        }
    }
}

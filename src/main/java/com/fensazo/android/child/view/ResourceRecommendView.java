/*
 * Shows one resource theme as a title, a "more" link and a list of its content items. The
 * constructor inflates the layout, binds the views through ButterKnife, sets the title and then
 * builds the RecyclerView. Tapping "more" opens the theme's full list, and tapping an item opens
 * that content, both through Navigator.
 */
package com.fensazo.android.child.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.baseadapter.BGAOnRVItemClickListener;

import com.fensazo.android.child.R;
import com.fensazo.android.child.adapter.resource.ResourceThemeAdapter;
import com.fensazo.android.child.bean.resource.ResourceThemeBean;
import com.fensazo.android.child.bean.resource.ResourceThemeContListBean;
import com.fensazo.android.child.util.Navigator;
import com.fensazo.commonlib.utils.DensityUtils;
import com.fensazo.commonlib.view.GridSpacingItemDecoration;

public class ResourceRecommendView extends LinearLayout{

    private ResourceThemeBean theme;
    private ResourceThemeAdapter contentAdapter;

    public ResourceRecommendView(Context context, ResourceThemeBean theme){
        super(context);
        this.theme = theme;
        setupViews();
    }

    public void release() {

    }

    @OnClick(R.id.tv_more)
    public void onViewClicked() {
        Navigator.startResourceRecommendMore(getContext(), theme);
    }

    private void setupViews() {
        // Inflating with this as root attaches the layout to this view and returns it, so binding
        // v binds this view's annotated fields.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.view_resource_recommend, this);
        ButterKnife.bind(v);

        // The bound fields are only valid after ButterKnife.bind, so this line and setupRecycler
        // must run after it.
        mTvTitle.setText(theme.getTitle());

        setupRecycler();
    }

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.tv_more)
    TextView mTvMore;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private void setupRecycler() {
        contentAdapter = new ResourceThemeAdapter(mRecyclerView, theme.getModel());
        mRecyclerView.setAdapter(contentAdapter);
        // Turns off nested scrolling so this list does not scroll on its own inside a scrolling
        // parent.
        mRecyclerView.setNestedScrollingEnabled(false);
        int gridSpace = DensityUtils.dp2px(getContext(), 16);
        // model 6 is shown as a two-column grid
        if (theme.getModel() == 6)
        {
            mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
            mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(gridSpace, 2, false));
        }
        else
        {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        contentAdapter.setData(theme.getContList());
        contentAdapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup viewGroup, View view, int i) {
                // The tapped position indexes the adapter's current data, which setData filled
                // from theme.getContList().
                ResourceThemeContListBean model =contentAdapter.getData().get(i);
                Navigator.startResourceContent(getContext(), model);
            }
        });
    }
}

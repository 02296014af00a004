package com.fensazo.android.child.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bingoogolapple.baseadapter.BGAOnRVItemClickListener;

import com.fensazo.android.child.AppApplication;
import com.fensazo.android.child.R;
import com.fensazo.android.child.adapter.MessageAdapter;
import com.fensazo.android.child.bean.AppType;
import com.fensazo.android.child.bean.message.MessageBean;
import com.fensazo.android.child.bean.message.MessageResult;
import com.fensazo.android.child.injector.component.DaggerActivityComponent;
import com.fensazo.android.child.injector.provider.ActivityModule;
import com.fensazo.android.child.ui.BaseActivity;
import com.fensazo.android.child.ui.message.presenter.MessagePresenter;
import com.fensazo.android.child.util.ChannelUtils;
import com.fensazo.android.child.util.Navigator;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.vlonjatg.progressactivity.ProgressLinearLayout;

import java.util.List;

/**
 * The user's messages, ten per page, newest first as the server sends them; unread ones carry a
 * dot. Tapping a class notice opens it (the notice screen marks it read); tapping any other unread
 * message marks it read here.
 */
public class MessageListActivity extends BaseActivity implements OnRefreshLoadmoreListener {
    private static final int PAGE_SIZE = 10;
    private static final int REQUEST_NOTICE = 1;

    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private ProgressLinearLayout mProgressLayout;
    private MessagePresenter mPresenter;
    private MessageAdapter mAdapter;
    private int mPageIndex = 1;
    /**
     * Row of the notice that was opened, marked read when the notice screen returns.
     */
    private int openedPosition = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comm_activity_list);
        mPresenter = DaggerActivityComponent.builder().activityModule(new ActivityModule(this))
                .build().getMessagePresenter();
        initViews();
    }

    private void initViews() {
        TextView title = findViewById(R.id.tv_title);
        title.setText("消息通知");
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.iv_history).setVisibility(View.GONE);
        mRecyclerView = findViewById(R.id.recycler_view);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mProgressLayout = findViewById(R.id.progressLayout);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MessageAdapter(mRecyclerView);
        mAdapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup parent, View itemView, int position) {
                openMessage(position);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshLoadmoreListener(this);
        mRefreshLayout.autoRefresh();
    }

    private void openMessage(int position) {
        MessageBean message = mAdapter.getData().get(position);
        if (AppType.PUSH_NOTIFY.equals(message.getSubType())) {
            openedPosition = position;
            Navigator.startNoticeForResult(this, message.getTargetId(), message.getId(), REQUEST_NOTICE);
        } else if (!message.isReadState()) {
            mPresenter.readMessage(message.getId());
            markRead(position);
        }
    }

    private void markRead(int position) {
        mAdapter.getData().get(position).setReadState(true);
        mAdapter.notifyItemChanged(position);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_NOTICE && openedPosition != -1) {
            markRead(openedPosition);
            openedPosition = -1;
        }
    }

    @Override
    public void onEvent(Object event) {
        super.onEvent(event);
        if (event instanceof MessageResult) {
            MessageResult result = (MessageResult) event;
            List<MessageBean> messages = result.getData().getContList();
            if (result.getTag() == 1) {
                mAdapter.setData(messages);
                if (mAdapter.getData().size() == 0) {
                    mProgressLayout.showEmpty(R.mipmap.img_progress_empty,
                            getString(R.string.label_empty_page), null);
                } else {
                    mProgressLayout.showContent();
                }
            } else {
                mAdapter.addMoreData(messages);
                mPageIndex++;
            }
            mRefreshLayout.setLoadmoreFinished(messages == null || messages.size() < PAGE_SIZE);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mPageIndex = 1;
        mPresenter.loadMessageList(mPageIndex, PAGE_SIZE, true);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        mPresenter.loadMessageList(mPageIndex + 1, PAGE_SIZE, false);
    }

    @Override
    public void onError(Throwable error) {
        super.onError(error);
        // Rows already shown stay; the reload screen appears only over an empty list.
        if (mAdapter.getData().size() == 0) {
            mProgressLayout.showError(R.mipmap.img_progress_error,
                    getString(R.string.toast_network_error_show), "",
                    getString(R.string.label_reload),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!ChannelUtils.isNetworkConnected(AppApplication.getAppContext())) {
                                showToast(getString(R.string.toast_network_not));
                            } else {
                                mProgressLayout.showContent();
                                showLoading();
                                onRefresh(mRefreshLayout);
                            }
                        }
                    });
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
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.dispose();
    }
}

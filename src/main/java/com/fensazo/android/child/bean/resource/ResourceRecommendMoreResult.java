/*
 * One page of recommended resources; DataBean echoes the page size and current page next to the
 * list of entries.
 */
package com.fensazo.android.child.bean.resource;

import com.fensazo.android.child.bean.NetworkResult;

import java.util.List;

import lombok.Data;

/**
 * 更多推荐资源分页
 */
@Data
public class ResourceRecommendMoreResult extends NetworkResult {

    private DataBean data;

    @Data
    public static class DataBean {
        private int pageSize;
        private int currPage;
        private List<ResourceThemeContListBean> contList;
    }
}

/*
 * Series header fields plus one page of ResourceThemeContListBean entries, the same entry type
 * used by theme and recommendation lists.
 */
package com.fensazo.android.child.bean.resource;

import java.util.List;

import lombok.Data;

/**
 * 资源系列：系列信息和一页资源
 */
@Data
public class ResourceSeriesBean {

    private String title;
    private String subTitle;
    private String imgLink;
    /**
     * 现更新节点
     */
    private int nodeNum;
    private int readNum;
    /**
     * 发布专家信息，可能为null
     */
    private ContExpertBean expert;
    private List<ResourceThemeContListBean> contList;
}

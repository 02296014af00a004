/*
 * One theme block; model picks the display style and contList carries the entries shown in it.
 */
package com.fensazo.android.child.bean.resource;

import java.util.List;

import lombok.Data;

/**
 * 资源主题：标题、展示样式和主题下的资源
 */
@Data
public class ResourceThemeBean {

    private int id;
    private String title;
    /**
     * 展示样式
     */
    private int model;
    private List<ResourceThemeContListBean> contList;
}

/*
 * Detail of one resource as parsed from JSON; contList holds this same type, so each series entry
 * can carry every detail field too, including its own lists.
 */
package com.fensazo.android.child.bean.resource;

import java.util.List;

import lombok.Data;

/**
 * 资源详情：当前资源，同系列的资源列表和首页评论
 */
@Data
public class ResourceDetailBean {

    private int id;
    /**
     * 所属系列id
     */
    private int parentId;
    private String title;
    private String subTitle;
    private String content;
    private String fileLink;
    private String imgLink;
    /**
     * 文件大小，字节
     */
    private int fileSize;
    private int commentNum;
    /**
     * 同系列的资源
     */
    private List<ResourceDetailBean> contList;
    private List<CommentBean> comments;
}

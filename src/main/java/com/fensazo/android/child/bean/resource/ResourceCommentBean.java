/*
 * Holds one page of comments together with its page size and current page number.
 */
package com.fensazo.android.child.bean.resource;

import java.util.List;

import lombok.Data;

/**
 * 评论集合实体类
 */
@Data
public class ResourceCommentBean {

    private int pageSize;
    private int currPage;
    private List<CommentBean> contList;


}

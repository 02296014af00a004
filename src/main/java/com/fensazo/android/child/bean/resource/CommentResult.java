/*
 * Extends the common network result with the id of a newly submitted comment.
 */
package com.fensazo.android.child.bean.resource;

import com.fensazo.android.child.bean.NetworkResult;

import lombok.Data;

/**
 * 提交评论返回实体类
 */
@Data
public class CommentResult extends NetworkResult {

    private CommentSuccess data;


    /**
     * Non-static inner class, so each instance is tied to an enclosing CommentResult.
     */
    @Data
    public class CommentSuccess {
        private int commentId;
    }
}

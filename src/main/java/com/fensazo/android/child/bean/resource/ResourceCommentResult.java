/*
 * Wraps one ResourceCommentBean page in data, alongside NetworkResult's code, message and
 * timestamp.
 */
package com.fensazo.android.child.bean.resource;

import com.fensazo.android.child.bean.NetworkResult;

import lombok.Data;

/**
 * 资源评论分页
 */
@Data
public class ResourceCommentResult extends NetworkResult {

    private ResourceCommentBean data;
}

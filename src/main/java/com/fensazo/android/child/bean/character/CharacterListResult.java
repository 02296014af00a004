/*
 * Response wrapper whose data field holds one page of character test records, in the shape shown
 * by the sample below.
 */
package com.fensazo.android.child.bean.character;

import com.fensazo.android.child.bean.NetworkResult;

import lombok.Data;

@Data
public class CharacterListResult extends NetworkResult {


    /**
     * data : {"currPage":1,"pageSize":10,"contList":[{"createTime":1534908287,"roleType":1,"publishId":1120},{"createTime":1534905429,"roleType":1,"publishId":1090}]}
     */

    private CharacterListBean data;
}

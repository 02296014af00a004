/*
 * Holds one page of character test records: the page number, the page size and the records
 * themselves, each with a publish id, role type and creation time.
 */
package com.fensazo.android.child.bean.character;

import java.util.List;

import lombok.Data;

@Data
public class CharacterListBean {

    /**
     * currPage :1
     * pageSize :10
     * contList : [{"createTime":1534908287,"roleType":1,"publishId":1120},{"createTime":1534905429,"roleType":1,"publishId":1090}]
     */


    private int currPage;

    private int pageSize;

    private List<ContList> contList;

    /**
     * Because this getter is written by hand, Lombok does not generate one; it returns the stored
     * list, or null if none was set.
     */
    public List<ContList> getContList() {
        return contList;
    }

    @Data
    public class ContList {
        /**
         * createTime :1534908287
         * roleType :1
         * publishId :1120
         */

        /** 发布id */
        private int publishId;

        /** 角色类型 */
        private int roleType;

        /** 创建时间 */
        private int createTime;
    }
}

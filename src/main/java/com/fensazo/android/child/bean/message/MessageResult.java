/*
 * Wraps a paged message response. It inherits the shared fields of NetworkResult and adds a nested
 * DataBean holding the page size, the current page number and that page's list of MessageBean
 * entries.
 */
package com.fensazo.android.child.bean.message;

import com.fensazo.android.child.bean.NetworkResult;

import java.util.List;

import lombok.Data;

@Data
public class MessageResult extends NetworkResult {

    private DataBean data;

    public void setData(DataBean data) {
        this.data = data;
    }

    public DataBean getData() {
        return data;
    }

    @Data
    public static class DataBean {

        private int pageSize;
        private int currPage;
        private List<MessageBean> contList;

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setCurrPage(int currPage) {
            this.currPage = currPage;
        }

        public void setContList(List<MessageBean> contList) {
            this.contList = contList;
        }

        public int getPageSize() {
            return pageSize;
        }

        public int getCurrPage() {
            return currPage;
        }

    }
}

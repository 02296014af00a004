/*
 * Response that extends NetworkResult with a data object telling which third-party accounts are
 * bound to the account and the display name stored for each.
 */
package com.fensazo.android.child.bean;

public class AuthreferInfoResult extends NetworkResult {

    private DataBean data;

    public DataBean getData() { return data; }

    public void setData(DataBean data) { this.data = data; }

    /**
     * Each flag pairs with one name: isQQ with qqName, isSina with wbName, isWeChat with wxName.
     * Any field left unset keeps its default, false for flags and null for names.
     */
    public static class DataBean {
        private boolean isQQ;
        private boolean isSina;
        private boolean isWeChat;
        private String qqName;
        private String wbName;
        private String wxName;

        public boolean isIsQQ() { return isQQ; }

        public void setIsQQ(boolean isQQ) { this.isQQ = isQQ; }

        public String getQqName() { return qqName; }

        public void setQqName(String qqName) { this.qqName = qqName; }

        public boolean isIsSina() { return isSina; }

        public void setIsSina(boolean isSina) { this.isSina = isSina; }

        public boolean isIsWeChat() { return isWeChat; }

        public void setIsWeChat(boolean isWeChat) { this.isWeChat = isWeChat; }

        public String getWxName() { return wxName; }

        public void setWxName(String wxName) { this.wxName = wxName; }

        public String getWbName() { return wbName; }

        public void setWbName(String wbName) { this.wbName = wbName; }
    }
}

/*
 * Holds one message entry as plain fields: numeric ids, title, body, remarks, an image link, a
 * push time, a sub type, a read flag and a handle state. The accessors are written out by hand,
 * and Lombok @Data adds equals, hashCode and toString over these same fields.
 */
package com.fensazo.android.child.bean.message;

import lombok.Data;

@Data
public class MessageBean {

    /**
     * id and targetId are kept as separate ints, and nothing in this class ties one to the other.
     */
    private int id;
    private String title;
    private String body;
    private String remarks;
    private String imgLink;
    private long pushTime;
    private String subType;
    private boolean readState;
    private int handleState;
    private int targetId;

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setImgLink(String imgLink) {
        this.imgLink = imgLink;
    }

    public void setPushTime(long pushTime) {
        this.pushTime = pushTime;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public void setReadState(boolean readState) {
        this.readState = readState;
    }

    public void setHandleState(int handleState) {
        this.handleState = handleState;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getImgLink() {
        return imgLink;
    }

    public long getPushTime() {
        return pushTime;
    }

    public String getSubType() {
        return subType;
    }

    public boolean isReadState() {
        return readState;
    }

    public int getHandleState() {
        return handleState;
    }

    public int getTargetId() {
        return targetId;
    }

}

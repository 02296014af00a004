/*
 * Carries the fields of one push message and implements Parcelable so it can be passed between
 * Android components. writeToParcel and the Parcel constructor must read and write the same fields
 * in the same order. isNotifyAll decides the message kind from how many "|"-separated parts the
 * badges string has.
 */
package com.fensazo.android.child.bean.push;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 推送信息的消息本体
 */
@Data
@NoArgsConstructor
public class PushBean implements Parcelable {
    public String type;//类型;
    public String subType;//子类型;
    private String messageId;//推送消息id;
    private String studentId;//孩子id;
    private String targetId;//内容id;
    private String badges;//以|分隔的标记;
    private String pt;//"promotion_type属性";
    private String content;//消息内容;
    private String title;//标题;


    /**
     * 是否是告知消息
     *
     * @return 是
     */
    public boolean isNotifyAll() {
        // Null or empty badges count as a notify-all message.
        if (TextUtils.isEmpty(badges)) {
            return true;
        }
        // Only exactly four parts give false: "a|b|c|d" gives 4 and so false, while "a|b" gives
        // true; split drops trailing empty parts, so "a|b|c|" gives 3 and so true.
        return badges.split("\\|").length == 4 ? false : true;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the reads in the Parcel constructor, or fields come back shifted.
        dest.writeString(this.type);
        dest.writeString(this.subType);
        dest.writeString(this.messageId);
        dest.writeString(this.studentId);
        dest.writeString(this.targetId);
        dest.writeString(this.badges);
        dest.writeString(this.pt);
        dest.writeString(this.content);
        dest.writeString(this.title);
    }

    protected PushBean(Parcel in) {
        this.type = in.readString();
        this.subType = in.readString();
        this.messageId = in.readString();
        this.studentId = in.readString();
        this.targetId = in.readString();
        this.badges = in.readString();
        this.pt = in.readString();
        this.content = in.readString();
        this.title = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild instances, and arrays of them, from a
     * Parcel.
     */
    public static final Creator<PushBean> CREATOR = new Creator<PushBean>() {
        @Override
        public PushBean createFromParcel(Parcel source) {
            return new PushBean(source);
        }

        @Override
        public PushBean[] newArray(int size) {
            return new PushBean[size];
        }
    };
}

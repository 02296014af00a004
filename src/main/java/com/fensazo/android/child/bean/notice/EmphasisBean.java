/*
 * Holds a name and explanation pair and implements Parcelable, so it can be written to a Parcel on
 * its own or inside NoticeBean's typed list. writeToParcel and the protected Parcel constructor
 * must handle the two strings in the same order.
 */
package com.fensazo.android.child.bean.notice;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;

@Data
public class EmphasisBean implements Parcelable {

    private String flagName;
    private String flagExplain;

    /**
     * No-arg constructor for building an empty bean and filling it through the setters.
     */
    public EmphasisBean() {
    }

    public void setFlagExplain(String flagExplain) {
        this.flagExplain = flagExplain;
    }

    public void setFlagName(String flagName) {
        this.flagName = flagName;
    }

    public String getFlagName() {
        return flagName;
    }

    public String getFlagExplain() {
        return flagExplain;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.flagName);
        dest.writeString(this.flagExplain);
    }

    /**
     * Reads flagName and then flagExplain, the order writeToParcel wrote them in; swapping either
     * side would put each value into the other field.
     */
    protected EmphasisBean(Parcel in) {
        this.flagName = in.readString();
        this.flagExplain = in.readString();
    }

    /**
     * CREATOR is the static field Android uses to rebuild instances, and NoticeBean passes it to
     * createTypedArrayList.
     */
    public static final Parcelable.Creator<EmphasisBean> CREATOR = new Parcelable.Creator<EmphasisBean>() {
        @Override
        public EmphasisBean createFromParcel(Parcel source) {
            return new EmphasisBean(source);
        }

        @Override
        public EmphasisBean[] newArray(int size) {
            return new EmphasisBean[size];
        }
    };
}

/*
 * Holds an item's id, name and inner link and implements Parcelable so it can be passed between
 * Android components.
 */
package com.fensazo.android.child.bean.resource;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;

/**
 * 父母宜实体类
 */
@Data
public class ContExpertBean implements Parcelable {

    private int id;
    private String name;
    private String innerLink;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order (int, then two strings) must match the reads in the Parcel constructor.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.innerLink);
    }

    /**
     * Declaring the Parcel constructor removes the implicit default, so this keeps a public
     * no-argument one.
     */
    public ContExpertBean() {
    }

    protected ContExpertBean(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.innerLink = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild instances, and arrays of them, from a
     * Parcel.
     */
    public static final Parcelable.Creator<ContExpertBean> CREATOR = new Parcelable.Creator<ContExpertBean>() {
        @Override
        public ContExpertBean createFromParcel(Parcel source) {
            return new ContExpertBean(source);
        }

        @Override
        public ContExpertBean[] newArray(int size) {
            return new ContExpertBean[size];
        }
    };
}

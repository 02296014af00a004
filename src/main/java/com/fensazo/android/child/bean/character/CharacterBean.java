/*
 * Carries one published character test: its title, subtitle, rule, question items and a per-parent
 * completion string. The three boolean getters read fixed positions of completeState, and the
 * Parcelable members pass the bean between Android components by writing and reading its fields in
 * one fixed order.
 */
package com.fensazo.android.child.bean.character;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fensazo.android.child.bean.talent.GeniusTypeBean;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class CharacterBean implements Parcelable {

    /**
     * 完成情况
     */
    public static final String COMPLETE_FLAG = "1";

    /** 完成情况字段：第二位为父亲、第三位为母亲，1表示已完成 */
    private String completeState;

    /** 发布id */
    private int publishId;

    /** 标题 */
    private String title;

    /** 副标题或者简介 */
    private String subTitle;

    /** 测评规则 */
    private String rule;

    /** 测试题目 */
    private List<GeniusTypeBean.GeniusItemsBean> items;


    /** 判断父亲是否已经完成了测试 */
    public boolean getFatherIsTest(){
        if (TextUtils.isEmpty(completeState)){
            return false;
        }
        // Index 1 holds the father's flag, so "010" gives true; a non-empty value shorter than two
        // characters throws StringIndexOutOfBoundsException.
        return String.valueOf(completeState.charAt(1)).equals(COMPLETE_FLAG);
    }

    /** 判断母亲是否已经完成了测试 */
    public boolean getMotherIsTest(){
        if (TextUtils.isEmpty(completeState)){
            return false;
        }
        // Index 2 holds the mother's flag, so "010" gives false; a non-empty value shorter than
        // three characters throws.
        return String.valueOf(completeState.charAt(2)).equals(COMPLETE_FLAG);
    }

    /** 判断父母是否都已经完成了测试 */
    public boolean getChildIsTest(){
        if (TextUtils.isEmpty(completeState)){
            return false;
        }
        String father = String.valueOf(completeState.charAt(1));
        String mother = String.valueOf(completeState.charAt(2));
        // True only when both flags are "1": "011" gives true, "010" gives false; index 0 is never
        // read.
        return father.equals(COMPLETE_FLAG) && mother.equals(COMPLETE_FLAG) ;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel is read by position, so this write order must match the reads in the Parcel
        // constructor exactly.
        dest.writeString(this.completeState);
        dest.writeInt(this.publishId);
        dest.writeString(this.title);
        dest.writeString(this.subTitle);
        dest.writeString(this.rule);
        dest.writeList(this.items);
    }

    protected CharacterBean(Parcel in) {
        this.completeState = in.readString();
        this.publishId = in.readInt();
        this.title = in.readString();
        this.subTitle = in.readString();
        this.rule = in.readString();
        // readList appends into the list it is given, so an empty list is created first.
        this.items = new ArrayList<GeniusTypeBean.GeniusItemsBean>();
        in.readList(this.items, GeniusTypeBean.GeniusItemsBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<CharacterBean> CREATOR = new Parcelable.Creator<CharacterBean>() {
        @Override
        public CharacterBean createFromParcel(Parcel source) {
            return new CharacterBean(source);
        }

        @Override
        public CharacterBean[] newArray(int size) {
            return new CharacterBean[size];
        }
    };
}

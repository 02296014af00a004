/*
 * Describes a notice with a completion time, shapes, title, hint, problem text and a list of
 * EmphasisBean items, and is Parcelable. writeToParcel writes one int, four strings and the typed
 * list in a fixed order, and the protected Parcel constructor reads them back in that same order.
 * The nested list depends on EmphasisBean.CREATOR to rebuild its items. getMinute derives a
 * rounded minute count from compleTime.
 */
package com.fensazo.android.child.bean.notice;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import lombok.Data;

@Data
public class NoticeBean implements Parcelable {

    private int compleTime;
    private String shapes;
    private String title;
    private String hint;
    private String problem;
    private List<EmphasisBean> emphasis;

    public void setCompleTime(int compleTime) {
        this.compleTime = compleTime;
    }

    public void setEmphasis(List<EmphasisBean> emphasis) {
        this.emphasis = emphasis;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setProblem(String problem) {
        this.problem = problem;
    }

    public void setShapes(String shapes) {
        this.shapes = shapes;
    }


    public void setTitle(String title) {
        this.title = title;
    }

    public int getCompleTime() {
        return compleTime;
    }

    public String getShapes() {
        return shapes;
    }

    public String getTitle() {
        return title;
    }

    public String getHint() {
        return hint;
    }

    public String getProblem() {
        return problem;
    }

    public List<EmphasisBean> getEmphasis() {
        return emphasis;
    }

    // compleTime rounded to whole minutes
    public int getMinute(){
        // Dividing by 60f keeps the fraction before rounding: 90 gives 1.5, which rounds to 2, and
        // 89 gives about 1.48, which rounds to 1. Integer division would give 1 for both.
        return Math.round(compleTime/60f);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.compleTime);
        dest.writeString(this.shapes);
        dest.writeString(this.title);
        dest.writeString(this.hint);
        dest.writeString(this.problem);
        // Each element is written through EmphasisBean.writeToParcel, and the constructor undoes
        // this with createTypedArrayList.
        dest.writeTypedList(this.emphasis);
    }

    /**
     * Reads must match writeToParcel's order exactly: the int, then shapes, title, hint and
     * problem, then the list. Any mismatch shifts every later value into the wrong field.
     */
    protected NoticeBean(Parcel in) {
        this.compleTime = in.readInt();
        this.shapes = in.readString();
        this.title = in.readString();
        this.hint = in.readString();
        this.problem = in.readString();
        this.emphasis = in.createTypedArrayList(EmphasisBean.CREATOR);
    }

    public static final Parcelable.Creator<NoticeBean> CREATOR = new Parcelable.Creator<NoticeBean>() {
        @Override
        public NoticeBean createFromParcel(Parcel source) {
            return new NoticeBean(source);
        }

        @Override
        public NoticeBean[] newArray(int size) {
            return new NoticeBean[size];
        }
    };
}

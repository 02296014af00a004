/*
 * Holds talent-test data: a type with an id, a title and a list of models, where each model
 * carries texts, a score, icon links and a list of items. Lombok @Data supplies the accessors,
 * equals, hashCode and toString for all three classes. Models and items can be passed between
 * Android components in a Parcel. A model writes its items with writeList, so each item is
 * flattened by its own writeToParcel and rebuilt through its CREATOR. The outer type is not
 * Parcelable.
 */
package com.fensazo.android.child.bean.talent;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class GeniusTypeBean {

    private int id;
    private String title;
    private List<GeniusModelBean> geniusMdeols;

    @Data
    public static class GeniusModelBean implements Parcelable {

        private int id;
        private String title;
        private String titleAbbd;
        private String explain;
        private String suggest;
        private int startTime;
        private double score;
        private String iconLink;
        private String bigIconLink;
        private String insideIconLink;
        private List<GeniusItemsBean> geniusItems;

        /**
         * Builds a model with only an abbreviated title and a score, so every other field keeps
         * its default of 0, 0.0 or null.
         */
        public GeniusModelBean(String titleAbbd, double score) {
            this.titleAbbd = titleAbbd;
            this.score = score;
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so 0 is the only flag needed.
            return 0;
        }

        // insideIconLink is written right after bigIconLink
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.title);
            dest.writeString(this.titleAbbd);
            dest.writeString(this.explain);
            dest.writeString(this.suggest);
            dest.writeInt(this.startTime);
            dest.writeDouble(this.score);
            dest.writeString(this.iconLink);
            dest.writeString(this.bigIconLink);
            dest.writeString(this.insideIconLink);
            // writeList stores a count and then each item, and since the items are Parcelable each
            // one goes through its own writeToParcel.
            dest.writeList(this.geniusItems);

        }

        /**
         * Reads must follow the exact field order of writeToParcel, since a parcel carries no
         * field names. insideIconLink is read right after bigIconLink.
         */
        protected GeniusModelBean(Parcel in) {
            this.id = in.readInt();
            this.title = in.readString();
            this.titleAbbd = in.readString();
            this.explain = in.readString();
            this.suggest = in.readString();
            this.startTime = in.readInt();
            this.score = in.readDouble();
            this.iconLink = in.readString();
            this.bigIconLink = in.readString();
            this.insideIconLink = in.readString();
            // A fresh list is created before readList fills it, so geniusItems holds a non-null
            // list once this constructor returns.
            this.geniusItems = new ArrayList<GeniusItemsBean>();
            // The class loader lets the parcel find GeniusItemsBean and its CREATOR for each
            // stored element.
            in.readList(this.geniusItems, GeniusItemsBean.class.getClassLoader());
        }

        /**
         * Android looks up this public static CREATOR field to rebuild models from a Parcel and to
         * allocate arrays of them.
         */
        public static final Parcelable.Creator<GeniusModelBean> CREATOR = new Parcelable.Creator<GeniusModelBean>() {
            @Override
            public GeniusModelBean createFromParcel(Parcel source) {
                return new GeniusModelBean(source);
            }

            @Override
            public GeniusModelBean[] newArray(int size) {
                return new GeniusModelBean[size];
            }
        };
    }

    @Data
    public static class GeniusItemsBean implements Parcelable {

        private int id;
        private String title;
        private int answer;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This order of id, title and answer must match the reads in the Parcel constructor
            // below.
            dest.writeInt(this.id);
            dest.writeString(this.title);
            dest.writeInt(this.answer);
        }

        /**
         * Reads the three fields back in the same order writeToParcel wrote them.
         */
        protected GeniusItemsBean(Parcel in) {
            this.id = in.readInt();
            this.title = in.readString();
            this.answer = in.readInt();
        }

        public static final Parcelable.Creator<GeniusItemsBean> CREATOR = new Parcelable.Creator<GeniusItemsBean>() {
            @Override
            public GeniusItemsBean createFromParcel(Parcel source) {
                return new GeniusItemsBean(source);
            }

            @Override
            public GeniusItemsBean[] newArray(int size) {
                return new GeniusItemsBean[size];
            }
        };
    }
}

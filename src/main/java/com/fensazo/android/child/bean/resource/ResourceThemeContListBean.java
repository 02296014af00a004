/*
 * A resource content entry that is passed between Android components as a Parcelable, with Lombok
 * @Data generating its accessors. writeToParcel and the Parcel constructor must handle the fields
 * in the same order, and CREATOR ties the constructor to Android's unparcelling. getImgLiknThumb
 * and isSeries derive values from the stored fields.
 */
package com.fensazo.android.child.bean.resource;

import android.os.Parcel;
import android.os.Parcelable;

import com.fensazo.android.child.util.ChannelUtils;

import lombok.Data;

/**
 * 资源-文件bean
 */
@Data
public class ResourceThemeContListBean implements Parcelable {

    /**
     * 主题id
     */
    private int themeId;
    /**
     * 类型
     */
    private int type;
    /**
     * 排名
     */
    private int rank;
    /**
     * 资源id
     */
    private int resourceId;
    /**
     * 标题
     */
    private String title;
    /**
     * 副标题
     */
    private String subTitle;
    /**
     * 总节点数
     */
    private int totalNodeNum;
    /**
     * 现更新节点
     */
    private int nodeNum;
    /**
     * 图片链接
     */
    private String imgLink;
    /**
     * 访问量
     */
    private int readNum;
    /**
     * 评论量
     */
    private int commentNum;
    /**
     * 内链
     */
    private String innerLink;
    /**
     * 发布专家信息
     */
    private ContExpertBean expert;
    /**
     * 播放时长
     */
    private int playTime;
    /**
     * 发布时间
     */
    private int createTime;
    /**
     * 视频音频资源链接
     */
    private String fileLink;
    /**
     * 文件大小
     */
    private int fileSize;

    /**
     * Derived from imgLink through ChannelUtils.getThumbLink on every call, so nothing is cached
     * and a later setImgLink is reflected at once.
     */
    public String getImgLiknThumb() {
        return ChannelUtils.getThumbLink(imgLink);
    }

    /**
     * Sets only the four display fields; every int field, including rank, stays 0 and the other
     * references stay null, so isSeries returns false.
     */
    public ResourceThemeContListBean(String title, String subTitle, String imgLink, int readNum) {
        this.title = title;
        this.subTitle = subTitle;
        this.imgLink = imgLink;
        this.readNum = readNum;
    }

    /**
     * rank doubles as the series flag: only the exact value 1 counts, so 0 or 2 both give false.
     */
    public boolean isSeries() {
        return rank == 1;
    }

    /**
     * Needed because a constructor with arguments is declared, so Java adds no implicit
     * no-argument one; all fields keep their defaults.
     */
    public ResourceThemeContListBean() {

    }

    @Override
    public int describeContents() {
        // 0 reports no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel data is read back by position, so this order must match the Parcel constructor
        // exactly; adding a field on only one side shifts every later value.
        dest.writeInt(this.themeId);
        dest.writeInt(this.type);
        dest.writeInt(this.rank);
        dest.writeInt(this.resourceId);
        dest.writeString(this.title);
        dest.writeString(this.subTitle);
        dest.writeInt(this.totalNodeNum);
        dest.writeInt(this.nodeNum);
        dest.writeString(this.imgLink);
        dest.writeInt(this.readNum);
        dest.writeInt(this.commentNum);
        dest.writeString(this.innerLink);
        // Nested as a Parcelable that carries its class name, so a null expert is also written and
        // read back.
        dest.writeParcelable(this.expert, flags);
        dest.writeInt(this.playTime);
        dest.writeInt(this.createTime);
        dest.writeString(this.fileLink);
        dest.writeInt(this.fileSize);
    }

    /**
     * Must read in the order writeToParcel writes.
     */
    protected ResourceThemeContListBean(Parcel in) {
        this.themeId = in.readInt();
        this.type = in.readInt();
        this.rank = in.readInt();
        this.resourceId = in.readInt();
        this.title = in.readString();
        this.subTitle = in.readString();
        this.totalNodeNum = in.readInt();
        this.nodeNum = in.readInt();
        this.imgLink = in.readString();
        this.readNum = in.readInt();
        this.commentNum = in.readInt();
        this.innerLink = in.readString();
        // ContExpertBean's class loader lets the nested Parcelable's class be resolved when it is
        // rebuilt.
        this.expert = in.readParcelable(ContExpertBean.class.getClassLoader());
        this.playTime = in.readInt();
        this.createTime = in.readInt();
        this.fileLink = in.readString();
        this.fileSize = in.readInt();
    }

    /**
     * Android finds this static field by the name CREATOR to rebuild instances and typed arrays.
     */
    public static final Creator<ResourceThemeContListBean> CREATOR = new Creator<ResourceThemeContListBean>() {
        @Override
        public ResourceThemeContListBean createFromParcel(Parcel source) {
            return new ResourceThemeContListBean(source);
        }

        @Override
        public ResourceThemeContListBean[] newArray(int size) {
            return new ResourceThemeContListBean[size];
        }
    };
}

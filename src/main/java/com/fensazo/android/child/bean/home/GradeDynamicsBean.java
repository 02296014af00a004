package com.fensazo.android.child.bean.home;

import com.fensazo.android.child.bean.MemberBean;
import com.fensazo.android.child.bean.StudentBean;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@Data
public class GradeDynamicsBean {
    /**
     * 【返回字段】
     * id  年级动态ID
     * content  内容
     * fileType  文件类型。0-文本；1-图片；2-音频；3-视频
     * fileLink  文件连接
     * fileSize  文件大小
     * playTime  时长
     * createTime  时间
     * permission  可见权限
     * isLike  是否已赞
     * member  用户
     * student  学生
     * comments  评论列表
     * likes  点赞列表
     */
    public final static int TYPE_TEXT = 0;
    /**
     * These values are the ones fileType is compared against: 0 text, 1 image, 2 audio, 3 video.
     */
    public final static int TYPE_IMG = 1;
    public final static int TYPE_AUDIO = 2;
    public final static int TYPE_VIDEO = 3;


    private int id;
    private String content;
    private int fileType;
    private String fileLink;
    private int fileSize;
    private int playTime;
    /**
     * The -1 sentinel lets the getter copy playTime lazily, so a bean filled by setters or
     * deserialization picks up playTime without extra code.
     */
    private int playTimeIng = -1;
    private String mediaTitle;
    private int createTime;
    private int permission;
    private boolean isLike;
    private MemberBean member;
    private StudentBean student;
    private List<HomeDataBean.Comment> comments;
    private List<HomeDataBean.Like> likes;
    private int playStatus;
    private int current;
    private int max;
    private boolean isError;
    private boolean isShow;

    public GradeDynamicsBean(int id) {
        this.id = id;
    }

    // -1 means not yet set; falls back to the full play time
    public int getPlayTimeIng(){
        // After the first call playTimeIng stays fixed, so a later setPlayTime does not change it
        // unless setPlayTimeIng(-1) is called first.
        if(playTimeIng == -1) playTimeIng = playTime;
        return playTimeIng;
    }

}

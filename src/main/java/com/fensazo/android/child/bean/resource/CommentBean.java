/*
 * Holds one comment, with its author, text, like count and state, time and attached images. Lombok
 * generates the accessors and constructors; ImgsBean adds simple shape checks on each image.
 */
package com.fensazo.android.child.bean.resource;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 评论实体类
 *
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class CommentBean {

    private MemberBean member;
    private int id;
    private String message;
    private int likeNum;
    private boolean isLike;
    private int commentTime;
    private List<ImgsBean> imgs;

    @Data
    public static class MemberBean {

        private int id;
        private String name;
        private String avatar;
        private Object sex;
        private Object phone;
        private String birthday;

    }

    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class ImgsBean {

        private int width;
        private int height;
        private String fileLink;

        /**
         * 是否是宽图
         *
         * @return 是
         */

        public boolean isWidthPicture() {
            // A square image with width equal to height makes both this check and isHeightPicture
            // false.
            return width > height;
        }

        /**
         * 是否是高图
         *
         * @return 是
         */

        public boolean isHeightPicture() {
            return height > width;
        }
    }
}

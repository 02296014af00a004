/*
 * Groups an id, a weekHonor string, a task count pair, and message and grade-dynamics lists, plus
 * nested Like and Comment types that each pair a StudentBean with a MemberBean. Comment resolves
 * display names by trying the student side first, and it reads UserPrefs to judge whether the
 * sender is the current user.
 */
package com.fensazo.android.child.bean.home;

import com.fensazo.android.child.bean.AppType;
import com.fensazo.android.child.bean.MemberBean;
import com.fensazo.android.child.bean.StudentBean;
import com.fensazo.android.child.prefs.UserPrefs;

import java.util.List;

import lombok.Data;

@Data
public class HomeDataBean {
    private int id;
    private String weekHonor;
    private TodayTaskBean todayTask;
    private List<Message> messages;
    private List<GradeDynamicsBean> gradeDynamics;

    @Data
    public static class Message {
        private int id;
        private String body;

        public Message(String body) {
            this.body = body;
        }
    }

    @Data
    public static class TodayTaskBean {
        /**
         * finishNum and totalNum are independent ints, and nothing here keeps finishNum at or
         * below totalNum.
         */
        private int totalNum;
        private int finishNum;
    }

    @Data
    public static class Like {
        private int id;
        private int createTime;

        private StudentBean student;
        private MemberBean member;

        public Like(StudentBean student, MemberBean member) {
            this.student = student;
            this.member = member;
        }
    }

    @Data
    public static class Comment {
        private int id;
        private String content;
        private int createTime;

        private StudentBean fromStudent;
        private StudentBean toStudent;

        private MemberBean fromMember;
        private MemberBean toMember;

        /**
         * Uses toStudent first, formatting its name with its role type through
         * AppType.getRoleName; only when toStudent is null does it read toMember, which must then
         * be non-null.
         */
        public String getToName() {
            if (toStudent != null) {
                return AppType.getRoleName(toStudent.getRoleType(), toStudent.getName());
            } else {
                return toMember.getName();
            }
        }

        /**
         * Mirrors getToName for the sender, trying fromStudent first and falling back to
         * fromMember.
         */
        public String getFromName() {
            if (fromStudent != null) {
                return AppType.getRoleName(fromStudent.getRoleType(), fromStudent.getName());
            } else {
                return fromMember.getName();
            }
        }

        /**
         * True only when both the sender student id and the sender member id match the stored ids.
         * Returns false when fromStudent is null; otherwise fromMember must be non-null, or this throws.
         */
        public boolean isMyself() {
            int studentId = UserPrefs.getInstance().getStudentId();
            int userId = UserPrefs.getInstance().getUserId();

            return getFromStudent() != null && getFromStudent().getId() == studentId && getFromMember().getId() == userId;
        }
    }
}

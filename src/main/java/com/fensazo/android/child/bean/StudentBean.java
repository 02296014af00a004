/*
 * Serializable student record holding personal details, school, grade and teacher, and the parent
 * and child questionnaire completion status. Lombok generates its getters, setters,
 * equals/hashCode and a no-arg constructor. The hand-written getters read the nested Character
 * part. They return fixed fallbacks when it is null, and otherwise look at single positions of the
 * completion strings, where a "1" at a position marks that part as complete.
 */
package com.fensazo.android.child.bean;

import android.text.TextUtils;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@ToString
@NoArgsConstructor
public class StudentBean implements Serializable{

    private static final long serialVersionUID = 1L;

    /**
     * Each completion check compares this value against one character of a completion string at a
     * time.
     */
    public static final String COMPLETE_FLAG = "1"; //完成
    public static final int NO_ADD_CLASS = 0; //未加入班级
    public static final int ADDING_CLASS = 1; //加入班级审核中
    public static final int ADDED_CLASS = 2; //已加入班级
    public static final int REFUSE_CLASS = 3; //班级审核拒绝

    //学生id
    private int id; 
    //学生姓名
    private String name;
    //头像
    private String avatar;
    //性别0-男，1-女
    private int sex;
    //状态：0-未加入班级 1-报读中 2-已加入班级
    private int state;
    //出生日期
    private String birthday;
    //血型0-未知,1-A,2-B,3-AB,4-O型血,5-Rh+，6-Rh-
    private int blood; 
    //兴趣爱好
    private String interest; 

    private String studentNumber; // 学号

    private School school; // 所在学校
    private Grade grade; // 所在年级
    private Teacher teacher; // 老师
    private int roleType; // 陪读家长身份0-无，1-父母共读 2-母亲陪读
    private int companionType; // 谁陪读0-父母，1-母亲
    private int howLookType; // 获取孩子关注渠道0-社交媒体，1-现场查看
    private Character character; // 父母性格填写状态

    @Data
    @ToString
    public static class School implements Serializable{
        private int id; // 学校id
        private String name; // 学校名称
    }

    @Data
    @ToString
    public static class Grade implements Serializable{
        private int id; // 年级id
        private String name; // 年级名称
        private int rank; // 阶段，0-小学 1-初中 2-高中
    }

    @Data
    @ToString
    public static class Teacher implements Serializable{
        private int id; // 教师id
        private String name; // 教师名称
        private String phone; // 教师电话
    }

    @Data
    @ToString
    public static class Character implements Serializable{
        private String childCompleteState; // 是否完成0-未完成,1-已完成
        private String guardianCompleteState; // 是否完成0-未完成,1-已完成
        private int childPublishId; // 孩子问卷类型
        private int guardianPublishId; // 父母问卷类型
    }

    /**
     * Reads index 1 of the guardian completion string. A null Character gives false, but a null or
     * empty string gives true. For "010" the result is true. A non-empty string shorter than two
     * characters makes charAt throw.
     */
    public boolean getFatherIsTest() {
        if (character == null) {
            return false;
        }
        String gcs = character.getGuardianCompleteState();
        if (TextUtils.isEmpty(gcs)) {
            return true;
        }
        return String.valueOf(gcs.charAt(1)).equals(COMPLETE_FLAG);
    }

    /**
     * Works like the father check but reads index 2, so "010" gives false here. A non-empty string
     * therefore needs at least three characters.
     */
    public boolean getMotherIsTest() {
        if (character == null) {
            return false;
        }
        String gcs = character.getGuardianCompleteState();
        if (TextUtils.isEmpty(gcs)) {
            return true;
        }
        return String.valueOf(gcs.charAt(2)).equals(COMPLETE_FLAG);
    }

    /**
     * Returns "" only when Character is null. Otherwise it returns the raw guardian string, which
     * may itself be null or empty.
     */
    public String getParentCompleteState() {
        if (character == null) {
            return "";
        }
        return character.getGuardianCompleteState();
    }

    /**
     * True only when both index 1 and index 2 of the child completion string are "1", so "011"
     * passes and "010" fails. An empty or null string counts as done, and a missing Character
     * counts as not done.
     */
    public boolean getChildIsTest() {
        if (character == null) {
            return false;
        }
        if (TextUtils.isEmpty(character.getChildCompleteState())) {
            return true;
        }
        String letter = String.valueOf(character.getChildCompleteState().charAt(1));
        String personality = String.valueOf(character.getChildCompleteState().charAt(2));
        return letter.equals(COMPLETE_FLAG) && personality.equals(COMPLETE_FLAG);

    }

    /**
     * Returns 0 when Character is null; otherwise it returns the guardian questionnaire id
     * unchanged.
     */
    public int getParentPublishId() {
        if (character == null) {
            return 0;
        }
        return character.getGuardianPublishId();
    }


    /**
     * Sets nine fields. State, studentNumber, teacher, the three type codes and character keep
     * their defaults of 0 or null.
     */
    public StudentBean(int id, String name, String avatar, int sex, String birthday, int blood, String interest, School school, Grade grade) {
        this.id = id;
        this.name = name;
        this.avatar = avatar;
        this.sex = sex;
        this.birthday = birthday;
        this.blood = blood;
        this.interest = interest;
        this.school = school;
        this.grade = grade;
    }
}

/*
 * Describes one task with an id, a createTime and four nested parts: course, course flag, student
 * submission and course suggestion.
 */
package com.fensazo.android.child.bean.home;

import lombok.Data;
import lombok.Getter;

@Data
public class TaskBean {
    private int id;
    private int createTime;
    private CourseBean course;
    private CourseFlagBean courseFlag;
    private StudentSubmit studentSubmit;
    private CourseSuggestBean courseSuggest;

    @Getter
    public static class CourseBean {
        private int id;
        private String title;
        private int taskNum;
    }

    @Getter
    public static class CourseFlagBean {
        private int id;
        private String name;
    }

    @Getter
    public static class StudentSubmit {
        private int id;
        private int useTime;
    }

    @Getter
    public static class CourseSuggestBean {
        private String suggestTemplate;
        /**
         * starLevel is a boxed Double and may be null, so it needs a null check before unboxing.
         */
        private Double starLevel;
    }
}

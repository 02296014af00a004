/*
 * Gathers the app's shared codes: resource and parent type numbers, guardian role words, storage
 * file kinds and push message codes. It also has getRoleName, which builds a display name from a
 * nickname and a numeric relation code.
 */
package com.fensazo.android.child.bean;

public class AppType {

    public static final int RESOURCE_1_TEACHER = 3;
    public static final int RESOURCE_2_TEACHER = 6;

    public static final int PARENT_TYPE_SELECT = 1;
    public static final int PARENT_TYPE_BELT = 2;

    public static final String ROLE_PA = "姥爷";
    public static final String ROLE_MA = "姥姥";
    public static final String ROLE_FATHER = "爸爸";
    public static final String ROLE_MOTHER = "妈妈";
    public static final String ROLE_GRANDPA = "爷爷";
    public static final String ROLE_GRANDMA = "奶奶";
    public static final String ROLE_OTHER = "其他监护人";

    public @interface OssFileType {
    }

    public static final String OSS_IMG = "img";
    public static final String OSS_VIDEO = "video";
    public static final String OSS_AUDIO = "audio";

    /**
     * Appends a role word chosen by studentType: 0 the generic parent word, 1 ROLE_FATHER, 2
     * ROLE_MOTHER, 3 ROLE_GRANDPA, 4 ROLE_GRANDMA, 5 ROLE_PA, 6 ROLE_MA. For example, (2, "小明")
     * gives "小明妈妈". Any other code returns nickName unchanged, and a null nickName becomes the
     * text "null" followed by the suffix.
     */
    public static String getRoleName(int studentType, String nickName) {
        switch (studentType) {
            case 0:
                nickName = nickName + "家长";
                break;
            case 1:
                nickName = nickName + ROLE_FATHER;
                break;
            case 2:
                nickName = nickName + ROLE_MOTHER;
                break;
            case 3:
                nickName = nickName + ROLE_GRANDPA;
                break;
            case 4:
                nickName = nickName + ROLE_GRANDMA;
                break;
            case 5:
                nickName = nickName + ROLE_PA;
                break;
            case 6:
                nickName = nickName + ROLE_MA;
                break;
        }
        return nickName;
    }

    public @interface PushType {
    }

    public static final String PUSH_ADDED = "0201";
    public static final String PUSH_NOTIFY = "0220";
    public static final String PUSH_DAILY = "0312";
    public static final String PUSH_TALENT = "0105";
    public static final String PUSH_CHARACTER_PARENT = "0501";
    public static final String PUSH_CHARACTER_CHILD = "0502";

    /**
     * Holds the same string as PUSH_ADDED, so a received "0201" matches both constants, and a
     * string switch cannot list both as case labels.
     */
    public static final String PUSH_NOTIFY_CLASS_APPLY = "0201";
    public static final String PUSH_NOTIFY_CLASS_REMOVE = "0202";
}

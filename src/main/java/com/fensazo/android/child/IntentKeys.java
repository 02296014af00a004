/*
 * Defines the string keys that screens use to put extras into intents and read them back, plus
 * three small integer type values. A sender and its receiving screen exchange data only when both
 * use the same constant, because an extra is looked up by its exact string value. Each value is an
 * independent literal and nothing checks the values for duplicates, so two keys sharing a literal
 * would read each other's data.
 */
package com.fensazo.android.child;

/**
 * 页面传递的数据
 */

public class IntentKeys {

    /**
     * 微信返回的code。
     */
    public static final String KEY_WX_CODE = "key_wx_code";

    /**
     * 包含页面跳转的key
     */
    public static final String KEY_IS_FROM_LOGIN = "key_is_from_login";

    /**
     * Used alongside KEY_IS_FROM_LOGIN to mark which screen a page was opened from.
     */
    public static final String KEY_IS_FROM_MAIN = "key_is_from_main";

    /**
     * 编辑学生
     */
    public static final String KEY_IS_EDIT = "key_is_edit";

    /**
     * 是否是从历史记录页面跳转过来
     */
    public static final String KEY_IS_HISTORY = "key_is_history";

    /**
     * 是否显示日期
     */
    public static final String KEY_IS_DATE = "key_is_date";


    /**
     * 是否有班级
     */
    public static final String KEY_HAS_SCHOOL = "key_has_school";

    /**
     * 系列课程的类型
     */
    public static final String KEY_SERIES_TYPE = "key_series_type";

    /**
     * 资源id
     */
    public static final String KEY_RESOURCE_ID = "key_resourceId";

    /**
     * 主题id
     */
    public static final String KEY_THEME_ID = "key_theme_id";

    /**
     * Unlike most keys here, this literal has no key_ prefix.
     */
    public static final String TYPE_EXTRA = "type";

    public static final String KEY_FATHER_IS_TEST = "key_father_is_test";

    public static final String KEY_MOTHER_IS_TEST = "key_mother_is_test";

    /**
     * Plain integer constants 0, 1 and 2, with 0 named as the absence of a type.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;

    /**
     * 孩子姓名
     */
    public static final String KEY_NAME = "key_name";

    /**
     * 孩子生日
     */
    public static final String KEY_BIRTHDAY = "key_birhtday";

    /**
     * 孩子性别
     */
    public static final String KEY_SEX = "key_sex";

    /**
     * 孩子血型
     */
    public static final String KEY_BLOOD = "key_blood";

    /**
     * 孩子爱好
     */
    public static final String KEY_HOBBY = "key_hobby";

    /**
     * 身份
     */
    public static final String  KEY_ROLE_TYPE = "key_roleType";

    public static final String KEY_ID = "key_id";

    public static final String KEY_TYPE = "key_type";

    public static final String KEY_SUB_TYPE = "key_sub_type";

    /**
     * Whatever object is stored under this key must be read back as the same type it was written
     * as.
     */
    public static final String KEY_BEAN = "key_bean";

    public static final String KEY_HEAD = "key_head";

    public static final String KEY_STUDENT = "key_student";

    public static final String KEY_PUBLISH_ID = "key_publish_id";


    /**
     * 阶段
     */
    public static final String KEY_STAGE = "key_stage";


    /**
     * 是否完成了记录
     */
    public static final String KEY_IS_COMPLETE = "key_is_complete";


    /**
     * 消息id
     */
    public static final String KEY_MESSAGE_ID = "key_message_id";
    /**
     * 消息标题
     */
    public static final String KEY_TITLE = "key_title";
    /**
     * url
     */
    public static final String KEY_URL = "key_url";


    /**
     * 返回回去
     */
    public static final String KEY_GO_BACK = "key_go_back";


    /**
     * 显示进度条
     */
    public static final String KEY_SHOW_PROGRESS = "key_show_progress";


    /**
     * 睡眠时间
     */
    public static final String REST_SLEEP_TIME = "rest_sleep_time";

    /**
     * 起床时间
     */
    public static final String REST_GET_UP_TIME = "rest_get_up_time";

    /**
     * 是否使用过
     */
    public static final String REST_USE = "rest_use";

    /**
     * 睡眠时长
     */
    public static final String REST_DURATION = "rest_duration";

    /**
     * 手机号
     */
    public static final String KEY_PHONE = "key_phone";
    /**
     * Stored next to KEY_PHONE.
     */
    public static final String KEY_CODE = "key_code";
}

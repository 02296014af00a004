/*
 * Plain holder for a dialog: a TYPE_ code, a level, and an untyped payload that the reader must
 * cast according to the type. The fields are public and mutable, first set by the only
 * constructor.
 */
package com.fensazo.android.child.bean;

public class DialogBean {

    public static final int TYPE_NOTICE = 1;//通知消息
    public static final int TYPE_CHARACTER = 2;//角色消息
    public static final int TYPE_UPDATE = 3;//版本更新消息
    public static final int TYPE_GUIDE = 4;//引导弹窗
    public static final int TYPE_DAILY = 5;

    public @interface DialogType {

    }

    /**
     * 类型
     */
    public int type;
    /**
     * 层级
     */
    public int level;
    /**
     * 内容
     */
    public Object data;

    public DialogBean(int type, int level, Object data) {
        this.type = type;
        this.level = level;
        this.data = data;
    }
}

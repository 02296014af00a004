/*
 * Defines the int codes for page layout type, animation flag and orientation. The IntDef
 * annotations let lint check the values passed to the Builder setters.
 */
package com.fensazo.android.child.view.trans;

import android.support.annotation.IntDef;

public class PageTransformerConfig {

    @IntDef({TYPE_SIMPLE, TYPE_VERTICAL_UP, TYPE_HORIZONTAL, TYPE_HORIZONTAL_REVERSE, TYPE_DIAGONAL_DOWN, TYPE_DIAGONAL_DOWN_REVERSE, TYPE_DIAGONAL_UP, TYPE_DIAGONAL_UP_REVERSE})
    static public @interface ViewType {
    }

    @IntDef({ANIM_ROTATE, ANIM_ZOOM, ANIM_STACK})
    static public @interface AnimationType {
    }

    @IntDef({ORIENTATION_NONE, ORIENTATION_DEFAULT})
    static public @interface Orientation {
    }

    /**
     * The transformer only switches on these codes, so they need to be distinct but not
     * contiguous.
     */
    public static final int TYPE_SIMPLE = 1;
    public static final int TYPE_VERTICAL_UP = 2;
    public static final int TYPE_HORIZONTAL = 3;
    public static final int TYPE_HORIZONTAL_REVERSE = 4;
    public static final int TYPE_DIAGONAL_DOWN = 11;
    public static final int TYPE_DIAGONAL_DOWN_REVERSE = 12;
    public static final int TYPE_DIAGONAL_UP = 21;
    public static final int TYPE_DIAGONAL_UP_REVERSE = 22;

    /**
     * transformPage compares against ORIENTATION_DEFAULT, the Builder's initial value.
     */
    public static final int ORIENTATION_NONE = -2;
    public static final int ORIENTATION_DEFAULT = -1;

    /**
     * Flags are stored in a set, so several can be combined.
     */
    public static final int ANIM_ROTATE = 98;
    public static final int ANIM_ZOOM = 97;
    public static final int ANIM_STACK = 99;
}

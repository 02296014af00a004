/*
 * ViewFlipper that cycles through text notices, flipping every flipInterval milliseconds with
 * enter and exit animations chosen from XML attributes. Text arrives either as one string, which
 * showText splits into width-sized chunks after layout, or as a list through startWithNotices,
 * updateNotices or resetNotices. Each path stores the list in notices and posts startFlip.
 * startFlip shows the first item and installs an animation listener that advances currentIndex and
 * prepares the next TextView after each flip. Up to three TextViews are reused as children, each
 * tagged with its notice index so clicks can report a position.
 */
package com.fensazo.android.child.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.AnimRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.fensazo.android.child.R;
import com.fensazo.android.child.R2;
import com.fensazo.commonlib.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class MarqueeView extends ViewFlipper {
    private static final int GRAVITY_LEFT = 0;
    private static final int GRAVITY_CENTER = 1;
    private static final int GRAVITY_RIGHT = 2;

    private static final int DIRECTION_BOTTOM = 0;
    private static final int DIRECTION_TOP = 1;
    private static final int DIRECTION_RIGHT = 2;
    private static final int DIRECTION_LEFT = 3;
    /**
     * Set by postStart; updateNotices uses it to choose between swapping the list and starting
     * from scratch.
     */
    private boolean started;
    private int flipInterval = 3000;
    private boolean customDuration = false;
    private int animDuration = 1000;
    /**
     * Used both as the TextView size in sp and as the assumed width per character in dp when
     * splitting text.
     */
    private int textSize = 14;
    private int textColor = 0xFFFFFFFF;
    private boolean singleLine = false;
    private int gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
    private boolean hasAnimType = false;
    private int animType = 0;
    @AnimRes
    private int inAnimRes = R.anim.anim_top_in;
    @AnimRes
    private int outAnimRes = R.anim.anim_bottom_out;

    /**
     * Holds the caller's list itself, not a copy. splitAndShow replaces it with a new list of its
     * own.
     */
    private List<? extends CharSequence> notices = new ArrayList<>();
    /**
     * Index into notices of the item most recently prepared; it wraps to 0 after the last one.
     */
    private int currentIndex;
    /**
     * True between the start and end of an in animation.
     */
    private boolean animating = false;
    private OnItemClickListener itemClickListener;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    /**
     * Reads the custom attributes
     */
    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R2.Styleables.MarqueeViewStyle, defStyleAttr, 0);
        // Each attribute is read by index into MarqueeViewStyle, keeping the field's default when
        // it is absent.
        flipInterval = typedArray.getInteger(3, flipInterval);
        // XML durations are applied to the animations only when the attribute is actually present.
        customDuration = typedArray.hasValue(0);
        animDuration = typedArray.getInteger(0, animDuration);
        singleLine = typedArray.getBoolean(4, false);
        if (typedArray.hasValue(6)) {
            textSize = (int) typedArray.getDimension(6, textSize);
            // Dimension is read in px, converted to sp for setTextSize
            textSize = DensityUtils.pxToSp(context, textSize);
        }
        textColor = typedArray.getColor(5, textColor);
        int gravityType = typedArray.getInt(2, GRAVITY_LEFT);
        switch (gravityType) {
            case GRAVITY_LEFT:
                gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                break;
            case GRAVITY_CENTER:
                gravity = Gravity.CENTER;
                break;
            case GRAVITY_RIGHT:
                gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                break;
            default:
                break;
        }

        // Without the attribute, the pair is bottom-in and top-out; an unknown value keeps the
        // field defaults of top-in and bottom-out.
        hasAnimType = typedArray.hasValue(1);
        animType = typedArray.getInt(1, animType);
        if (hasAnimType) {
            switch (animType) {
                case DIRECTION_BOTTOM:
                    inAnimRes = R.anim.anim_bottom_in;
                    outAnimRes = R.anim.anim_top_out;
                    break;
                case DIRECTION_TOP:
                    inAnimRes = R.anim.anim_top_in;
                    outAnimRes = R.anim.anim_bottom_out;
                    break;
                case DIRECTION_LEFT:
                    inAnimRes = R.anim.anim_left_in;
                    outAnimRes = R.anim.anim_right_out;
                    break;
                case DIRECTION_RIGHT:
                    inAnimRes = R.anim.anim_right_in;
                    outAnimRes = R.anim.anim_left_out;
                    break;
                default:
                    break;
            }
        } else {
            inAnimRes = R.anim.anim_bottom_in;
            outAnimRes = R.anim.anim_top_out;
        }
        typedArray.recycle();

        setFlipInterval(flipInterval);
    }

    public void showText(String content) {
        showTextWithAnim(content, inAnimRes, outAnimRes);
    }

    public void showTextWithAnim(final String content, @AnimRes final int inAnim, @AnimRes final int outAnim) {
        if (TextUtils.isEmpty(content)) {
            return;
        }

        // Splitting needs the measured width, so the work waits for the next layout pass; the
        // listener removes itself so it runs only once.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists from API 16 on; older versions use the older
                // method name.
                if (Build.VERSION.SDK_INT >= 16) {
                    MarqueeView.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    MarqueeView.this.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                splitAndShow(content, inAnim, outAnim);
            }
        });
    }

    private void splitAndShow(String content, @AnimRes int inAnim, @AnimRes int outAnim) {
        int contentLen = content.length();
        // The width is converted to dp; a zero width means the view has no size yet, and that is
        // reported as an exception.
        int per = DensityUtils.pxToDp(getContext(), getWidth());
        if (per == 0) {
            throw new RuntimeException("Please set the width of MarqueeView !");
        }
        // Characters per chunk, at least 1; for a 300 dp width and text size 14, this is 21.
        int size = Math.max(1, per / textSize);
        List list = new ArrayList<>();
        if (contentLen <= size) {
            list.add(content);
        } else {
            // Ceiling division: 50 characters in chunks of 21 give count 3, covering 0-21, 21-42
            // and 42-50, with the last end clamped to the length.
            int count = contentLen / size;
            int odd = contentLen % size;
            if (odd != 0) {
                count = count + 1;
            }
            for (int i = 0; i < count; i++) {
                int start = i * size;
                int end = ((i + 1) * size);
                if (end >= contentLen) {
                    end = contentLen;
                }
                String per1 = content.substring(start, end);
                list.add(per1);
            }
        }
        // Replaces notices with a new list, leaving any list passed in earlier untouched.
        notices = list;
        postStart(inAnim, outAnim);
    }

    public void updateNotices(List<? extends CharSequence> notices) {
        // Once started, only the list is swapped and new text appears as later items are prepared;
        // before that, flipping is started with the default animations.
        if (started) {
            refreshNotices(notices);
        } else {
            stopFlipping();
            startWithNotices(notices, inAnimRes, outAnimRes);
        }
    }

    public void resetNotices(List<? extends CharSequence> notices) {
        stopFlipping();
        startWithNotices(notices, inAnimRes, outAnimRes);
    }

    /**
     * Set the notice data when {@link MarqueeView} init
     */
    public void startWithNotices(List<? extends CharSequence> notices, @AnimRes int inAnim, @AnimRes int outAnim) {
        // Null or empty lists are ignored, which keeps startFlip from reading index 0 of an empty
        // list.
        if (null == notices || notices.size() == 0) {
            return;
        }
        setNotices(notices);
        postStart(inAnim, outAnim);
    }

    /**
     * Update notice data when {@link MarqueeView} exists children
     */
    public void refreshNotices(List<? extends CharSequence> notices) {
        if (null == notices || notices.size() == 0) {
            return;
        }
        setNotices(notices);
    }

    private void postStart(@AnimRes final int inAnim, @AnimRes final int outAnim) {
        // started is set at once, but the flip itself runs later from the view's message queue.
        started = true;
        post(new Runnable() {
            @Override
            public void run() {
                startFlip(inAnim, outAnim);
            }
        });
    }

    private void startFlip(@AnimRes int inAnim, @AnimRes int outAnim) {
        // Restarts from a clean state: old children and animations are dropped and the first
        // notice is shown.
        removeAllViews();
        clearAnimation();
        currentIndex = 0;
        addView(obtainItemView(notices.get(currentIndex)));
        if (notices.size() > 0) {
            setAnimations(inAnim, outAnim);
            startFlipping();
        }
        // This listener drives the cycle: each time an in animation ends, the next notice is
        // loaded into a spare child.
        if (getInAnimation() != null) {
            getInAnimation().setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // If an in animation starts while the previous one is still marked as running,
                    // the new one is cancelled.
                    if (animating) {
                        animation.cancel();
                    }
                    animating = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    currentIndex++;
                    if (currentIndex >= notices.size()) {
                        currentIndex = 0;
                    }
                    View item = obtainItemView(notices.get(currentIndex));
                    // A reused child already has a parent and only gets new text; a new one is
                    // added to the flipper.
                    if (item.getParent() == null) {
                        addView(item);
                    }
                    animating = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    private TextView obtainItemView(final CharSequence notice) {
        // Picks the child after the displayed one, modulo 3; when that slot is empty a new
        // TextView is made, so up to three children rotate.
        int index = (getDisplayedChild() + 1) % 3;
        TextView item = (TextView) getChildAt(index);
        if (item == null) {
            item = new TextView(getContext());
            item.setGravity(gravity);
            item.setTextColor(textColor);
            item.setTextSize(textSize);
            item.setSingleLine(singleLine);
            item.setEllipsize(TextUtils.TruncateAt.END);
        }
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // Reports the tag of the currently displayed view, not necessarily the view
                    // that was clicked.
                    itemClickListener.onItemClick(getPosition(), (TextView) v);
                }
            }
        });

        item.setText(notice);
        item.setTag(currentIndex);
        return item;
    }

    public int getPosition() {
        // Requires a displayed child carrying an Integer tag, as set by obtainItemView.
        return (int) getCurrentView().getTag();
    }

    public List<? extends CharSequence> getNotices() {
        return notices;
    }

    public void setNotices(List<? extends CharSequence> notices) {
        // Stores the caller's list directly; the flipper reads it on each later flip.
        this.notices = notices;
    }

    /**
     * Set the callback by marquee item clicked
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        itemClickListener = onItemClickListener;
    }

    /**
     * Set the enter and exit animations
     */
    private void setAnimations(@AnimRes int animIn, @AnimRes int animOut) {
        Animation in = AnimationUtils.loadAnimation(getContext(), animIn);
        if (customDuration) {
            in.setDuration(animDuration);
        }
        setInAnimation(in);
        Animation out = AnimationUtils.loadAnimation(getContext(), animOut);
        if (customDuration) {
            out.setDuration(animDuration);
        }
        setOutAnimation(out);
    }

    public interface OnItemClickListener {
        void onItemClick(int position, TextView textView);
    }

}

/*
 * Connects MyFragment to its inflated layout. The constructor looks up each required view by id,
 * stores it in the matching fragment field, and gives each of the eleven clickable views a
 * debouncing listener that forwards to onViewClicked. Views that only take clicks are kept in
 * private fields so that unbind can later detach their listeners. unbind clears the target, nulls
 * every injected fragment field and removes all the listeners; a second call throws
 * IllegalStateException.
 */
package com.fensazo.android.child.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fensazo.android.child.R;
import com.fensazo.android.child.view.MyItemView;
import com.fensazo.android.child.view.MyScrollView;

public class MyFragment_ViewBinding implements Unbinder {
    /**
     * The fragment that receives the views. unbind sets this to null, which is how a repeated
     * unbind is detected.
     */
    private MyFragment target;

    /**
     * Views that hold click listeners, kept only for unbind. tv_name, item_setting and iv_message
     * are also stored in fragment fields and are the same objects.
     */
    private View viewTvName;
    private View viewItemSetting;
    private View viewIvMessage;
    private View viewRlBabySchool;
    private View viewItemSettingBaby;
    private View viewItemAccountBind;
    private View viewItemAbout;
    private View viewItemFeedback;
    private View viewTvOption;
    private View viewLlChildCharacter;
    private View viewLlParentCharacter;

    @UiThread
    public MyFragment_ViewBinding(final MyFragment target, View source) {
        this.target = target;

        View view;
        // tv_name is both a field and a click source, so it is found once, cast into the field,
        // kept for unbinding and given a listener.
        view = Utils.findRequiredView(source, R.id.tv_name, "field 'mTvName' and method 'onViewClicked'");
        target.mTvName = Utils.castView(view, R.id.tv_name, "field 'mTvName'", TextView.class);
        viewTvName = view;
        // DebouncingOnClickListener drops a click that follows another too closely, so a double
        // tap does not open the same screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mDraweeView = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'mDraweeView'", SimpleDraweeView.class);
        target.mTvBabyName = Utils.findRequiredViewAsType(source, R.id.tv_baby_name, "field 'mTvBabyName'", TextView.class);
        target.mTvBabySex = Utils.findRequiredViewAsType(source, R.id.tv_baby_sex, "field 'mTvBabySex'", TextView.class);
        target.mTvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'mTvBirthday'", TextView.class);
        target.mTvBlood = Utils.findRequiredViewAsType(source, R.id.tv_blood, "field 'mTvBlood'", TextView.class);
        target.mRlAll = Utils.findRequiredViewAsType(source, R.id.rl_all, "field 'mRlAll'", RelativeLayout.class);
        target.mRlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'mRlTop'", RelativeLayout.class);
        target.mLlCenter = Utils.findRequiredViewAsType(source, R.id.ll_center, "field 'mLlCenter'", LinearLayout.class);
        target.mTvSchoolName = Utils.findRequiredViewAsType(source, R.id.tv_school_name, "field 'mTvSchoolName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.item_setting, "field 'mItemSetting' and method 'onViewClicked'");
        target.mItemSetting = Utils.castView(view, R.id.item_setting, "field 'mItemSetting'", MyItemView.class);
        viewItemSetting = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mTvApply = Utils.findRequiredViewAsType(source, R.id.tv_apply, "field 'mTvApply'", TextView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mViewSpace = Utils.findRequiredView(source, R.id.v_space, "field 'mViewSpace'");
        target.mViewChildMessage = Utils.findRequiredView(source, R.id.v_child_message, "field 'mViewChildMessage'");
        target.mViewParentMessage = Utils.findRequiredView(source, R.id.v_parent_message, "field 'mViewParentMessage'");
        target.mLine = Utils.findRequiredView(source, R.id.line, "field 'mLine'");
        target.mIvBabySchool = Utils.findRequiredViewAsType(source, R.id.iv_baby_school, "field 'mIvBabySchool'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_message, "field 'mIvMessage' and method 'onViewClicked'");
        target.mIvMessage = Utils.castView(view, R.id.iv_message, "field 'mIvMessage'", ImageView.class);
        viewIvMessage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", MyScrollView.class);
        target.vMessageMy = Utils.findRequiredView(source, R.id.v_message_my, "field 'vMessageMy'");
        // From here on the views only take clicks, so no fragment field is set and the description
        // names only the method.
        view = Utils.findRequiredView(source, R.id.rl_baby_school, "method 'onViewClicked'");
        viewRlBabySchool = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_setting_baby, "method 'onViewClicked'");
        viewItemSettingBaby = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_account_bind, "method 'onViewClicked'");
        viewItemAccountBind = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_about, "method 'onViewClicked'");
        viewItemAbout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_feedback, "method 'onViewClicked'");
        viewItemFeedback = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_option, "method 'onViewClicked'");
        viewTvOption = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_child_character, "method 'onViewClicked'");
        viewLlChildCharacter = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_parent_character, "method 'onViewClicked'");
        viewLlParentCharacter = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is read and then cleared first, so the check below rejects any later unbind
        // call.
        MyFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the bound fields so the fragment drops its references to the destroyed views.
        // MyFragment.onDestroyView reaches this code through unbinder.unbind.
        target.mTvName = null;
        target.mDraweeView = null;
        target.mTvBabyName = null;
        target.mTvBabySex = null;
        target.mTvBirthday = null;
        target.mTvBlood = null;
        target.mRlAll = null;
        target.mRlTop = null;
        target.mLlCenter = null;
        target.mTvSchoolName = null;
        target.mItemSetting = null;
        target.mTvApply = null;
        target.mTvTitle = null;
        target.mViewSpace = null;
        target.mViewChildMessage = null;
        target.mViewParentMessage = null;
        target.mLine = null;
        target.mIvBabySchool = null;
        target.mIvMessage = null;
        target.mScrollView = null;
        target.vMessageMy = null;

        // Each listener is removed before its view reference is dropped, so a late click on a view
        // that is still held somewhere no longer reaches the fragment.
        viewTvName.setOnClickListener(null);
        viewTvName = null;
        viewItemSetting.setOnClickListener(null);
        viewItemSetting = null;
        viewIvMessage.setOnClickListener(null);
        viewIvMessage = null;
        viewRlBabySchool.setOnClickListener(null);
        viewRlBabySchool = null;
        viewItemSettingBaby.setOnClickListener(null);
        viewItemSettingBaby = null;
        viewItemAccountBind.setOnClickListener(null);
        viewItemAccountBind = null;
        viewItemAbout.setOnClickListener(null);
        viewItemAbout = null;
        viewItemFeedback.setOnClickListener(null);
        viewItemFeedback = null;
        viewTvOption.setOnClickListener(null);
        viewTvOption = null;
        viewLlChildCharacter.setOnClickListener(null);
        viewLlChildCharacter = null;
        viewLlParentCharacter.setOnClickListener(null);
        viewLlParentCharacter = null;
    }
}

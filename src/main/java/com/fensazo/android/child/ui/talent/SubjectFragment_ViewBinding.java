/*
 * Binds the views of a subject screen into a SubjectFragment and later releases them. The
 * constructor looks up seven views under the given root and writes them into the fragment's
 * fields, and unbind sets those same fields back to null. unbind has to come after construction
 * and can run only once.
 */
package com.fensazo.android.child.ui.talent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fensazo.android.child.R;

public class SubjectFragment_ViewBinding implements Unbinder {
    private SubjectFragment target;

    @UiThread
    public SubjectFragment_ViewBinding(SubjectFragment target, View source) {
        this.target = target;

        // Each lookup finds the id under source and casts it to the given type. The quoted field
        // name appears only in the exception raised when the view is missing or has another type,
        // so a layout mismatch fails here at bind time.
        target.mTvSubjectTitle = Utils.findRequiredViewAsType(source, R.id.tv_subject_title, "field 'mTvSubjectTitle'", TextView.class);
        target.mTvPosition = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'mTvPosition'", TextView.class);
        target.mRlContain = Utils.findRequiredViewAsType(source, R.id.rl_contain, "field 'mRlContain'", RelativeLayout.class);
        target.mRgSubject = Utils.findRequiredViewAsType(source, R.id.rg_subject, "field 'mRgSubject'", RadioGroup.class);
        target.mRgBtnOne = Utils.findRequiredViewAsType(source, R.id.rb_subject_one, "field 'mRgBtnOne'", RadioButton.class);
        target.mRgBtnTwo = Utils.findRequiredViewAsType(source, R.id.rb_subject_two, "field 'mRgBtnTwo'", RadioButton.class);
        target.mRgBtnThree = Utils.findRequiredViewAsType(source, R.id.rb_subject_three, "field 'mRgBtnThree'", RadioButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SubjectFragment target = this.target;
        // A second call to unbind ends here, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvSubjectTitle = null;
        target.mTvPosition = null;
        target.mRlContain = null;
        target.mRgSubject = null;
        target.mRgBtnOne = null;
        target.mRgBtnTwo = null;
        target.mRgBtnThree = null;
    }
}

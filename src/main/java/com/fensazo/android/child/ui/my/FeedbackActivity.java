/*
 * Screen for typing and sending free-text feedback. A TextWatcher updates a label with the number
 * of characters left out of 200 and enables the submit button only when the box has text.
 * Submitting hands the text to UserPresenter.loadUser. When a NetworkResult later arrives in
 * onEvent, the screen shows a success toast and closes. Leaving the screen hides the soft keyboard
 * first.
 */
package com.fensazo.android.child.ui.my;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fensazo.android.child.R;
import com.fensazo.android.child.bean.NetworkResult;
import com.fensazo.android.child.injector.component.DaggerActivityComponent;
import com.fensazo.android.child.injector.provider.ActivityModule;
import com.fensazo.android.child.ui.BaseActivity;
import com.fensazo.android.child.ui.app.presenter.UserPresenter;
import com.fensazo.commonlib.utils.KeyboardUtils;

public class FeedbackActivity extends BaseActivity {

  @BindView(R.id.et_feedback)
  EditText etFeedback;

  @BindView(R.id.tv_input_length)
  TextView mTvInputLength;

  @BindView(R.id.btn_submit)
  Button mBtnSubmit;

  /**
   * Used only to compute the remaining count for the label. For example, 37 typed characters gives
   * 200 − 37 = 163.
   */
  private final int maxLength = 200;

  private UserPresenter presenter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_feedback);
    initInjector();
    // Must come after setContentView, since the bound views are looked up in the inflated layout.
    ButterKnife.bind(this);

    etFeedback.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        int inputLength = s.length();
        int remainLength = maxLength - inputLength;
        String label = String.format(getString(R.string.label_input_length), remainLength);
        mTvInputLength.setText(label);
        // Deleting all text disables the button again, so the button tracks emptiness on every
        // edit.
        if (inputLength > 0) {
          mBtnSubmit.setEnabled(true);
        } else {
          mBtnSubmit.setEnabled(false);
        }
      }
    });

    // The watcher runs only on changes, so the initial label is set here with the full 200.
    String label = String.format(getString(R.string.label_input_length), maxLength);
    mTvInputLength.setText(label);
  }

  /**
   * Builds a Dagger component for this activity and takes the UserPresenter from it, and
   * onViewClicked relies on this having run in onCreate.
   */
  private void initInjector() {
    presenter = DaggerActivityComponent
        .builder()
        .activityModule(new ActivityModule(this))
        .build()
        .userPresenter();
  }

  @OnClick({R.id.layout_header_back})
  public void onBack() {
    onBackPressed();
  }

  @OnClick(R.id.btn_submit)
  public void onViewClicked() {
    String inputContent = etFeedback.getText().toString();
    // Kept as a guard even though the button is disabled while empty: it shows a toast and sends
    // nothing.
    if (TextUtils.isEmpty(inputContent)) {
      showToast("随便写点吧");
      return;
    }
    presenter.loadUser(inputContent);
  }

  @Override
  public void onEvent(Object data) {
    super.onEvent(data);
    // Any NetworkResult event is treated as a successful submission, and the other event types are
    // left to the superclass.
    if (data instanceof NetworkResult) {
      showToast("提交成功");
      finish();
    }
  }

  @Override
  public void onBackPressed() {
    // Hides the keyboard tied to the feedback box before the default back handling closes the
    // screen.
    KeyboardUtils.hideKeyboard(this, etFeedback);
    super.onBackPressed();
  }
}

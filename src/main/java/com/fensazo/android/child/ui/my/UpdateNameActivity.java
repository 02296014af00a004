/*
 * Edits a student's name. The field is prefilled from the "key_name" extra, checked to be
 * non-empty and at most 4 characters, and then sent through the presenter with the user id from
 * "key_id". When a NetworkResult comes back through onEvent, the new name is returned to the
 * caller under "key_name" with RESULT_OK. The presenter is disposed in onDestroy.
 */
package com.fensazo.android.child.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fensazo.android.child.R;
import com.fensazo.android.child.bean.NetworkResult;
import com.fensazo.android.child.injector.component.DaggerActivityComponent;
import com.fensazo.android.child.injector.provider.ActivityModule;
import com.fensazo.android.child.ui.BaseActivity;
import com.fensazo.android.child.ui.app.presenter.StudentPresenter;
import com.fensazo.android.child.util.ChannelUtils;
import com.fensazo.android.child.view.AutoEditTextView;
import com.fensazo.commonlib.utils.KeyboardUtils;
import com.fensazo.commonlib.view.HeaderView;

public class UpdateNameActivity extends BaseActivity {

	@BindView(R.id.aet_update_name)
	AutoEditTextView aetUpdateName;
	@BindView(R.id.headerView)
	HeaderView mHeaderView;

	private StudentPresenter presenter;
	private int userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_name);
		ButterKnife.bind(this);
		initPresenter();
		loadExtras();
	}

	private void loadExtras() {
		String name = getIntent().getStringExtra("key_name");
		// Defaults to 0 when the extra is absent, and that 0 is then sent as the user id.
		userId = getIntent().getIntExtra("key_id", 0);
		aetUpdateName.getEditTextView().setText(name);
		// Places the cursor after the prefilled name so that typing appends to it.
		ChannelUtils.moveCursorToEnd(aetUpdateName.getEditTextView());
		mHeaderView.setRightTextColor(R.color.blue_dark);
	}

	private void initPresenter() {
		presenter = DaggerActivityComponent.builder()
				.activityModule(new ActivityModule(this))
				.build()
				.getGuidePresenter();
	}

	@OnClick(R.id.layout_header_back)
	public void onBack() {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		KeyboardUtils.hideKeyboard(this, aetUpdateName.getEditTextView());
	}

	@OnClick(R.id.layout_header_right)
	public void onRight() {
		if (TextUtils.isEmpty(aetUpdateName.getText())) {
			showToast("姓名不能为空");
			return;
		}

		// The limit counts characters: a 3-character name passes and a 5-character one is
		// rejected.
		if (aetUpdateName.getText().length() > 4) {
			showToast("字符长度不能超过4位");
			return;
		}

		// "key_name" tells the presenter which profile field is being updated.
		presenter.updateStudentProfile(userId, aetUpdateName.getText(), "key_name");
	}

	@Override
	public void onEvent(Object data) {
		super.onEvent(data);
		if (data instanceof NetworkResult) {
			Intent intent = new Intent();
			// Returns the text now in the field, which the caller reads back under the same
			// "key_name" key.
			intent.putExtra("key_name", aetUpdateName.getText());
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// The null check covers an onCreate that ended before the presenter was built.
		if (presenter != null) {
			presenter.dispose();
		}
		super.onDestroy();
	}
}

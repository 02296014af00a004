/*
 * Shows one entry per parent that opens either that parent's character report or the character
 * test, depending on the tested flags passed in the intent. The tapped entry is remembered so
 * that, when a screen returns RESULT_OK, onActivityResult can mark that parent as tested, retitle
 * both entries and note that something changed. That change flag goes back to the caller as the
 * result whenever this screen closes.
 */
package com.fensazo.android.child.ui.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fensazo.android.child.R;
import com.fensazo.android.child.ui.BaseActivity;
import com.fensazo.android.child.util.Navigator;
import com.fensazo.android.child.view.MyItemView;

public class ParentCharacterActivity extends BaseActivity {


    @BindView(R.id.item_father)
    MyItemView mItemFather;
    @BindView(R.id.item_mother)
    MyItemView mItemMother;

    private boolean fatherTest;
    private boolean motherTest;
    private int publishId;
    /**
     * Turns true after the first RESULT_OK return and then stays true; it is delivered to the
     * caller as "key_is_edit".
     */
    private boolean edited = false;

    /**
     * Written on every tap, before any result arrives, because onActivityResult has no other way
     * to tell which parent the returning screen was for. Any value other than 1 is treated as the
     * mother.
     */
    private int selectedRole = 1;//1代表爸爸，2代表妈妈

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_character);
        ButterKnife.bind(this);
        readExtras();
    }

    private void readExtras() {
        fatherTest = getIntent().getBooleanExtra("key_father_is_test", false);
        motherTest = getIntent().getBooleanExtra("key_mother_is_test", false);
        // Falls back to 0 when absent; it is only used when opening a report.
        publishId = getIntent().getIntExtra("key_publish_id", 0);
        updateTitles();
    }

    private void updateTitles() {
        if (fatherTest) {
            mItemFather.setTitle("查看爸爸测评报告");
        } else {
            mItemFather.setTitle("测评爸爸");
        }

        if (motherTest) {
            mItemMother.setTitle("查看妈妈测评报告");
        } else {
            mItemMother.setTitle("测评妈妈");
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("key_is_edit", edited);
        // The result code is always RESULT_OK, even when nothing changed, so the caller has to
        // read "key_is_edit" to decide whether to refresh.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @OnClick({ R.id.layout_header_back, R.id.item_father, R.id.item_mother })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_header_back:
                // Goes through onBackPressed so the header button delivers the same result as the
                // system back key.
                onBackPressed();
                break;

            case R.id.item_father:
                //跳转查看爸爸答题情况或跳转去测评爸爸页面
                if (fatherTest) {
                    Navigator.startCharacterReport(this, publishId, 1, 1, false);
                } else {
                    Navigator.startCharacterTest(this, 1, 1);
                }
                selectedRole = 1;

                break;

            case R.id.item_mother:
                //跳转查看妈妈答题情况或跳转去测评妈妈页面
                if (motherTest) {
                    Navigator.startCharacterReport(this,publishId, 2, 1, false);
                } else {
                    Navigator.startCharacterTest(this, 1, 2);
                }
                selectedRole = 2;

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request code is not checked, so an OK result from either a report or a test screen
        // marks whichever parent was tapped last.
        if (resultCode != Activity.RESULT_OK) return;

        if (selectedRole == 1) {
            fatherTest = true;
        } else {
            motherTest = true;
        }

        updateTitles();
        edited = true;
    }
}

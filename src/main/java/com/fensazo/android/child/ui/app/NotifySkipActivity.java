package com.fensazo.android.child.ui.app;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.fensazo.android.child.bean.AppType;
import com.fensazo.android.child.ui.BaseActivity;
import com.fensazo.android.child.util.Navigator;
import com.fensazo.commonlib.utils.DateUtils;

/**
 * Target of a tapped push notification. It opens the screen the push's sub type names, then
 * closes: a class notice, today's daily report, a parent or child character test, or the talent
 * tab; any other push opens the main screen. The push's extras arrive as strings: key_sub_type
 * picks the screen, key_id is the content id and key_message_id the message.
 */
public class NotifySkipActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String subType = getIntent().getStringExtra("key_sub_type");
        if (AppType.PUSH_NOTIFY.equals(subType)) {
            // The notice screen marks the message read.
            Navigator.startNotice(this, Integer.parseInt(getIntent().getStringExtra("key_id")),
                    Integer.parseInt(getIntent().getStringExtra("key_message_id")));
        } else if (AppType.PUSH_DAILY.equals(subType)) {
            Navigator.startDaily(this, false, DateUtils.formatDate(System.currentTimeMillis()));
        } else if (AppType.PUSH_CHARACTER_PARENT.equals(subType)) {
            Navigator.startCharacterTest(this, 1, -1);
        } else if (AppType.PUSH_CHARACTER_CHILD.equals(subType)) {
            Navigator.startCharacterTest(this, 2, -1);
        } else if (AppType.PUSH_TALENT.equals(subType)) {
            Navigator.startMainWithType(this, 1);
        } else {
            Navigator.startMain(this);
        }
        finish();
    }
}

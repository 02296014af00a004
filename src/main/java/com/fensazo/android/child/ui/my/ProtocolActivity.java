/*
 * Web page screen set up purely from intent extras: it applies the title, the back-navigation flag
 * and the progress flag, then loads the given URL.
 */
package com.fensazo.android.child.ui.my;

import android.os.Bundle;

import com.fensazo.android.child.ui.BaseWebViewActivity;

public class ProtocolActivity extends BaseWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("key_title");
        String url = getIntent().getStringExtra("key_url");
        // Both flags default to true when the extra is absent; a missing title or URL is passed on
        // as null.
        boolean goBack = getIntent().getBooleanExtra("key_go_back", true);
        boolean showProgress = getIntent().getBooleanExtra("key_show_progress", true);

        setHeaderTitle(title);
        setBackNavigationEnabled(goBack);
        setProgressVisible(showProgress);
        loadUrl(url);
    }
}

/*
 * Shows a three-page welcome pager and then sends the user on. Each page is inflated from
 * pageLayouts and handed to a ChartPagerAdapter. Only the third page's go button is wired. Its tap
 * calls enterApp, which checks a saved token expiry to pick between the main screen and the login
 * welcome screen, then closes this screen.
 */
package com.fensazo.android.child.ui.app;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fensazo.android.child.R;
import com.fensazo.android.child.adapter.ChartPagerAdapter;
import com.fensazo.android.child.prefs.UserPrefs;
import com.fensazo.android.child.ui.BaseActivity;
import com.fensazo.android.child.util.Navigator;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements View.OnClickListener {
    private static final int[] pageLayouts = new int[]{
            R.layout.layout_welcome_page1, R.layout.layout_welcome_page2, R.layout.layout_welcome_page3
    };
    @BindView(R.id.vg_welcome)
    ViewPager mVgWelcome;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);
        adaptNotch();
        initPages();
    }

    private void initPages() {
        List<View> pages = new ArrayList<>();
        View view1 = LayoutInflater.from(this).inflate(pageLayouts[0], null);
        pages.add(view1);
        View view2 = LayoutInflater.from(this).inflate(pageLayouts[1], null);
        pages.add(view2);
        View view3 = LayoutInflater.from(this).inflate(pageLayouts[2], null);
        // Only the last page has a listener, so the first two pages can only be swiped past.
        View button = view3.findViewById(R.id.btn_go);
        button.setOnClickListener(this);
        pages.add(view3);
        ChartPagerAdapter guidePagerAdapter = new ChartPagerAdapter(pages);
        mVgWelcome.setAdapter(guidePagerAdapter);
    }

    @Override
    public void onClick(View v) {
        enterApp();
    }

    private void enterApp() {
        // When no expiry is stored, the default 0 makes the difference below negative, which sends
        // the user to the login welcome screen.
        long acToken = (long) UserPrefs.getInstance().get(this, "accessTokenExpired", 0L);
        // The main screen opens only if the stored expiry is more than ten minutes ahead of
        // System.currentTimeMillis().
        if (acToken - System.currentTimeMillis() > 10 * 60 * 1000L) {
            Navigator.startMain(this);
        } else {
            Navigator.startLoginWelcome(this);
        }
        // The guide is finished so Back from the next screen does not return to it.
        finish();
    }
}

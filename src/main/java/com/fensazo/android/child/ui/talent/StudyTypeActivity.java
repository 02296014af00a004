/*
 * Hosts three EvaluationListFragment pages, built with indices 0, 1 and 2 and the same publish id
 * from the launching intent, in a view pager driven by a segmented tab bar. Tapping a tab moves
 * the pager. The pager adapter reads this activity's own fragments list and tabTitles array, so
 * the two must stay the same length and in the same order. When an activity started from here
 * returns RESULT_OK, every page except index 1 is scrolled to the top. Leaving always hands back
 * RESULT_OK with a key_show_progress flag.
 */
package com.fensazo.android.child.ui.talent;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fensazo.android.child.R;
import com.fensazo.android.child.ui.BaseActivity;
import com.fensazo.android.child.view.NoScrollViewPager;
import com.fensazo.android.child.view.SegmentTabLayout;
import com.fensazo.android.child.view.PositionListener;
import com.fensazo.commonlib.view.HeaderView;

import java.util.ArrayList;

public class StudyTypeActivity extends BaseActivity {

    @BindView(R.id.headerView)
    HeaderView mHeaderView;
    @BindView(R.id.tab_layout)
    SegmentTabLayout mTabLayout;
    @BindView(R.id.viewPage)
    NoScrollViewPager mViewPage;

    /**
     * Filled once in setupViews. Entry i matches tab i and the index passed to newInstance, which
     * onActivityResult relies on when it skips index 1.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private String[] tabTitles = new String[]{"待观察", "未开始", "已观察"};
    /**
     * Starts false and is set to true only in onActivityResult. onBackPressed passes it back to
     * the caller.
     */
    private boolean showProgress = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_type);
        ButterKnife.bind(this);

        setupViews();
    }

    private void setupViews() {
        // A missing extra defaults to 0, and that value is passed to all three fragments.
        int publishId = getIntent().getIntExtra("key_publish_id", 0);
        String title = getIntent().getStringExtra("key_title");
        mHeaderView.setTitle(title);

        fragments.add(EvaluationListFragment.newInstance(0, publishId));
        fragments.add(EvaluationListFragment.newInstance(1, publishId));
        fragments.add(EvaluationListFragment.newInstance(2, publishId));

        mViewPage.setAdapter(new StudyPagerAdapter(getSupportFragmentManager()));
        // With only three pages, a limit of 3 keeps every page created as the user switches tabs.
        mViewPage.setOffscreenPageLimit(3);
        mTabLayout.setTabData(tabTitles);
        mTabLayout.setBackgroundResource(R.drawable.bg_solid_gray_25);
        // Only onItemSelected acts, mapping the tab position directly to the pager index.
        mTabLayout.setOnTabSelectListener(new PositionListener() {
            @Override
            public void onItemSelected(int position) {
                mViewPage.setCurrentItem(position);
            }

            @Override
            public void onItemChanged(int position) {

            }
        });
    }

    @OnClick(R.id.layout_header_back)
    public void onViewClicked() {
        onBackPressed();
    }

    /**
     * Both the system back key and the header back button (through onViewClicked) end here, so the
     * caller always gets RESULT_OK plus the current showProgress value instead of a canceled
     * result.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("key_show_progress", showProgress);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        // Only a null result intent sets the flag. A non-null one leaves it unchanged, so once the
        // flag is true it stays true for the life of the activity.
        if (data == null) {
            showProgress = true;
        }

        for (int i = 0; i < fragments.size(); i++) {
            // Page index 1 is skipped, so only pages 0 and 2 scroll back to the top. The cast
            // holds because setupViews fills the list only with EvaluationListFragment instances.
            if (i != 1) {
                EvaluationListFragment fragment = (EvaluationListFragment) fragments.get(i);
                fragment.scrollToTop();
            }
        }
    }

    /**
     * Holds no state of its own: it reads the enclosing activity's fragments and tabTitles, so
     * position is a shared index into both.
     */
    private class StudyPagerAdapter extends FragmentPagerAdapter {

        public StudyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        // page count
        @Override
        public int getCount() {
            return fragments.size();
        }

        // page title
        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        // page fragment
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}

/*
 * Shows a genius evaluation report passed in through the intent. It fills in a large image from a
 * URL, the model's icon, a heading built from the student and model names, the accuracy as a
 * percentage, the tendency text, and the suggestion text split into one list row per line.
 * onCreate binds the views, fills them from the intent, and only then adjusts margins for a screen
 * notch. Tapping the title closes the screen.
 */
package com.fensazo.android.child.ui.talent;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fensazo.android.child.R;
import com.fensazo.android.child.adapter.ReportTextAdapter;
import com.fensazo.android.child.bean.talent.GeniusReportBean;
import com.fensazo.android.child.ui.BaseActivity;
import com.fensazo.android.child.prefs.AppPrefs;
import com.fensazo.commonlib.utils.DensityUtils;
import com.fensazo.commonlib.utils.SpanUtils;

import java.util.ArrayList;
import java.util.List;

public class GeniusReportActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.draweeView_big)
    SimpleDraweeView mDraweeViewBig;
    @BindView(R.id.rel_content)
    RelativeLayout mRelContent;
    @BindView(R.id.draweeView)
    SimpleDraweeView mDraweeView;
    @BindView(R.id.tv_type_name)
    TextView mTvTypeName;
    @BindView(R.id.tv_percentage)
    TextView mTvPercentage;
    @BindView(R.id.tv_tendentious)
    TextView mTvTendentious;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private ReportTextAdapter  adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_type_report);
        // Views must be bound before initContent and applyNotchOffset, because both use them.
        ButterKnife.bind(this);
        adaptNotch();
        initContent();
        applyNotchOffset();
    }


    // shifts the title and content down when the screen has a notch
    private void applyNotchOffset(){
        // Reads the stored notch height, defaulting to 0, which leaves the layout unchanged.
        int notch= (Integer) AppPrefs.getInstance().get(this,"key_notch_top",0);
        if (notch>0){
            int margin = DensityUtils.dp2px(this, 40.0F);
            int margin_bottom = DensityUtils.dp2px(this, 80.0F);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTvTitle.getLayoutParams();
            // A third of the notch is added to the title's top margin; for example, a 90 px notch
            // adds 30 px. The right margin becomes 0 and the bottom margin becomes 40 dp.
            params.setMargins(params.leftMargin, notch / 3 + params.topMargin, 0, margin);
            mTvTitle.setLayoutParams(params);

            LinearLayout.LayoutParams params_rel = (LinearLayout.LayoutParams) mRelContent.getLayoutParams();
            params_rel.setMargins(params_rel.leftMargin, 0, params_rel.rightMargin, margin_bottom);
        }
    }

    private void initContent() {
        GeniusReportBean intentBean = (GeniusReportBean) getIntent().getSerializableExtra("key_bean");
        String url = getIntent().getStringExtra("key_url");
        // A missing or empty URL falls back to a bundled image, set as the background instead of
        // the image.
        if (!TextUtils.isEmpty(url)){
            mDraweeViewBig.setImageURI(url);
        }else{
            mDraweeViewBig.setBackgroundResource(R.mipmap.test_visi);
        }

        adapter = new ReportTextAdapter(mRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setFocusable(false);

        // Without a report bean the list stays empty and the title text is not changed.
        if (intentBean != null) {
            bindReport(intentBean);
            String title = intentBean.getGeniusModelTitleAbbr() + "报告";
            mTvTitle.setText(title);
        }
    }


    private void bindReport(GeniusReportBean bean) {
        String studentName = bean.getStudentName();
        String typeName = bean.getGeniusModelTitleAbbr();
        // The heading is the student name, then the abbreviated model name, then a fixed suffix,
        // with no separators between them.
        String title = studentName + typeName + "倾向为";
        mTvTypeName.setText(title);

        SpanUtils spanUtils = new SpanUtils();
        // Accuracy is shown as its string form followed by a percent sign, so 85 becomes "85%".
        // The font size is 30 sp converted to pixels.
        String percent = "" + bean.getAccuracy();
        int textSize = DensityUtils.sp2px(this, 30.0F);
        spanUtils.append((CharSequence) percent).append((CharSequence) "%").setFontSize(textSize);
        mTvPercentage.setText(spanUtils.create());

        String content = bean.getSuggest();
        adapter.setData(splitLines(content));

        String tendentious = bean.getTendentious();
        mTvTendentious.setText(tendentious);

        if (!TextUtils.isEmpty(bean.getGeniusModelIconLink())) {
            mDraweeView.setImageURI(bean.getGeniusModelIconLink());
        }
    }

    private List<String> splitLines(String report) {
        // split drops trailing empty strings, so "a", newline, "b", newline gives two rows. A text
        // made only of newlines gives an empty array, which the early return handles. An empty
        // text gives one empty row.
        String[] lines = report.split("\\n");
        List<String> results = new ArrayList<>();
        if (lines.length == 0) return results;
        for (String line : lines) {
            results.add(line);
        }
        return results;
    }

    @OnClick(R.id.tv_title)
    public void onViewClicked() {
        finish();
    }
}

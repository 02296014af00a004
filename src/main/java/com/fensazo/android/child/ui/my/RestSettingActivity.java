/*
 * Edits a rest schedule record whose id arrives as "key_id". The presenter loads it, and the
 * RestResult that comes back through onEvent fills the sleep time, get-up time, use duration and
 * rest duration items. Tapping an item opens a picker; confirming writes the new text into the
 * item and sends the record id, a field key and the value to updateNetwork, and any other event is
 * then toasted as success. Sleep and get-up share one two-column picker whose lists are rebuilt
 * before each showing, with a tag telling its callback which item it serves. Duration pickers are
 * built anew on each tap and preselected from indexes kept since the last load or choice.
 */
package com.fensazo.android.child.ui.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.fensazo.android.child.R;
import com.fensazo.android.child.bean.RestBean;
import com.fensazo.android.child.bean.RestResult;
import com.fensazo.android.child.injector.component.DaggerActivityComponent;
import com.fensazo.android.child.injector.provider.ActivityModule;
import com.fensazo.android.child.ui.BaseActivity;
import com.fensazo.android.child.ui.app.presenter.HomePresenter;
import com.fensazo.android.child.view.MyItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 睡眠设置
 */
public class RestSettingActivity extends BaseActivity {

    @BindView(R.id.item_sleeping) MyItemView mItemSleeping;
    @BindView(R.id.item_get_up) MyItemView mItemGetUp;
    @BindView(R.id.item_use_duration) MyItemView mItemUseDuration;
    @BindView(R.id.item_rest_duration) MyItemView mItemRestDuration;

    /**
     * Built on the first time pick and reused afterwards for both the sleep and get-up items.
     */
    private OptionsPickerView timePicker;
    private OptionsPickerView useDurationPicker;
    private OptionsPickerView restDurationPicker;
    private HomePresenter restPresenter;
    private int recordId;

    /**
     * Row positions to preselect in the time picker, set by selectCurrentTime from the item's
     * current text.
     */
    private int hourIndex;
    private int minuteIndex = 0;
    private ArrayList<String> hourOptions = new ArrayList<>();
    /**
     * Holds one minute list per entry of hourOptions, in the same order, so minuteOptions.get(i)
     * holds the minutes offered for hour i.
     */
    private ArrayList<ArrayList<String>> minuteOptions = new ArrayList<>();

    /**
     * Positions in useDurationOptions and restDurationOptions; 0 whenever the loaded value is not
     * among them.
     */
    private int useDurationIndex = 0;
    private int restDurationIndex = 0;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rest_setting);
        // Must come before loadRecord, which uses restPresenter.
        initPresenter();
        ButterKnife.bind(this);
        loadRecord();
    }

    private void loadRecord() {
        // Defaults to 0 when the extra is absent.
        recordId = getIntent().getIntExtra("key_id",0);
        restPresenter.loadRest(recordId);
    }

    private void initPresenter() {
        restPresenter = DaggerActivityComponent.builder()
                .activityModule(new ActivityModule(this))
                .build()
                .getAppPresenter();
    }

    @OnClick({ R.id.layout_header_back, R.id.item_sleeping, R.id.item_get_up, R.id.item_use_duration, R.id.item_rest_duration })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_header_back:
                finish();
                break;

            case R.id.item_sleeping:
                // The item text must look like "HH:MM": showTimePicker splits it on ':' and parses
                // the minutes as an integer.
                showTimePicker(mItemSleeping.getTextContent(),"rest_sleep_time");
                break;

            case R.id.item_get_up:
                showTimePicker(mItemGetUp.getTextContent(),"rest_get_up_time");
                break;

            case R.id.item_use_duration:
                useDurationPicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int option1, int option2, int options3, View v) {
                        useDurationIndex = option1;
                        String use = useDurationOptions().get(option1);
                        mItemUseDuration.setTextContent(use );
                        // The value sent drops the unit, so choosing "45分钟" sends "45".
                        restPresenter.updateNetwork(recordId,"rest_use",useDurationOptions().get(option1).replace("分钟",""));
                    }
                })
                        .setSubmitText("确定")
                        .setCancelText("取消")
                        .setTitleText("请选择使用时长")
                        .setTitleBgColor(0xFFFFFFFF)
                        .setSubCalSize(16)
                        .setTitleSize(20)
                        .setDividerColor(getResources().getColor(R.color.blue_dark))
                        .setSubmitColor(getResources().getColor(R.color.blue_dark))
                        .setCancelColor(getResources().getColor(R.color.text_light))
                        .setTitleColor(getResources().getColor(R.color.text_normal))
                        .build();
                useDurationPicker.setPicker(useDurationOptions());
                useDurationPicker.setSelectOptions(useDurationIndex);
                useDurationPicker.show();
                break;

            case R.id.item_rest_duration:
                restDurationPicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int option1, int option2, int options3, View v) {
                        restDurationIndex = option1;
                        String rest = restDurationOptions().get(option1);
                        mItemRestDuration.setTextContent(rest);
                        restPresenter.updateNetwork(recordId,"rest_duration",restDurationOptions().get(option1).replace("分钟",""));
                    }
                })
                        .setSubmitText("确定")
                        .setCancelText("取消")
                        .setTitleText("请选择休息时长")
                        .setTitleBgColor(0xFFFFFFFF)
                        .setSubCalSize(16)
                        .setTitleSize(20)
                        .setDividerColor(getResources().getColor(R.color.blue_dark))
                        .setSubmitColor(getResources().getColor(R.color.blue_dark))
                        .setCancelColor(getResources().getColor(R.color.text_light))
                        .setTitleColor(getResources().getColor(R.color.text_normal))
                        .build();
                restDurationPicker.setPicker(restDurationOptions());
                restDurationPicker.setSelectOptions(restDurationIndex);
                restDurationPicker.show();
                break;
        }
    }

    /**
     * The argument shadows the field: 0 gives hours 18 to 23 for sleeping, and anything else gives
     * 5 to 10 for getting up. Every hour gets minutes 00 to 59, except that for 1 the last hour
     * gets only "00分". So the latest get-up time is 10:00, and the get-up minute lists have sizes
     * 60, 60, 60, 60, 60 and 1.
     */
    private void buildTimeOptions(int hourIndex) {
        int beginIndex;
        int endIndex;
        if (hourIndex == 0) {
            beginIndex = 18;
            endIndex = 23;
        } else {
            beginIndex = 5;
            endIndex = 10;
        }

        hourOptions.clear();
        minuteOptions.clear();

        // hourOptions is replaced by a new list while minuteOptions is refilled in place, which is
        // why both are handed to the picker again before every showing.
        hourOptions = buildRange(beginIndex, endIndex, "时");
        int count = 0;

        for (int i = 0; i < hourOptions.size(); i++) {
            // count is always i + 1, so the check matches only the last hour.
            count++;
            if (count == hourOptions.size() && hourIndex == 1) {
                ArrayList<String> minute = new ArrayList<>();
                minute.add("00分");
                minuteOptions.add(minute);
            } else {
                minuteOptions.add(buildRange(0, 59, "分"));
            }
        }
    }

    private ArrayList<String> buildRange(int begin, int end, String unit) {
        ArrayList<String> temp = new ArrayList<>();
        for (int i = begin; i <= end; i++) {
            // Pads to two digits: buildRange(5, 10, "时") gives "05时" through "10时".
            temp.add(i < 10 ? "0" + i + unit : i + unit );
        }
        return temp;
    }

    private void showTimePicker(String time, String tag) {
        String hour = time.split(":")[0];
        String min = time.split(":")[1];
        String title;
        if (tag.equals("rest_sleep_time")) {
            buildTimeOptions(0);
            title = "请选择睡觉时间";
        } else {
            buildTimeOptions(1);
            title = "请选择起床时间";
        }
        // Must follow buildTimeOptions, since it searches the freshly built lists.
        selectCurrentTime(hour,min);
        if (timePicker == null) {
            timePicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int option1, int option2, int options3, View v) {
                    // Strips the one-character unit, so "07时" and "30分" become "07:30", the same
                    // form that showTimePicker splits.
                    String hour = hourOptions.get(option1).substring(0,hourOptions.get(option1).length() - 1);
                    String min = minuteOptions.get(option1).get(option2).substring(0,minuteOptions.get(option1).get(option2).length() - 1);
                    String duration = hour + ":" + min;
                    // The callback is created once but serves both items, so the tag set by the
                    // latest call, not the title, decides which item and field key are updated.
                    if (timePicker.getDialogContainerLayout().getTag().toString().equals("rest_sleep_time")) {
                        mItemSleeping.setTextContent(duration);
                        restPresenter.updateNetwork(recordId,"rest_sleep_time",duration);
                    } else {
                        mItemGetUp.setTextContent(duration);
                        restPresenter.updateNetwork(recordId,"rest_get_up_time",duration);
                    }
                }
            })
                    .setSubmitText("确定")
                    .setCancelText("取消")
                    .setTitleText(title)
                    .setTitleBgColor(0xFFFFFFFF)
                    .setSubCalSize(16)
                    .setTitleSize(20)
                    .setDividerColor(getResources().getColor(R.color.blue_dark))
                    .setSubmitColor(getResources().getColor(R.color.blue_dark))
                    .setCancelColor(getResources().getColor(R.color.text_light))
                    .setTitleColor(getResources().getColor(R.color.text_normal))
                    .build();
            timePicker.setPicker(hourOptions, minuteOptions);
            timePicker.setSelectOptions(hourIndex,minuteIndex);
            timePicker.show();
            // Setting the tag after showing is enough, because the callback only runs when the
            // user confirms.
            timePicker.getDialogContainerLayout().setTag(tag);
        }
        else {
            timePicker.setPicker(hourOptions, minuteOptions);
            timePicker.getDialogContainerLayout().setTag(tag);
            timePicker.setTitleText(title);
            timePicker.setSelectOptions(hourIndex,minuteIndex);
            timePicker.show();
        }

    }

    private void selectCurrentTime(String hour, String min) {
        boolean findHour = false;
        // Matches by substring, and the last match wins. An hour outside the range, such as "12"
        // for sleeping, leaves findHour false and both indexes at 0.
        for (int i = 0; i < hourOptions.size(); i++) {
            if (hourOptions.get(i).contains(hour)) {
                findHour = true;
                hourIndex = i;
            }
        }
        if (!findHour) hourIndex = 0;

        // Throws NumberFormatException if the minutes are not numeric.
        int minIndex = Integer.parseInt(min);
        // The minute is kept only when that hour offers it. For example, get-up "10:30" finds hour
        // index 5, whose list has one entry, so the minute falls back to 0 ("00分").
        if (minuteOptions.get(hourIndex).size() > minIndex && findHour) {
            minuteIndex = minIndex;
        } else  minuteIndex = 0;
    }

    @Override
    public void onEvent(Object event) {
        super.onEvent(event);
        if (event instanceof RestResult) {
            RestBean rest = ((RestResult) event).getData();
            mItemSleeping.setTextContent(rest.getSleepDate());
            mItemGetUp.setTextContent(rest.getGetupDate());
            // Rebuilt with the unit to find the matching option: a use time of 45 becomes "45分钟",
            // index 2, while 50 is not listed and gives 0.
            String use = rest.getUseMinute() + "分钟";
            String use1 = rest.getRestMinute() + "分钟";
            mItemUseDuration.setTextContent(use);
            mItemRestDuration.setTextContent(use1);
            useDurationIndex = indexOfOption(use, useDurationOptions());
            restDurationIndex = indexOfOption(use1, restDurationOptions());

        } else  {
            showToast("修改成功");
        }
    }

    private int indexOfOption(String option, List<String> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equals(option)) return i;
        }
        // No match yields 0, so the picker opens on the first option.
        return 0;
    }

    /**
     * Builds a fresh list on each call. useDurationIndex refers to this order, so the two must
     * change together.
     */
    private List<String> useDurationOptions(){
        List<String> options = new ArrayList<>();
        options.add("15分钟");
        options.add("30分钟");
        options.add("45分钟");
        options.add("60分钟");
        return options;
    }

    private List<String> restDurationOptions(){
        List<String> options = new ArrayList<>();
        options.add("5分钟");
        options.add("8分钟");
        options.add("15分钟");
        return options;
    }

}

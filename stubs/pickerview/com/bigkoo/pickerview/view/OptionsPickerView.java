// Stand-in for Android-PickerView 4.1.6: com.bigkoo.pickerview.view.OptionsPickerView.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

/** One wheel of options, or two where each first option has its own list of second options. */
public class OptionsPickerView<T> extends BasePickerView {
    private final WheelView wheel1;
    private final WheelView wheel2;
    private List<List<T>> options2Items;

    public OptionsPickerView(PickerOptions options) {
        super(options, "optionspicker");
        wheel1 = new WheelView(options.context, options, "");
        wheel2 = new WheelView(options.context, options, "");
        wheelsLayout.addView(wheel1, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheelsLayout.addView(wheel2, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheel1.setOnItemSelected(new Runnable() {
            @Override
            public void run() {
                if (options2Items != null) {
                    wheel2.setItems(options2Items.get(wheel1.getCurrentItem()));
                }
            }
        });
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        this.options2Items = options2Items;
        wheel1.setItems(options1Items);
        wheel2.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        if (options2Items != null) {
            wheel2.setItems(options2Items.get(wheel1.getCurrentItem()));
        }
    }

    /**
     * An empty wheel clamps the index to 0, so selecting before setPicker is lost; the library
     * stores the selection and applies it in setPicker.
     */
    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0);
    }

    public void setSelectOptions(int option1, int option2) {
        wheel1.setCurrentItem(option1);
        if (options2Items != null) {
            wheel2.setItems(options2Items.get(wheel1.getCurrentItem()));
        }
        wheel2.setCurrentItem(option2);
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    /** Hands the picked positions to the OnOptionsSelectListener (0 for a level it doesn't have). */
    @Override
    public void returnData() {
        int option2 = options2Items != null ? wheel2.getCurrentItem() : 0;
        // The library also has a third level; here options3 is always 0.
        options.optionsSelectListener.onOptionsSelect(wheel1.getCurrentItem(), option2, 0, null);
    }
}

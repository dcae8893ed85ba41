/*
 * Inflates a radio button from a shared layout, pads it and appends it to the caller's list so the
 * caller can manage the group later.
 */
package cn.taltatra.elearns.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;

import cn.taltatra.elearns.ELearnsApplication;
import cn.taltatra.elearns.R;

import java.util.List;

public class FlexButtonFactory {

    private static LayoutInflater inflater = LayoutInflater.from(ELearnsApplication.getInstance());

    public static View createFlexButton(int paddingLeftRightDp, String content, List<RadioButton> radioButtons) {
        View flexbuttonView = inflater.inflate(R.layout.base_flex_button, null);
        RadioButton rb = flexbuttonView.findViewById(R.id.rb);
        // Horizontal padding comes from the argument in dp; vertical padding is fixed at 6dp.
        rb.setPadding(DeviceUtils.dpToPx(paddingLeftRightDp), DeviceUtils.dpToPx(6.0F),
                DeviceUtils.dpToPx(paddingLeftRightDp), DeviceUtils.dpToPx(6.0F));
        rb.setText(content);
        radioButtons.add(rb);
        return flexbuttonView;
    }

}

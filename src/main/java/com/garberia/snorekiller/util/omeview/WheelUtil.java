package com.garberia.snorekiller.util.omeview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;

import com.garberia.snorekiller.R;

import java.util.ArrayList;

/**
 * A bottom dialog to pick one item of a list with a NumberPicker wheel.
 */
public class WheelUtil {

    public interface OnWheelViewClick {
        void onClick(View view, int position);
    }

    /**
     * Shows list with initialIndex selected; the confirm button reports the picked index to
     * click and closes the dialog. Dismissing it otherwise reports nothing.
     */
    public static void alertBottomWheelOption(Context context, ArrayList<String> list, int initialIndex,
                                              final OnWheelViewClick click) {
        final Dialog dialog = new Dialog(context, R.style.myDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.wheel_bottom_option, null);
        final NumberPicker picker = (NumberPicker) view.findViewById(R.id.wheel_picker);
        // The displayed values are set before the range because they must cover every index from 0
        // to max.
        picker.setDisplayedValues(list.toArray(new String[list.size()]));
        picker.setMinValue(0);
        // The list must not be empty, since the maximum would then be -1.
        picker.setMaxValue(list.size() - 1);
        // initialIndex is meant to be between 0 and list.size() - 1.
        picker.setValue(initialIndex);
        // Without wrapping, the wheel stops at the first and last items.
        picker.setWrapSelectorWheel(false);
        view.findViewById(R.id.wheel_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is read when confirm is pressed, so it reflects where the wheel
                // stopped.
                click.onClick(v, picker.getValue());
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Full width and content height, kept at the bottom of the screen by the gravity above.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }
}

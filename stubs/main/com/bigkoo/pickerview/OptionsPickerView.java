/*
 * Stand-in for com.bigkoo.pickerview.OptionsPickerView (the library is served by no registry
 * here): a dialog of three linked wheels (platform NumberPickers); confirming hands the listener
 * the index picked on each wheel.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows three platform NumberPicker wheels in an AlertDialog whose OK button reports the picked
 * indices, unlike the library, which draws its own wheel views in a popup at the bottom of the
 * screen; here, changing an earlier wheel refills the later ones, and each refilled wheel keeps
 * its index, capped at its last option.
 */
public class OptionsPickerView<T> extends PickerDialog {
    private ArrayList<T> options1Items;
    private ArrayList<ArrayList<T>> options2Items;
    private ArrayList<ArrayList<ArrayList<T>>> options3Items;
    /** Whether the second and third wheels show the lists of the options picked before them. */
    private boolean linkage;
    private final int[] selected = new int[3];
    private boolean cyclic;
    private OnOptionsSelectListener listener;
    private NumberPicker[] wheels;

    public OptionsPickerView(Context context) {
        super(context);
    }

    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items,
                          ArrayList<ArrayList<ArrayList<T>>> options3Items, boolean linkage) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        this.linkage = linkage;
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        selected[0] = option1;
        selected[1] = option2;
        selected[2] = option3;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    @Override
    View createView() {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        wheels = new NumberPicker[3];
        for (int i = 0; i < wheels.length; i++) {
            wheels[i] = new NumberPicker(context);
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            fill(i, selected[i]);
        }
        wheels[0].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(1, wheels[1].getValue());
                fill(2, wheels[2].getValue());
            }
        });
        wheels[1].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(2, wheels[2].getValue());
            }
        });
        return row;
    }

    @Override
    void onConfirm() {
        listener.onOptionsSelect(wheels[0].getValue(), wheels[1].getValue(), wheels[2].getValue());
    }

    /** Puts the wheel's options in it and picks the given index (or the last one). */
    private void fill(int wheel, int index) {
        int first = linkage ? wheels[0].getValue() : 0;
        List<T> items;
        if (wheel == 0) {
            items = options1Items;
        } else if (wheel == 1) {
            items = options2Items.get(first);
        } else {
            items = options3Items.get(first).get(linkage ? wheels[1].getValue() : 0);
        }
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        NumberPicker picker = wheels[wheel];
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(labels.length - 1);
        picker.setDisplayedValues(labels);
        picker.setValue(Math.min(index, labels.length - 1));
        picker.setWrapSelectorWheel(cyclic);
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3);
    }
}

/*
 * Stand-in for Android-PickerView 3's OptionsPickerView (com.bigkoo.pickerview), which no registry
 * serves in its support-library form: one column of options in Android's NumberPicker, starting on
 * the option given, reporting the chosen index (the other two columns report 0). The wheel-look
 * setters leave Android's picker as it is.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * The picker keeps one column, so setPicker takes one list and setLinkage and the second and third
 * cyclic flags do nothing, unlike Android-PickerView, whose OptionsPickerView links up to three
 * columns.
 */
public class OptionsPickerView<T> extends BasePickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final OnOptionsSelectListener listener;
    private List<T> items = new ArrayList<>();
    private int option1;
    private boolean cyclic1;
    private NumberPicker picker;

    private OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        super(context);
        this.listener = listener;
    }

    public void setPicker(List<T> options1Items) {
        items = options1Items;
    }

    @Override
    View createContent() {
        String[] names = new String[items.size()];
        // Each option shows its toString() here; Android-PickerView shows getPickerViewText() for
        // items that implement its IPickerViewData.
        for (int i = 0; i < names.length; i++) names[i] = String.valueOf(items.get(i));
        picker = new NumberPicker(context);
        picker.setDisplayedValues(names);
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(names.length - 1, 0));
        picker.setValue(Math.min(option1, picker.getMaxValue()));
        picker.setWrapSelectorWheel(cyclic1);
        return picker;
    }

    @Override
    void onSubmit(View submit) {
        listener.onOptionsSelect(picker.getValue(), 0, 0, submit);
    }

    public static class Builder {

        private final OptionsPickerView view;

        public Builder(Context context, OnOptionsSelectListener listener) {
            view = new OptionsPickerView(context, listener);
        }

        public Builder setTypeface(android.graphics.Typeface typeface) {
            return this;
        }

        public Builder setLineSpacingMultiplier(float multiplier) {
            return this;
        }

        public Builder setSubmitText(String text) {
            view.submitText = text;
            return this;
        }

        public Builder setCancelText(String text) {
            view.cancelText = text;
            return this;
        }

        public Builder setTitleText(String text) {
            view.titleText = text;
            return this;
        }

        /** The size of the confirm and cancel texts. */
        public Builder setSubCalSize(int size) {
            view.subCalSize = size;
            return this;
        }

        public Builder setTitleSize(int size) {
            view.titleSize = size;
            return this;
        }

        public Builder setTitleColor(int color) {
            view.titleColor = color;
            return this;
        }

        public Builder setSubmitColor(int color) {
            view.submitColor = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            view.cancelColor = color;
            return this;
        }

        public Builder setContentTextSize(int size) {
            return this;
        }

        public Builder setLinkage(boolean linkage) {
            return this;
        }

        public Builder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
            view.cyclic1 = cyclic1;
            return this;
        }

        public Builder setSelectOptions(int option1) {
            view.option1 = option1;
            return this;
        }

        public OptionsPickerView build() {
            return view;
        }
    }
}

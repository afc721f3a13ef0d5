/*
 * The constructor caps the text at LENGTH characters with a filter and sets a numeric password
 * input type. onTextChanged then calls the listener each time the text reaches exactly that
 * length, whether it was typed or set in code.
 */
package com.torvero.qiantuebo.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 支付密码输入框: takes six digits, masked, and hands the text to the listener once all six are in.
 */
public class PasswordInputEdt extends EditText {
    private static final int LENGTH = 6;

    public interface OnInputOverListener {
        void onInputOver(String text);
    }

    private OnInputOverListener onInputOverListener;

    public PasswordInputEdt(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setFilters replaces the whole filter array, including any length limit given in the
        // layout.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    }

    public void setOnInputOverListener(OnInputOverListener listener) {
        onInputOverListener = listener;
    }

    /**
     * 清空输入
     */
    public void clear() {
        // Empty text has length 0, so clearing never triggers the listener.
        setText("");
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // The listener may be unset. Any change that leaves six characters triggers it, so editing
        // one digit of a full entry triggers it again.
        if (onInputOverListener != null && text.length() == LENGTH) {
            onInputOverListener.onInputOver(text.toString());
        }
    }
}

/*
 * Stand-in for MNPasswordEditText 1.0.x (com.maning.pswedittextlibrary), which no registry serves:
 * an EditText for a payment password that hands its whole text to the listener on every change.
 * Its length and masking come from the layout (android:maxLength, android:inputType).
 */
package com.maning.pswedittextlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class MNPasswordEditText extends EditText {

    public interface OnPasswordChangeListener {
        void onPasswordChange(String password);
    }

    private OnPasswordChangeListener onPasswordChangeListener;

    public MNPasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPasswordChangeListener(OnPasswordChangeListener listener) {
        onPasswordChangeListener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (onPasswordChangeListener != null) onPasswordChangeListener.onPasswordChange(text.toString());
    }
}

package com.torvero.qiantuebo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * One tab of the bottom bar (a child of NavGroup): its label (android:text) drawn in the middle,
 * blue on a light ground when checked, grey when not. NavGroup checks it; android:tag is the
 * index of the screen it shows.
 */
public class NavView extends View {

    private CharSequence text;
    private boolean checked;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NavView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        text = a.getText(0);
        a.recycle();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        setClickable(true);
        setChecked(false);
    }

    public CharSequence getText() {
        return text;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        setSelected(checked);
        setBackgroundColor(checked ? Color.parseColor("#E8F2FE") : Color.WHITE);
        paint.setColor(checked ? Color.parseColor("#2D8CF0") : Color.parseColor("#999999"));
        paint.setFakeBoldText(checked);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (50 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (text == null) return;
        float y = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
        canvas.drawText(text, 0, text.length(), getWidth() / 2f, y, paint);
    }
}

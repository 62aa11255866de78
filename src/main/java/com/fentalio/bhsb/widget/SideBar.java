/*
 * Draws a vertical column of index letters, "热" then A to Z, each in an equal slice of the view's
 * height, and maps touches on the column to one of those letters. dispatchTouchEvent turns the
 * touch's Y into a slice index and stores it in choose. When the index changes, it calls the
 * listener, fills the popup TextView and redraws so onDraw highlights that letter. On release or
 * cancel it clears choose and hides the popup; the listener and popup are both optional and
 * null-checked.
 */
package com.fentalio.bhsb.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 城市列表右侧的字母索引条："热"和 A-Z；按住或滑动时回调所在字母，并在 setTextView 给的浮层中显示
 */
public class SideBar extends View {
    public static final String[] LETTERS = {"热", "A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private OnTouchingLetterChangedListener listener;
    private TextView textDialog;
    /**
     * -1 means no letter is highlighted; otherwise an index into LETTERS, written by touches and
     * read by onDraw.
     */
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextView(TextView textDialog) {
        this.textDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Each of the 27 letters gets an equal slot, e.g. a 540 px tall bar gives 20 px per
        // letter.
        float single = (float) height / LETTERS.length;
        // Text fills 80% of a slot but is capped at 14sp, so a tall bar does not get oversized
        // letters.
        paint.setTextSize(Math.min(single * 0.8f, 14 * getResources().getDisplayMetrics().scaledDensity));
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.rgb(0xE8, 0x43, 0x5A) : Color.rgb(0x66, 0x66, 0x66));
            float x = width / 2f - paint.measureText(LETTERS[i]) / 2f;
            // The baseline sits 80% down slot i; with 20 px slots, "B" (i = 2) is drawn at y = 56.
            float y = single * i + single * 0.8f;
            canvas.drawText(LETTERS[i], x, y, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The fraction of the height times 27 is truncated to a slot, e.g. y 100 of 540 gives 5,
        // "E"; points far outside the view give indexes that the range check below rejects.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                if (textDialog != null) {
                    textDialog.setVisibility(View.INVISIBLE);
                }
                invalidate();
                break;
            default:
                // The listener fires only when the slot changes, so sliding within one letter
                // reports it once.
                if (index != choose && index >= 0 && index < LETTERS.length) {
                    choose = index;
                    if (listener != null) {
                        listener.onTouchingLetterChanged(LETTERS[index]);
                    }
                    if (textDialog != null) {
                        textDialog.setText(LETTERS[index]);
                        textDialog.setVisibility(View.VISIBLE);
                    }
                    invalidate();
                }
                break;
        }
        // Consuming every event, ACTION_DOWN included, keeps the rest of the gesture's move events
        // coming to this view.
        return true;
    }
}

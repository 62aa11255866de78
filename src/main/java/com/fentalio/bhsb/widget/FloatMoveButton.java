/*
 * Lets a button be dragged by its translation while a short tap still clicks. ACTION_DOWN records
 * the raw touch point and the current translation. Once the combined x and y distance exceeds the
 * system touch slop, the press is cancelled and each further move sets the translation, clamped
 * inside the parent. The moved flag, reset on every down, decides whether up and cancel reach
 * Button, so a drag never fires a click.
 */
package com.fentalio.bhsb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;

/**
 * 可拖动的悬浮按钮：拖动时跟随手指移动（不超出父布局），轻点时照常触发点击
 */
public class FloatMoveButton extends Button {

    private final int touchSlop;
    private float downX, downY;
    private float startTranslationX, startTranslationY;
    private boolean moved;

    public FloatMoveButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the view moves under the finger, which
                // would shift view-local coordinates.
                downX = event.getRawX();
                downY = event.getRawY();
                startTranslationX = getTranslationX();
                startTranslationY = getTranslationY();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                // With a slop of 16 px, moving 10 px right and 8 px down totals 18 and starts a
                // drag.
                if (!moved && Math.abs(dx) + Math.abs(dy) > touchSlop) {
                    moved = true;
                    // 开始拖动：取消按下状态，这次触摸不再算作点击
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (moved) {
                    moveTo(startTranslationX + dx, startTranslationY + dy);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (moved) {
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    private void moveTo(float tx, float ty) {
        View parent = (View) getParent();
        // Translation -getLeft() puts the left edge on the parent's left, and parent width minus
        // getRight() puts the right edge on its right; left 100, right 200 and parent width 500
        // allow -100 to 300.
        float minX = -getLeft(), maxX = parent.getWidth() - getRight();
        float minY = -getTop(), maxY = parent.getHeight() - getBottom();
        setTranslationX(Math.max(minX, Math.min(maxX, tx)));
        setTranslationY(Math.max(minY, Math.min(maxY, ty)));
    }
}

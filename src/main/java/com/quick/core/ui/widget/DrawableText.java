/*
 * A TextView with helpers to put one compound drawable on a chosen side, at a given or natural
 * size, plus optional dimming while pressed.
 */
package com.quick.core.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Description:带图标的文字 方便动态设置图片
 */
public class DrawableText extends TextView {

    private LinearLayout.LayoutParams layoutParams;

    private boolean clickAnimation = false;

    public DrawableText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableText(Context context) {
        super(context);
    }

    public DrawableText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Description：通过资源file 设置图片
     *
     * @param drawableId 图片资源id
     * @param pos        设置的位置索引 1、2、3、4 => 上、左、右、下
     */
    public void setDrawableResource(int drawableId, int pos) {

        // Ids of zero or below are ignored; passing -1 sizes makes setDrawable use the drawable's
        // minimum size.
        if (drawableId > 0) {
            setDrawable(getContext().getResources().getDrawable(drawableId), pos, -1, -1);
        }
    }

    /**
     * Description：通过drawable 设置图片
     *
     * @param drawable 图片
     * @param pos      设置的位置索引 1、2、3、4 => 上、左、右、下
     */
    public void setDrawable(Drawable drawable, int pos, int width, int height) {

        // setCompoundDrawables draws with the bounds set here, so they must be set first; -1 in
        // either dimension switches to the minimum width and height.
        if (width == -1 || height == -1) {
            // Set the image size
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        } else {
            drawable.setBounds(0, 0, width, height);
        }

        // Side codes are 1 top, 2 left, 3 right, 4 bottom; any other code sets nothing, and each
        // matching call clears the other three sides.
        if (pos == 1) {
            setCompoundDrawables(null, drawable, null, null);
        } else if (pos == 3) {
            setCompoundDrawables(null, null, drawable, null);
        } else if (pos == 2) {
            setCompoundDrawables(drawable, null, null, null);
        } else if (pos == 4) {
            setCompoundDrawables(null, null, null, drawable);
        }

    }


    public LinearLayout.LayoutParams getMyLayoutParams() {
        return this.layoutParams;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //按下变色
        if (clickAnimation) {
            // Pressing sets alpha 0.6; any other event, including a move, restores full opacity,
            // so the dim lasts only until the finger moves or lifts.
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                setAlpha(0.6f);
            } else {
                setAlpha(1f);
            }
        }
        return super.onTouchEvent(event);
    }

    public void setClickAnimation(boolean clickAnimation) {
        this.clickAnimation = clickAnimation;
        // Made clickable so the view receives the whole touch sequence after a press; this also
        // happens when the effect is being turned off.
        setClickable(true);
    }
}

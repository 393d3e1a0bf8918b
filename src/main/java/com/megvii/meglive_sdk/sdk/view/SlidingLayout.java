/*
 * Frame layout that lets the user drag its content rightward from the left edge to dismiss the
 * host activity. onInterceptTouchEvent claims horizontal moves that begin in the leftmost tenth of
 * the width and seeds the touch fields that onTouchEvent continues from. onTouchEvent moves the
 * content through negative scroll offsets and, on release, starts a 300 ms Scroller animation
 * either back to rest or a full width off screen. computeScroll drives that animation and calls
 * finish on activity once the content is completely off. The public activity field must be
 * assigned before a dismiss can complete.
 */
package com.megvii.meglive_sdk.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.megvii.meglive_sdk.R;

public class SlidingLayout extends FrameLayout
{
    public Activity activity;
    /**
     * The intercept* fields track the gesture while children still receive events; the others
     * track it once this view owns the gesture.
     */
    private int interceptDownX, interceptLastX, interceptLastY, downX, lastX, lastY;
    /**
     * Set in onTouchEvent on the first qualifying move and cleared on release; the intercept path
     * leaves it false but seeds downX so the next move sets it.
     */
    private boolean dragging = false;
    private Scroller scroller;
    private Drawable shadowDrawable;
    private int shadowWidth;

    public SlidingLayout (Context context)
    {
        this(context, null);
    }

    public SlidingLayout (Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public SlidingLayout (Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        shadowDrawable = getResources().getDrawable(R.drawable.left_shadow);
        // Converts 16 dp to pixels; at density 3.0 the shadow is 48 px wide.
        shadowWidth = (int) (getResources().getDisplayMetrics().density * 16);
    }

    @Override
    public void computeScroll()
    {
        if (scroller.computeScrollOffset())
        {
            // Applies the animated offset and schedules another frame until the scroller finishes.
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
        else if (-getScrollX() >= getWidth())
        {
            activity.finish();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        super.dispatchDraw(canvas);
        shadowDrawable.setBounds(0, 0, shadowWidth, getHeight());
        canvas.save();
        // The shadow is drawn just left of the content's rest edge, so it appears only as the
        // content slides right.
        canvas.translate(-shadowWidth, 0.0F);
        shadowDrawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        boolean intercept = false;
        int x = (int) event.getX();
        int y = (int) event.getY();
        int action = event.getAction();
        switch (action)
        {
            case MotionEvent.ACTION_DOWN:
                interceptDownX = x;
                interceptLastX = x;
                interceptLastY = y;
                break;

            case MotionEvent.ACTION_MOVE:
                int dx = x - interceptLastX;
                int dy = y - interceptLastY;
                // Example: with a width of 1000, a down at x = 80 followed by a move of 30 right
                // and 5 down is intercepted, while a down at x = 150 never is.
                if ((interceptDownX < getWidth() / 10) && (Math.abs(dx) > Math.abs(dy)))
                {
                    intercept = true;
                    // The touch handler never saw the down event, so it goes on from here.
                    downX = interceptDownX;
                    lastX = x;
                    lastY = y;
                }
                interceptLastX = x;
                interceptLastY = y;
                break;

            case MotionEvent.ACTION_UP:
                interceptDownX = 0;
                interceptLastX = 0;
                interceptLastY = 0;
                break;
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                lastX = x;
                lastY = y;
                break;

            case MotionEvent.ACTION_UP:
                dragging = false;
                lastX = 0;
                lastY = 0;
                downX = 0;
                // Example: with a width of 1000 and a scroll of -300, the content animates by +300
                // back to rest; at -600 it animates by -400 to -1000 and then computeScroll
                // finishes the activity.
                if (-getScrollX() < getWidth() / 2)
                {
                    scroller.startScroll(getScrollX(), 0, -getScrollX(), 0, 300);
                    invalidate();
                    break;
                }
                else
                {
                    scroller.startScroll(getScrollX(), 0, -getScrollX() - getWidth(), 0, 300);
                    invalidate();
                    break;
                }
            case MotionEvent.ACTION_MOVE:
                int dx = x - lastX;
                int dy = y - lastY;
                if (!dragging)
                {
                    // Uses the same left-tenth and mostly-horizontal test as the intercept path.
                    if ((downX < getWidth() / 10) && (Math.abs(dx) > Math.abs(dy)))
                    {
                        dragging = true;
                    }
                }
                if (dragging)
                {
                    // A rightward finger move gives a negative deltaX, which shifts the content
                    // right.
                    int deltaX = lastX - (int) event.getX();
                    // Clamps at the rest position so the content can never slide left of its
                    // original place.
                    if (getScrollX() + deltaX >= 0)
                    {
                        scrollTo(0, 0);
                    }
                    else
                    {
                        scrollBy(deltaX, 0);
                    }
                }
                lastX = x;
                lastY = y;
                break;
        }

        // Consuming every event keeps the move and up events coming to this view after the down.
        return true;
    }
}

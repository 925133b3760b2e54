/*
 * Records the touch coordinates of one ad interaction in a ClickTouchBean. On press it stores the
 * raw screen position and the view-relative position as the down points, and on release it stores
 * the same pairs as the up points, each truncated to int. Returning false leaves the event
 * unconsumed, so the view's own click handling still runs.
 */
package com.ax.ad.cpc.sdk;

import android.view.MotionEvent;
import android.view.View;

import com.ax.ad.cpc.model.ClickTouchBean;

/**
 * @Description: ad touch listener
 */
public class AXTouchListener implements View.OnTouchListener {

    public ClickTouchBean mClickTouchBean;

    public AXTouchListener() {
        this.mClickTouchBean = new ClickTouchBean();
        // The time is fixed when the listener is built, not when a touch happens.
        mClickTouchBean.setCb_time(System.currentTimeMillis());
    }

    public ClickTouchBean getClickTouchBean() {
        return mClickTouchBean;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            // 按下时
            case MotionEvent.ACTION_DOWN:
                mClickTouchBean.setCb_adown_x((int) event.getRawX());
                mClickTouchBean.setCb_adown_y((int) event.getRawY());
                mClickTouchBean.setCb_down_x((int) event.getX());
                mClickTouchBean.setCb_down_y((int) event.getY());
                break;
            // 抬起时
            case MotionEvent.ACTION_UP:
                mClickTouchBean.setCb_up_x((int) event.getX());
                mClickTouchBean.setCb_up_y((int) event.getY());
                mClickTouchBean.setCb_aup_x((int) event.getRawX());
                mClickTouchBean.setCb_aup_y((int) event.getRawY());
                break;
            default:
                break;
        }
        return false;
    }
}

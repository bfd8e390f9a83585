/*
 * A RelativeLayout that logs the action of each touch event passing through it on its way to its
 * children and never takes them over; layout is left entirely to RelativeLayout.
 */
package com.dorrolor.vbcit40_configuration.vbcit40;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class MainView extends RelativeLayout {

    /**
     * The constructors mirror View's so the layout can be built in code or inflated from XML;
     * inflation uses the two-argument form.
     */
    public MainView(Context context) {
        super(context);
    }

    public MainView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MainView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This form exists only from API 21, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MainView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        super.onInterceptTouchEvent(ev);

        Log.e("SWIPED", "onInterceptTouchEvent : "+ev.getAction());

        // Returning false leaves every event to the child views; the superclass is still called,
        // but its result is discarded.
        return false;
    }
}

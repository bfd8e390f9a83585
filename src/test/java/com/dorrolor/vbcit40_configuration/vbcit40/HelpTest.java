/*
 * Checks the help screen shown at launch and the help panel on the connection screen, which opens
 * and closes with vertical swipes. The constructor prepares the host with bluetooth on and
 * launches MainActivity, so each test starts on the help screen. fling builds a made-up down, move
 * and up touch sequence and dispatches it through the activity, so the activity's own touch
 * handling sees a swipe.
 */
package com.dorrolor.vbcit40_configuration.vbcit40;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {
    private final MainActivity activity;

    /**
     * JUnit makes a new instance for each test, so every test gets its own host and activity.
     */
    public HelpTest() {
        AppHost.prepare(true);
        activity = AppHost.launch();
    }

    /** A touch that starts on the view and moves by dy pixels in 20 ms. */
    private void fling(int viewId, float dy) {
        int[] at = new int[2];
        activity.findViewById(viewId).getLocationInWindow(at);
        // The touch starts 5 pixels inside the view's top-left corner, in window coordinates,
        // which is what dispatchTouchEvent takes.
        float x = at[0] + 5, y = at[1] + 5;
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The middle move gives the gesture a speed: with dy of -80 the points are y, y-40 and
        // y-80 over 20 ms.
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y + dy / 2, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void launchShowsTheHelpScreenWhoseButtonOpensTheConnectionScreen() {
        assertTrue(activity.fragmentManager.findFragmentById(R.id.fragment_container) instanceof HelpFragment);
        // A positive width shows the button has been measured and laid out, not only inflated.
        assertTrue(activity.findViewById(R.id.button_start).getWidth() > 0);

        assertTrue(AppHost.openConnectionScreen(activity).isVisible());
    }

    @Test
    public void flingUpOpensTheHelpPanelAndFlingDownClosesIt() {
        AppHost.openConnectionScreen(activity);
        View list = activity.findViewById(R.id.list_devices);

        // An 80-pixel upward swipe on the instructions strip opens the panel and must also disable
        // the device list, as enableInteractions(false) does.
        fling(R.id.helpInstructions_layout, -80);
        assertEquals(View.VISIBLE, visibility(R.id.help_layout));
        assertEquals(View.GONE, visibility(R.id.helpInstructions_layout));
        assertFalse(list.isEnabled());

        fling(R.id.help_layout, 80);
        assertEquals(View.GONE, visibility(R.id.help_layout));
        assertEquals(View.VISIBLE, visibility(R.id.helpInstructions_layout));
        assertTrue(list.isEnabled());
    }

    @Test
    public void flingOfFiftyPixelsOrLessChangesNothing() {
        // 80 pixels triggers the panel while 50 does not, so the swipe distance must exceed 50
        // pixels.
        fling(R.id.helpInstructions_layout, -50);
        assertEquals(View.GONE, visibility(R.id.help_layout));
        assertEquals(View.VISIBLE, visibility(R.id.helpInstructions_layout));
    }
}

/*
 * Runs the app on AppHost's Robolectric host to check the bluetooth link from start to end: the
 * paired-device list, connecting by a tap, bytes reaching the socket, the enable request and its
 * answer, a failed connect, and adapter state broadcasts. Each test calls AppHost.prepare,
 * directly or through AppHost.connected, then launches MainActivity. AppHost.idle runs after
 * clicks and broadcasts so that queued fragment transactions take effect before the checks read
 * the screen.
 */
package com.dorrolor.vbcit40_configuration.vbcit40;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BluetoothLinkTest {

    /**
     * Reads the info text of the connection screen, which BTConnectionFragment.setInfoMessage
     * writes.
     */
    private static String info(Activity activity) {
        return ((TextView) activity.findViewById(R.id.textView_info)).getText().toString();
    }

    /**
     * Counts the rows of the device list, which loadBTDevicesList rebuilds from the bonded devices
     * each time it runs.
     */
    private static int listed(Activity activity) {
        return ((ListView) activity.findViewById(R.id.list_devices)).getAdapter().getCount();
    }

    @Test
    public void tappingPairedDeviceConnectsAndMessagesReachTheSocket() throws IOException {
        AppHost.prepare(true);
        MainActivity activity = AppHost.launch();
        // With bluetooth already on, setupBluetooth starts no enable request.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        AppHost.openConnectionScreen(activity);
        ListView list = activity.findViewById(R.id.list_devices);
        // The list holds names, so item 0 is the name AppHost gave the one paired device.
        assertEquals(AppHost.DEVICE_NAME, list.getAdapter().getItem(0));

        AppHost.tapDevice(activity);
        assertTrue(activity.fragmentManager.findFragmentById(R.id.fragment_container) instanceof SequencesFragment);
        // Tapping the cab macro must put MACRO_S1 on the socket's output sink, which shows the
        // message went through the service's socket.
        activity.findViewById(R.id.textView_cab).performClick();
        assertEquals("MACRO_S1", AppHost.sent());
        // Started as well as bound, so the link outlives the activity's unbind
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(BTCommunicationService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void enableRequestAnswerReachesTheConnectionScreen() {
        AppHost.prepare(false);
        MainActivity activity = AppHost.launch();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.getAction());
        // 9 is BluetoothCommunication.REQUEST_ENABLE_BT, the code the activity's result handling
        // waits for.
        assertEquals(9, request.requestCode);

        // The answer is delivered after the connection screen opens, because the checks read that
        // screen's views.
        AppHost.openConnectionScreen(activity);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Veuillez activer votre bluetooth", info(activity));

        // Emptying the bonded set before RESULT_OK means a count of zero proves the list was
        // reloaded on the answer and not kept from the first load.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.emptySet());
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(0, listed(activity));
    }

    @Test
    public void failedConnectionKeepsTheScreenWithAMessage() throws IOException {
        AppHost.prepare(true);
        // Robolectric's socket refuses to connect once closed
        AppHost.socket().close();
        MainActivity activity = AppHost.launch();
        BTConnectionFragment screen = AppHost.openConnectionScreen(activity);

        AppHost.tapDevice(activity);
        // assertSame shows the tap left the same fragment in place: connect returned false, so the
        // screen only set its failure message.
        assertSame(screen, activity.fragmentManager.findFragmentById(R.id.fragment_container));
        assertEquals(activity.getString(R.string.bt_connection_failed), info(activity));
    }

    @Test
    public void bluetoothTurnedOffThenOnShowsAndReloadsTheConnectionScreen() {
        MainActivity activity = AppHost.connected();
        // The same intent is reused for both broadcasts, and putExtra replaces EXTRA_STATE the
        // second time.
        Intent change = new Intent(BluetoothAdapter.ACTION_STATE_CHANGED);
        activity.sendBroadcast(change.putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_TURNING_OFF));
        AppHost.idle();
        // The test expects STATE_TURNING_OFF on its own to bring back the connection screen, which
        // is found by its tag.
        assertTrue(activity.fragmentManager.findFragmentByTag(BTConnectionFragment.FRAGMENT_TAG).isVisible());

        // As in the enable test, the empty bonded set makes a count of zero prove the list was
        // reloaded on STATE_ON.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.emptySet());
        activity.sendBroadcast(change.putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        AppHost.idle();
        assertEquals(0, listed(activity));
    }

    @Test
    public void bluetoothTurnedOffInTheBackgroundShowsTheConnectionScreenOnReturn() {
        AppHost.prepare(true);
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = app.get();
        AppHost.openConnectionScreen(activity);
        AppHost.tapDevice(activity);
        // After onSaveInstanceState a fragment transaction can't be committed without losing
        // state, so the broadcast arrives while the activity is in that stopped state.
        app.pause().saveInstanceState(new Bundle()).stop();
        activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_TURNING_OFF));
        AppHost.idle();
        // Resume first, then idle, so any screen change held back until the return runs before the
        // check.
        app.start().resume();
        AppHost.idle();
        assertTrue(activity.fragmentManager.findFragmentByTag(BTConnectionFragment.FRAGMENT_TAG).isVisible());
    }
}

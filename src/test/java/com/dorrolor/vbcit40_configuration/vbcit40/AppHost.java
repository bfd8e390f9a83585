package com.dorrolor.vbcit40_configuration.vbcit40;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.ComponentName;
import android.os.Looper;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.UUID;

/**
 * Does the host's part for the start example and the tests: a bluetooth adapter with one paired
 * device, the bluetooth permission granted and the real BTCommunicationService bound on request.
 */
class AppHost {
    static final String DEVICE_NAME = "Simulateur";
    static BluetoothDevice device;

    static void prepare(boolean bluetoothOn) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);

        device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(device).setName(DEVICE_NAME);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(bluetoothOn);
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));

        BTCommunicationService service = Robolectric.setupService(BTCommunicationService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BTCommunicationService.class), service.onBind(null));
    }

    static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Runs what the main looper holds: fragment transactions, service binding, broadcasts. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the help screen's button and returns the connection screen it opens. */
    static BTConnectionFragment openConnectionScreen(MainActivity activity) {
        activity.findViewById(R.id.button_start).performClick();
        idle();
        return (BTConnectionFragment) activity.fragmentManager.findFragmentByTag(BTConnectionFragment.FRAGMENT_TAG);
    }

    /** Launches the app and connects to the paired device, which opens the sequences screen. */
    static MainActivity connected() {
        prepare(true);
        MainActivity activity = launch();
        openConnectionScreen(activity);
        tapDevice(activity);
        return activity;
    }

    static void tapDevice(MainActivity activity) {
        shadowOf((ListView) activity.findViewById(R.id.list_devices)).performItemClick(0);
        idle();
    }

    /** Robolectric hands every RFCOMM socket request the same socket, so this is the app's one. */
    static BluetoothSocket socket() throws IOException {
        return device.createRfcommSocketToServiceRecord(UUID.randomUUID());
    }

    /** What the app wrote to the device since the last call. */
    static String sent() throws IOException {
        InputStream sink = shadowOf(socket()).getOutputStreamSink();
        byte[] bytes = new byte[sink.available()];
        sink.read(bytes);
        return new String(bytes);
    }
}

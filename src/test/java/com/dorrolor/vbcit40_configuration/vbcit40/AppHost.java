package com.dorrolor.vbcit40_configuration.vbcit40;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.Collections;

/**
 * Does the host's part for the start example and the tests: a bluetooth adapter with one paired
 * device, the bluetooth permission granted and the real BTCommunicationService bound on request.
 */
class AppHost {
    static final String DEVICE_NAME = "Simulateur";

    static BluetoothDevice prepare(boolean bluetoothOn) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);

        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(device).setName(DEVICE_NAME);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(bluetoothOn);
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));

        BTCommunicationService service = Robolectric.setupService(BTCommunicationService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BTCommunicationService.class), service.onBind(null));
        return device;
    }

    static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }
}

package com.dorrolor.vbcit40_configuration.vbcit40;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.util.Log;

/**
 * Checks the bluetooth adapter when the app starts.
 */
public class BluetoothCommunication {
    //MainActivity.onActivityResult waits for this request code
    public static final int REQUEST_ENABLE_BT = 9;

    /**
     * Asks the user to turn bluetooth on when it is off; the answer comes back to the activity's
     * onActivityResult.
     */
    public static void setupBluetooth(Activity activity) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            Log.e("BLUETOOTH", "No bluetooth adapter on this device");
            return;
        }

        if (!adapter.isEnabled()) {
            activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
        }
    }
}

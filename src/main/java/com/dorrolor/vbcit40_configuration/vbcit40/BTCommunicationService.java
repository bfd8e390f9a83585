package com.dorrolor.vbcit40_configuration.vbcit40;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.io.IOException;
import java.util.UUID;

/**
 * Bound service that holds the bluetooth link to the device and writes each message to it.
 */
public class BTCommunicationService extends Service {
    private static final String TAG = "BT_COMMUNICATION";
    //Serial port profile
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final IBinder mBinder = new LocalBinder();
    private BluetoothSocket mSocket;

    public class LocalBinder extends Binder {
        public BTCommunicationService getServerInstance() {
            return BTCommunicationService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Opens an RFCOMM link to the device in place of any previous one. Returns false when it fails.
     */
    public boolean connect(BluetoothDevice device) {
        closeSocket();
        try {
            mSocket = device.createRfcommSocketToServiceRecord(SPP_UUID);
            mSocket.connect();
        } catch (IOException e) {
            Log.e(TAG, "Connection failed", e);
            closeSocket();
            return false;
        }

        //Started as well as bound, so the link outlives the activity's unbind
        startService(new Intent(this, BTCommunicationService.class));
        return true;
    }

    /**
     * Writes the message's bytes to the link; without a link the message is dropped.
     */
    public void sendMessage(String message) {
        if (mSocket == null) {
            Log.e(TAG, "Not connected, message dropped: " + message);
            return;
        }

        try {
            mSocket.getOutputStream().write(message.getBytes());
        } catch (IOException e) {
            Log.e(TAG, "Sending failed: " + message, e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        closeSocket();
    }

    private void closeSocket() {
        if (mSocket == null) return;
        try {
            mSocket.close();
        } catch (IOException e) {
            Log.e(TAG, "Closing failed", e);
        }
        mSocket = null;
    }
}

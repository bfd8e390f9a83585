package com.dorrolor.vbcit40_configuration.vbcit40;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Connection screen: lists the paired devices by name, and a tap on one connects the bluetooth
 * service to it and opens the sequences screen.
 */
public class BTConnectionFragment extends Fragment {
    //MainActivity finds this screen by this tag
    public static final String FRAGMENT_TAG = "com.dorrolor.caesar8x8_configuration.fragment.BTConnectionFragment";

    private OnFragmentInteractionListener mListener;
    private TextView txtInfo;
    private ListView listDevices;
    private final List<BluetoothDevice> devices = new ArrayList<>();

    public BTConnectionFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_bt_connection, container, false);
        txtInfo = rootView.findViewById(R.id.textView_info);
        listDevices = rootView.findViewById(R.id.list_devices);

        listDevices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // On success the sequences screen replaces this one; on failure this screen stays
            // with a message.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MainActivity activity = (MainActivity) getActivity();
                if (activity.mBTConnection != null && activity.mBTConnection.connect(devices.get(position))) {
                    activity.replaceFragments(SequencesFragment.class, R.id.fragment_container, "");
                } else {
                    setInfoMessage(getString(R.string.bt_connection_failed));
                }
            }
        });

        loadBTDevicesList();
        return rootView;
    }

    /**
     * Fills the list again with the adapter's paired devices.
     */
    public void loadBTDevicesList() {
        devices.clear();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) devices.addAll(adapter.getBondedDevices());

        List<String> names = new ArrayList<>();
        for (BluetoothDevice device : devices) names.add(device.getName());
        listDevices.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
    }

    public void setInfoMessage(String message) {
        txtInfo.setText(message);
    }

    /**
     * Stops or restores taps on the device list.
     */
    public void enableInteractions(boolean enable) {
        listDevices.setEnabled(enable);
    }

    /**
     * OVERRIDEED METHODS
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting activity must implement the listener interface, otherwise attaching throws.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {}
}

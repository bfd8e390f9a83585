/*
 * Swaps the app's screen fragments in and out of its layout and owns the state they share: the
 * bound bluetooth service they send through and the indexes of their last selected macro and
 * terrain. onCreate shows the help fragment on first launch, starts bluetooth setup and registers
 * a receiver for adapter state. onStart binds BTCommunicationService, and its ServiceConnection
 * publishes the instance in mBTConnection, which onStop unbinds if bound. When the adapter starts
 * turning off, the receiver forces the bluetooth connection screen. When the adapter comes on, or
 * the enable request returns OK, that screen's device list is reloaded if it is visible. Vertical
 * flings on the activity slide a help panel in and out, switching the bluetooth screen's
 * interactions off and back on.
 */
package com.dorrolor.vbcit40_configuration.vbcit40;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

/**
 * Implements each fragment's listener interface because the fragments' onAttach throws when the
 * host lacks it; it also receives gesture callbacks itself.
 */
public class MainActivity extends AppCompatActivity implements BTConnectionFragment.OnFragmentInteractionListener,
                                                                SequencesFragment.OnFragmentInteractionListener,
                                                                    MacroPlayingFragment.OnFragmentInteractionListener,
                                                                        MacroTechnicalFragment.OnFragmentInteractionListener,
                                                                            GestureDetector.OnGestureListener,
                                                                                HelpFragment.OnFragmentInteractionListener,
                                                                                    MacroChoixPosteFragment.OnFragmentInteractionListener{


    public static final String MAINACTIVITY_TAG = "MAIN_ACTIVITY";
    public FragmentManager fragmentManager;
    /**
     * Transaction begun in onCreate and committed only on a first launch; a transaction can be
     * committed only once, so replaceFragments opens its own.
     */
    public FragmentTransaction fragmentTransaction;

    /*****************************************************************************************************************
     * BLUETOOTH CONNECTION ATTRIBUTES
     *****************************************************************************************************************/
    public BTCommunicationService mBTConnection;
    /**
     * True from onServiceConnected until onServiceDisconnected or the unbind in onStop.
     */
    private boolean mBounded;

    /*****************************************************************************************************************
     * MULTI-TOUCH CONTROLS ATTRIBUTES
     *****************************************************************************************************************/
    private GestureDetector gestureDetector;
    /**
     * Shown while the help panel is hidden; onFling always sets it opposite to the panel.
     */
    private View txt_InstructionsHelp; //Little instructions text while holding down to get help

    /*****************************************************************************************************************
     *    OVERRIDED METHODS
     *****************************************************************************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();

        //start bluetooth
        startBluetooth();

        //At first only add the help fragment
        if (savedInstanceState == null) {
                // Only on a fresh start: after recreation the fragment manager restores the
                // fragments already present, so adding here as well would stack a second help
                // fragment.
                HelpFragment helpFragment = new HelpFragment();
                fragmentTransaction.add(R.id.fragment_container, helpFragment);
                fragmentTransaction.commit();
        }

        // Looked up after setContentView, which must run first for findViewById to find it.
        txt_InstructionsHelp = findViewById(R.id.helpInstructions_layout);


        //Initiate multi-touch controller
        gestureDetector = new GestureDetector(this, this);

        //Make sure to be notified whenever bluetooth state changes
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Paired with unregisterReceiver in onDestroy, so the receiver stays registered while the
        // activity is stopped.
        this.registerReceiver(mReceiver, filter);
    }

    public void startBluetooth() {
        // onActivityResult handles results that carry BluetoothCommunication.REQUEST_ENABLE_BT.
        BluetoothCommunication.setupBluetooth(MainActivity.this);
    }

    //Switch a fragment with another, adding the new one to the stack
    public void replaceFragments(Class fragmentClass , int container , String TAG) {
        Fragment newFrag = null;
        try {
            // fragmentClass needs a public no-argument constructor; if instantiation throws, the
            // exception is only printed and newFrag stays null.
            newFrag = (Fragment) fragmentClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // TAG must not be null. An empty string adds the fragment without a tag, so
        // findFragmentByTag cannot find it later. BTConnectionFragment is added under FRAGMENT_TAG
        // for the lookups in this class.
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        //Add the fragment to the container
        if(TAG.isEmpty())transaction.replace(container, newFrag);
        else transaction.replace(container, newFrag, TAG);
        // Records the swap on the back stack, but onBackPressed is empty, so the back key never
        // pops it.
        transaction.addToBackStack(null);
        // The bluetooth receiver calls this while the activity may be stopped, after its state
        // was saved, so a plain commit would throw there.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Binds the bluetooth service, the pair of onStop's unbind; onServiceConnected then sets
     * mBTConnection.
     */
    @Override
    protected void onStart() {
        super.onStart();
        bindService(new Intent(this, BTCommunicationService.class), mConnection, BIND_AUTO_CREATE);
    }

    protected void onStop() {
        super.onStop();
        // Skips unbinding when the connection never completed or the service has already
        // disconnected.
        if(mBounded) {
            unbindService(mConnection);
            mBounded = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(mReceiver);
    }

    //Called when a startActivityForResult() is called and after finishing it
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Logs resultCode, not requestCode.
        Log.e(MAINACTIVITY_TAG, "Got request code : "+resultCode);

        //Called from bluetooth check
        if(requestCode == BluetoothCommunication.REQUEST_ENABLE_BT)
        {
            //Bluetooth is on
            if(resultCode == RESULT_OK){
                // Reloads only when a fragment with BTConnectionFragment's tag is found and
                // currently visible; otherwise the result is ignored.
                final BTConnectionFragment curFragment = (BTConnectionFragment) fragmentManager.findFragmentByTag(BTConnectionFragment.FRAGMENT_TAG);
                if (curFragment != null && curFragment.isVisible()) {
                    curFragment.loadBTDevicesList();
                }
            }

            //Bluetooth was not turned on
            if(resultCode == RESULT_CANCELED) {
                final BTConnectionFragment curFragment = (BTConnectionFragment) fragmentManager.findFragmentByTag(BTConnectionFragment.FRAGMENT_TAG);
                if (curFragment != null && curFragment.isVisible()) {
                    // Reports that bluetooth stayed off, and only on that same screen.
                    curFragment.setInfoMessage("Veuillez activer votre bluetooth");
                }
            }
        }
    }

    //Back navigation is disabled
    @Override
    public void onBackPressed() {
    }

    /********************************************************************************************************************************
     * CAESAR BLUETOOTH COMMUNICATION
     ********************************************************************************************************************************/

    /******************************************************************************
     * Defines callbacks for service binding, passed to bindService()
     ******************************************************************************/
    public ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // service disconnected
            mBounded = false;
            // Cleared so code reading mBTConnection can see the service is gone.
            // onServiceDisconnected comes when the service's process is lost, not from
            // unbindService.
            mBTConnection = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // We've bound to LocalService, cast the IBinder and get LocalService instance
            mBounded = true;
            // Assumes the binder that BTCommunicationService returns is its LocalBinder, which
            // holds for a service running in this process.
            BTCommunicationService.LocalBinder mLocalBinder = (BTCommunicationService.LocalBinder)service;
            mBTConnection = mLocalBinder.getServerInstance();
        }
    };

    /**
     * Indexes of the last selected terrain and macro, with -1 meaning none. The fragments read
     * them in onCreateView to restore selection when their views are rebuilt. These are plain
     * fields, so they return to -1 whenever the activity is recreated.
     */
    public int currIdxTerrainSelected = -1;
    public int currIdxMacroSelected = -1;

    /******************************************************************************
     * mReceiver : BroadcastReceiver to follow the bluetooth adapter state
     ******************************************************************************/
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            //If bluetooth is being turned off or on
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // ERROR is the fallback when the extra is missing, and it lands in the default
                // branch.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (state) {
                    // The adapter is fully on: refresh the device list if the bluetooth screen is
                    // showing.
                    case BluetoothAdapter.STATE_ON: {
                        //Update the enabled bluetooth data if any changes occurs
                        final BTConnectionFragment curFragment = (BTConnectionFragment) fragmentManager.findFragmentByTag(BTConnectionFragment.FRAGMENT_TAG);
                        if (curFragment != null && curFragment.isVisible()) {
                            curFragment.loadBTDevicesList();
                        }
                        break;
                    }
                    // Reacts as soon as the adapter starts turning off, not at STATE_OFF. It
                    // replaces whatever is in fragment_container with the bluetooth screen under
                    // its tag, so the lookups above can find it. STATE_OFF and STATE_TURNING_ON
                    // fall to default and are ignored.
                    case BluetoothAdapter.STATE_TURNING_OFF: {
                        replaceFragments(BTConnectionFragment.class, R.id.fragment_container, BTConnectionFragment.FRAGMENT_TAG);
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    };

    /********************************************************************************************************************************
     * CAESAR BLUETOOTH COMMUNICATION: END
     ********************************************************************************************************************************/


    /******************************************************************************  ******************************************************************************
     * HELP PANEL : Control the help panel pushdown and pull up
     ****************************************************************************** ******************************************************************************/
    @Override
    public boolean onFling(MotionEvent firstEvent, MotionEvent secondEvent, float speedX, float speedY) {
        // Pixel threshold on vertical travel between the down event and the up event; horizontal
        // travel is not checked. Example: down at y=400 and up at y=330 is 70 upward, which is
        // over 50, so the panel opens; a 30 pixel move matches neither branch.
        final int SWIPE_MIN_DISTANCE = 50;

        //Slide up to display the help panel
        if (firstEvent.getY() - secondEvent.getY() > SWIPE_MIN_DISTANCE) {
            View menu = findViewById(R.id.help_layout);
            // Acts only while the panel is hidden, so a second upward swipe does not replay the
            // animation.
            if (menu.getVisibility() == View.GONE) {

                //Display the help panel and hide the little text instructions
                menu.startAnimation(AnimationUtils.loadAnimation(MainActivity.this,
                        R.anim.slide_up));
                menu.setVisibility(View.VISIBLE);
                txt_InstructionsHelp.setVisibility(View.GONE);

                //Disable interactions
                final BTConnectionFragment curFragment = (BTConnectionFragment) fragmentManager.findFragmentByTag(BTConnectionFragment.FRAGMENT_TAG);
                // Only the bluetooth screen is told that the panel now covers it; no other
                // fragment is notified.
                if (curFragment != null && curFragment.isVisible()) {
                    curFragment.enableInteractions(false);
                }
            }

            return true;
        }
        //Slide down to hide the help panel
        else if (secondEvent.getY() - firstEvent.getY() > SWIPE_MIN_DISTANCE) {
            View menu = findViewById(R.id.help_layout);
            // Mirror of the upward case: acts only while the panel is shown.
            if (menu.getVisibility() == View.VISIBLE) {

                //Hide the help panel and show the little text instructions
                menu.startAnimation(AnimationUtils.loadAnimation(MainActivity.this,
                        R.anim.slide_down));
                menu.setVisibility(View.GONE);
                txt_InstructionsHelp.setVisibility(View.VISIBLE);

                //Enable interactions
                final BTConnectionFragment curFragment = (BTConnectionFragment) fragmentManager.findFragmentByTag(BTConnectionFragment.FRAGMENT_TAG);
                if (curFragment != null && curFragment.isVisible()) {
                    curFragment.enableInteractions(true);
                }
            }

            return true;
        }

        // Every fling is reported as consumed, whether or not it passed the threshold.
        return true;
    }

    /**
     *  GestureDetector.OnGestureListener overrided methods
     */
    @Override
    public boolean onDown(MotionEvent e) {
        // The remaining gesture callbacks do nothing; only onFling drives behaviour.
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent runs only for touches that no view in the layout consumed, so a
        // fling that starts on a view handling touches never reaches the detector.
        return gestureDetector.onTouchEvent(event);
    }

}

/*
 * Inflates the fragment_macro_technical layout and keeps no state besides the host listener
 * reference. onAttach rejects a host context that does not implement OnFragmentInteractionListener
 * with a RuntimeException, and onDetach clears the reference.
 */
package com.dorrolor.vbcit40_configuration.vbcit40;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Panel of the technical macros (MACRO_S1 and MACRO_S2): says the technical macro is running.
 */
public class MacroTechnicalFragment extends Fragment {
    private OnFragmentInteractionListener mListener;

    public MacroTechnicalFragment() {}

    /**
     * Builds the fragment with no argument bundle; the empty constructor must stay public for the
     * framework to recreate it.
     */
    public static MacroTechnicalFragment newInstance() {
        return new MacroTechnicalFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached here, because the fragment manager places it in the container.
        return inflater.inflate(R.layout.fragment_macro_technical, container, false);
    }

    /**
     * OVERRIDEED METHODS
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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

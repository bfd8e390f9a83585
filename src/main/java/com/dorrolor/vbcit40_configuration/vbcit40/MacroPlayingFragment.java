/*
 * Inflates fragment_macro_playing without attaching it, so the fragment manager places the view in
 * the container. Like the other screens, it requires its host context to implement
 * OnFragmentInteractionListener, checked in onAttach, and clears that reference in onDetach.
 */
package com.dorrolor.vbcit40_configuration.vbcit40;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Playing screen shown after submit; its R.id.layout_technical holds the panel of the selected macro.
 */
public class MacroPlayingFragment extends Fragment {
    private OnFragmentInteractionListener mListener;

    public MacroPlayingFragment() {}

    public static MacroPlayingFragment newInstance() {
        return new MacroPlayingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_macro_playing, container, false);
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
            // Throws at attach time, so a host missing the interface fails as soon as the fragment
            // is added.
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

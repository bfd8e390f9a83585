/*
 * Shows the help layout and, when its start button is clicked, asks the host MainActivity to
 * replace what R.id.fragment_container shows with a new BTConnectionFragment. Attaching throws a
 * RuntimeException unless the host context implements OnFragmentInteractionListener, and the
 * stored reference is cleared again on detach.
 */
package com.dorrolor.vbcit40_configuration.vbcit40;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * First screen: how to use the app, and a button that opens the connection screen.
 */
public class HelpFragment extends Fragment {
    private OnFragmentInteractionListener mListener;

    /**
     * The empty public constructor lets the framework recreate the fragment; newInstance passes no
     * arguments either.
     */
    public HelpFragment() {}

    public static HelpFragment newInstance() {
        return new HelpFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_help, container, false);

        //Open the connection screen under the tag MainActivity finds it by
        rootView.findViewById(R.id.button_start).setOnClickListener(new View.OnClickListener() {
            // The cast assumes the host is MainActivity, so any other host throws
            // ClassCastException on click.
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).replaceFragments(BTConnectionFragment.class, R.id.fragment_container, BTConnectionFragment.FRAGMENT_TAG);
            }
        });
        return rootView;
    }

    /**
     * OVERRIDEED METHODS
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that lacks the interface fails here, when the fragment is attached.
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
        // Drops the host reference so the detached fragment no longer holds the activity.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {}
}

/*
 * Shows four selectable entries whose tags are sent over the bluetooth service that MainActivity
 * binds, with at most one entry selected at a time and a submit button that the handlers enable on
 * selection and disable on deselection. onCreateView builds the Macro list from the inflated
 * layout and restores the selection from MainActivity.currIdxMacroSelected. It then wires a click
 * listener on each entry's text view and on the submit button. The selected index lives on the
 * activity rather than in the fragment, so it outlives this view and is shared with
 * SequencesFragment, which writes the same field. Every handler casts getActivity() to
 * MainActivity, so the fragment only works when that activity hosts it.
 */
package com.dorrolor.vbcit40_configuration.vbcit40;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

public class MacroChoixPosteFragment extends Fragment {
    /**
     * Set in onAttach and cleared in onDetach; the interface declares no methods, so the reference
     * only serves the onAttach check.
     */
    private OnFragmentInteractionListener mListener;
    private Button btnSubmit;
    /**
     * Entries in display order; each entry's list index is the value stored in
     * MainActivity.currIdxMacroSelected, so reordering the adds below changes which entry a stored
     * index restores.
     */
    private List<Macro> macrosList;

    public MacroChoixPosteFragment() {}

    public static MacroChoixPosteFragment newInstance() {
        return new MacroChoixPosteFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View rootView = inflater.inflate(R.layout.fragment_macro_choix_poste, container, false);
        //Button
        btnSubmit = rootView.findViewById(R.id.button_valider);


        macrosList = new ArrayList<>();
        // Index 0. Each Macro pairs the tag sent over bluetooth with the text view that takes
        // clicks and its shadow view, and both ids must exist in fragment_macro_choix_poste.
        macrosList.add(new Macro("MACRO_PosteCHEF",
                rootView.findViewById(R.id.textView_posteChoix1),
                rootView.findViewById(R.id.shadowMacro_posteChoix1)));

        macrosList.add(new Macro("MACRO_PosteTIREUR",
                rootView.findViewById(R.id.textView_posteChoix2),
                rootView.findViewById(R.id.shadowMacro_posteChoix2)));

        macrosList.add(new Macro("MACRO_PostePILOTE",
                rootView.findViewById(R.id.textView_posteChoix3),
                rootView.findViewById(R.id.shadowMacro_posteChoix3)));

        macrosList.add(new Macro("MACRO_PosteEquipage",
                rootView.findViewById(R.id.textView_posteChoix4),
                rootView.findViewById(R.id.shadowMacro_posteChoix4)));

        /**
         * On click on one macro : deselect all the others and select this one
         */
        final int currIdxMacroSelected = ((MainActivity) getActivity()).currIdxMacroSelected;

        //If a macro is already selected, then enable submit button
        if(currIdxMacroSelected != -1) enableBtnSubmit(true);

        //Restore the previously selected macro
        for(int i=0; (i<macrosList.size()) && (currIdxMacroSelected!=-1); i++) {
            // Runs only when an index is stored; otherwise the loop condition fails at once and
            // every entry keeps its initial state. Example: a stored index of 2 selects the PILOTE
            // entry and deselects the other three. A stored index of 4 or more matches no entry
            // and leaves all four deselected.
            macrosList.get(i).setSelected(currIdxMacroSelected==i ?  true : false);
        }

        /** Adding listener or each buttons**/
        for(int i=0; i<macrosList.size(); i++) {


            // Copied into final locals because the anonymous listener can capture only final
            // variables; finalI is this entry's list index.
            final Macro currMacro = macrosList.get(i);
            final int finalI = i;
            currMacro.getTextView().setOnClickListener(new View.OnClickListener() {
                // Toggles the selection. Any current selection is cleared first. A click on a
                // different entry then selects it, stores its index and sends its tag. A click on
                // the selected entry leaves nothing selected, stores -1 and sends the tag with
                // _UNSELECTED appended. Example: with TIREUR selected, a click on CHEF sends
                // MACRO_PosteCHEF, and a second click on CHEF sends MACRO_PosteCHEF_UNSELECTED.
                @Override
                public void onClick(View v) {

                    //Get current selected macro, if any
                    Macro macroSelected = getMacroSelected();

                    //If so, unselect it (cause we may change for a new or not )
                    if (macroSelected != null) macroSelected.setSelected(false);

                    //If not already selected
                    if (macroSelected != currMacro){
                        //Select it
                        currMacro.setSelected(true);

                        //Enable submit btn
                        enableBtnSubmit(true);

                        //Remember which btn is selected
                        ((MainActivity) getActivity()).currIdxMacroSelected = finalI;

                        //send send info to caesar
                        ((MainActivity) getActivity()).mBTConnection.sendMessage(currMacro.getTAG());
                    }

                    //Otherwise it is already select so we remove the selection
                    else {
                        //Deselect it
                        enableBtnSubmit(false);
                        ((MainActivity) getActivity()).currIdxMacroSelected = -1;

                        //send send info to caesar
                        ((MainActivity) getActivity()).mBTConnection.sendMessage(currMacro.getTAG()+"_UNSELECTED");
                    }
                }
            });
        }


        /****************
         * SUBMIT - BUTTON
         ***************/
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sends BTN_SUBMIT only while an entry is selected; a click with nothing selected
                // does nothing. The entry's tag went out when it was selected, so this message
                // carries no tag.
                final Macro macroSelected = getMacroSelected();
                if (macroSelected != null) {
                    //send send info to caesar
                    ((MainActivity) getActivity()).mBTConnection.sendMessage("BTN_SUBMIT");
                }
            }
        });

        return rootView;
    }

    /**
     * Switches the button between its submit wording in black and its prompt wording in grey, and
     * sets its enabled state to match. If onCreateView has not yet found the button, it logs and
     * returns without any change.
     */
    public void enableBtnSubmit(boolean enable) {
        if(btnSubmit == null){
            Log.e("ContentValues", "Button submit not found");
            return;
        }

        if(enable) {
            btnSubmit.setText(R.string.submit_btn_txt);
            btnSubmit.setTextColor(getResources().getColor(R.color.black));
        }else {
            btnSubmit.setText(R.string.select_a_sequence_txt);
            btnSubmit.setTextColor(getResources().getColor(R.color.grey_unclickable));
        }
        btnSubmit.setEnabled(enable);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Linear scan that returns the first selected entry, or null. The click handler and the
     * restore loop leave at most one entry selected, so the first match is the only one.
     */
    public Macro getMacroSelected() {
        for(int i=0; i<macrosList.size(); i++) {
            Macro aux = macrosList.get(i);
            if(aux.isSelected()) return aux;
        }
        return null;
    }

    /**
     * OVERRIDEED METHODS
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws when the host does not implement the listener interface, so a wrong host fails at
        // attach time and not later.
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
        // Dropped so the detached fragment keeps no reference to the activity.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {}
}

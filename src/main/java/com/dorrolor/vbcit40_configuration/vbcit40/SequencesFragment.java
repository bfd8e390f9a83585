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

/**
 * <p>A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link SequencesFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link SequencesFragment#newInstance} factory method to
 * create an instance of this fragment.</p>
 */
public class SequencesFragment extends Fragment {
    private static final String TAG = "SEQUENCES_FRAGMENT";
    private OnFragmentInteractionListener mListener;
    private Button btnSubmit;
    /**
     * Macro and terrain selections are independent, so one of each can be selected at the same
     * time.
     */
    private List<Macro> macrosList;
    private List<Terrain> terrainsList;

    public SequencesFragment() {
    }

    public static SequencesFragment newInstance() {
        return new SequencesFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_sequences, container, false);

        //Button
        btnSubmit = rootView.findViewById(R.id.button_valider);


        // List order defines the stored index: 0 is MACRO_S1 through 3 is MACRO_S4. Reordering
        // changes what a stored index restores.
        macrosList = new ArrayList<>();
        macrosList.add(new Macro("MACRO_S1",
                rootView.findViewById(R.id.textView_cab),
                rootView.findViewById(R.id.shadowMacro_cab)));

        macrosList.add(new Macro("MACRO_S2",
                rootView.findViewById(R.id.textView_fcs),
                rootView.findViewById(R.id.shadowMacro_fcs)));


        macrosList.add(new Macro("MACRO_S3",
                rootView.findViewById(R.id.textView_fullsao),
                rootView.findViewById(R.id.shadowMacro_full_sao)));

        macrosList.add(new Macro("MACRO_S4",
                rootView.findViewById(R.id.textView_semisao),
                rootView.findViewById(R.id.shadowMacro_semi_sao)));

        /**
         * On click on one macro : deselect all the others and select this one
         */
        final int currIdxMacroSelected = ((MainActivity) getActivity()).currIdxMacroSelected;

        //If a macro is already selected, then enable submit button
        if(currIdxMacroSelected != -1) enableBtnSubmit(true);

        //Restore the previously selected macro
        for(int i=0; (i<macrosList.size()) && (currIdxMacroSelected!=-1); i++) {
            // Runs only when an index is stored. The same field is written by
            // MacroChoixPosteFragment, so its index selects the macro at that position here.
            macrosList.get(i).setSelected(currIdxMacroSelected==i ?  true : false);
        }

        // Order gives currIdxTerrainSelected: 0 is TERRAIN_FORET, 1 TERRAIN_DESERT, 2
        // TERRAIN_NEIGE. Each Terrain reads its images' current drawables as the unselected look,
        // so these must be built before any image is changed.
        terrainsList = new ArrayList<Terrain>();
        terrainsList.add(new Terrain("TERRAIN_FORET", rootView.findViewById(R.id.bg_terrain_foret), rootView.findViewById(R.id.ic_terrain_foret),
                getResources().getDrawable(R.drawable.bg_terrain_foret_enabled), getResources().getDrawable(R.drawable.ic_btn_terrain_foret_enabled)));


        terrainsList.add(new Terrain("TERRAIN_DESERT", rootView.findViewById(R.id.bg_terrain_desert), rootView.findViewById(R.id.ic_terrain_desert),
                getResources().getDrawable(R.drawable.bg_terrain_desert_enabled), getResources().getDrawable(R.drawable.ic_btn_terrain_desert_enabled)));


        terrainsList.add(new Terrain("TERRAIN_NEIGE", rootView.findViewById(R.id.bg_terrain_neige), rootView.findViewById(R.id.ic_terrain_neige),
                getResources().getDrawable(R.drawable.bg_terrain_neige_enabled), getResources().getDrawable(R.drawable.ic_btn_terrain_neige_enabled)));

        //Restore the previously selected terrain
        final int currIdxTerrainSelected = ((MainActivity) getActivity()).currIdxTerrainSelected;
        if(currIdxTerrainSelected != -1) terrainsList.get(currIdxTerrainSelected).setSelected(true);


        /** Adding listener or each buttons**/
        for(int i=0; i<macrosList.size(); i++) {


            final Macro currMacro = macrosList.get(i);
            final int finalI = i;
            currMacro.getTextView().setOnClickListener(new View.OnClickListener() {
                // A click on the selected macro clears it and sends its tag with "_UNSELECTED",
                // e.g. "MACRO_S2_UNSELECTED". A click on another macro moves the selection and
                // sends the plain tag. This needs the bluetooth service to be bound.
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



        /** Adding listener or each buttons**/
        for(int i=0; i<terrainsList.size(); i++) {


            final Terrain currTerrain = terrainsList.get(i);
            final int finalI = i;
            currTerrain.getBgImg().setOnClickListener(new View.OnClickListener() {
                // Clicking the selected terrain clears it and sends its tag with "_UNSELECTED",
                // e.g. "TERRAIN_DESERT_UNSELECTED". Clicking another terrain moves the selection.
                // Unlike macro clicks, terrain clicks leave the submit button alone.
                @Override
                public void onClick(View v) {

                    //Get current selected terrain
                    Terrain terrainSelected = getTerrainSelected();

                    //If there is already a selected terrain but is not the same one as we clicked
                    if (terrainSelected != null && terrainSelected != currTerrain) terrainSelected.setSelected(false);

                    //If not already selected
                    if (terrainSelected != currTerrain){
                        //Select it
                        currTerrain.setSelected(true);

                        //Remember which btn is selected
                        ((MainActivity) getActivity()).currIdxTerrainSelected = finalI;

                        //send send info to caesar
                        ((MainActivity) getActivity()).mBTConnection.sendMessage(currTerrain.getTAG());
                    }

                    //Otherwise it is already select so we remove the selection
                    else {
                        //Deselect it
                        currTerrain.setSelected(false);
                        ((MainActivity) getActivity()).currIdxTerrainSelected = -1;

                        //send send info to caesar
                        ((MainActivity) getActivity()).mBTConnection.sendMessage(currTerrain.getTAG()+"_UNSELECTED");
                    }
                }
            });
        }

        /****************
         * SUBMIT - BUTTON
         ***************/
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            // Acts only while a macro is selected. The playing screen replaces the main container
            // first, and the panel transaction for R.id.layout_technical is committed after it;
            // the two run in commit order. MACRO_S1 and MACRO_S2 open the technical fragment,
            // MACRO_S3 the position choice, and MACRO_S4 no panel.
            @Override
            public void onClick(View v) {

                final Macro macroSelected = getMacroSelected();
                if (macroSelected != null) {
                    ((MainActivity) getActivity()).replaceFragments(MacroPlayingFragment.class,  R.id.fragment_container, "");

                    //send send info to caesar
                    ((MainActivity) getActivity()).mBTConnection.sendMessage("BTN_SUBMIT");

                    //Open the technical panel matching the selected macro
                    if(macroSelected.getTAG() == "MACRO_S1") {
                        ((MainActivity) getActivity()).replaceFragments(MacroTechnicalFragment.class, R.id.layout_technical,  "");
                    }

                    if(macroSelected.getTAG() == "MACRO_S2") {
                        ((MainActivity) getActivity()).replaceFragments(MacroTechnicalFragment.class, R.id.layout_technical,  "");
                    }

                    if(macroSelected.getTAG() == "MACRO_S3") {
                        ((MainActivity) getActivity()).replaceFragments(MacroChoixPosteFragment.class, R.id.layout_technical,  "");
                    }

                    if(macroSelected.getTAG() == "MACRO_S4") {
                    }


                }
            }
        });

        return rootView;
    }

    /**
     * Returns early with a log if called before onCreateView has found the button. Enabled shows
     * the submit text in black; disabled shows the selection prompt in grey.
     */
    public void enableBtnSubmit(boolean enable) {
        if(btnSubmit == null){
            Log.e(TAG, "Button submit not found");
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
     * Returns the first selected macro, or null when none is. The click handlers keep at most one
     * selected.
     */
    public Macro getMacroSelected() {
        for(int i=0; i<macrosList.size(); i++) {
            Macro aux = macrosList.get(i);
            if(aux.isSelected()) return aux;
        }
        return null;
    }

    /**
     * Returns the first selected terrain, or null when none is. The click handlers keep at most
     * one selected.
     */
    public Terrain getTerrainSelected() {
        for(int i=0; i<terrainsList.size(); i++) {
            Terrain aux = terrainsList.get(i);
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

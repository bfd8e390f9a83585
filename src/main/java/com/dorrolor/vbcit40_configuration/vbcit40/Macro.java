package com.dorrolor.vbcit40_configuration.vbcit40;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One macro choice: its text view and a shadow image that shows while the macro is selected.
 */
public class Macro {
    private String TAG;
    private TextView textView;
    private ImageView shadow;
    private boolean isSelected;

    public Macro(String TAG, TextView textView, ImageView shadow) {
        this.TAG = TAG;
        this.textView = textView;
        this.shadow = shadow;
        setSelected(false);
    }

    public String getTAG() {
        return TAG;
    }

    public TextView getTextView() {
        return textView;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Updates the flag and the shadow together, so the shadow always matches isSelected.
     */
    public void setSelected(boolean setSelected) {
        isSelected = setSelected;
        shadow.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
    }
}

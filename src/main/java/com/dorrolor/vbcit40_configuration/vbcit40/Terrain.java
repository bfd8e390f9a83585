/*
 * Binds a terrain tag to a background image and a button image, and swaps both between their
 * layout drawables and a pair of selected drawables whenever the selection flag is set.
 */
package com.dorrolor.vbcit40_configuration.vbcit40;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class Terrain {
    private ImageView bgImg;
    private ImageView btnImg;
    private boolean isSelected;
    private String TAG;
    private Drawable bgImgBase;
    private Drawable bgImgSelected;
    private Drawable btnImgBase;
    private Drawable btnImgSelected;

    public Terrain(String TAG, ImageView bgImg, ImageView btnImg, Drawable bgImgSelected, Drawable btnImgSelected) {
        this.isSelected = false;
        this.TAG = TAG;
        this.bgImg = bgImg;
        this.btnImg = btnImg;
        this.bgImgSelected = bgImgSelected;
        this.btnImgSelected = btnImgSelected;

        // Captures what the views show at construction as the unselected look, so
        // setSelected(false) restores whatever the layout gave them; both views must be non-null
        // here.
        this.bgImgBase = this.bgImg.getDrawable();
        this.btnImgBase = this.btnImg.getDrawable();
    }

    public String getTAG() {
        return TAG;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public ImageView getBgImg() {
        return bgImg;
    }

    public ImageView getBtnImg() {
        return btnImg;
    }

    /**
     * Sets the flag and both images together; passing the current value only reapplies the same
     * drawables.
     */
    public void setSelected(boolean setSelected) {
        isSelected = setSelected;

        if(isSelected){
            bgImg.setImageDrawable(bgImgSelected);
            btnImg.setImageDrawable(btnImgSelected);
        }
        else  {
            bgImg.setImageDrawable(bgImgBase);
            btnImg.setImageDrawable(btnImgBase);
        }
    }

}

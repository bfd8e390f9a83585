/*
 * Each test starts already connected, on the sequences screen, and checks both what the screen
 * shows and the exact string each tap writes to the socket. tap clicks, idles the looper and
 * returns only what was sent since the last read, so every call sees just its own tap's bytes, and
 * an empty string when the tap sent nothing. Selection is checked through shadow visibility for
 * macros and through swapped drawables for terrains.
 */
package com.dorrolor.vbcit40_configuration.vbcit40;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

/** Sequences, terrain and crew-position screens, the playing screen and its panels. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * A field initialiser runs once per test instance, so each test connects its own activity.
     */
    private final MainActivity activity = AppHost.connected();

    private String tap(int id) throws IOException {
        activity.findViewById(id).performClick();
        AppHost.idle();
        return AppHost.sent();
    }

    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private Button submit() {
        return activity.findViewById(R.id.button_valider);
    }

    /**
     * Returns the fragment in the given container, or null when there is none; the panel check
     * relies on that null.
     */
    private Fragment in(int container) {
        return activity.fragmentManager.findFragmentById(container);
    }

    @Test
    public void tappingAMacroSelectsItAndTappingItAgainClearsIt() throws IOException {
        // With nothing selected, submit starts disabled.
        assertFalse(submit().isEnabled());
        assertEquals("MACRO_S2", tap(R.id.textView_fcs));
        assertTrue(shown(R.id.shadowMacro_fcs));
        assertTrue(submit().isEnabled());
        assertEquals(activity.getString(R.string.submit_btn_txt), submit().getText().toString());

        assertEquals("MACRO_S1", tap(R.id.textView_cab));
        // Selecting a second macro clears the first, so only one macro shadow shows at a time.
        assertFalse(shown(R.id.shadowMacro_fcs));
        assertTrue(shown(R.id.shadowMacro_cab));

        // A second tap on the selected macro sends its name plus _UNSELECTED, disables submit and
        // puts the prompt text back on it.
        assertEquals("MACRO_S1_UNSELECTED", tap(R.id.textView_cab));
        assertFalse(shown(R.id.shadowMacro_cab));
        assertFalse(submit().isEnabled());
        assertEquals(activity.getString(R.string.select_a_sequence_txt), submit().getText().toString());
    }

    @Test
    public void tappingATerrainSelectsItAndTappingItAgainClearsIt() throws IOException {
        ImageView desert = activity.findViewById(R.id.bg_terrain_desert);
        Drawable desertBase = desert.getDrawable();
        assertEquals("TERRAIN_DESERT", tap(R.id.bg_terrain_desert));
        // A selected terrain gets a different background drawable, so a new drawable object stands
        // for the selected state.
        assertNotSame(desertBase, desert.getDrawable());

        ImageView snowIcon = activity.findViewById(R.id.ic_terrain_neige);
        Drawable snowIconBase = snowIcon.getDrawable();
        assertEquals("TERRAIN_NEIGE", tap(R.id.bg_terrain_neige));
        // Choosing snow gives desert its base drawable back, so only one terrain is selected at a
        // time; a terrain alone doesn't enable submit.
        assertSame(desertBase, desert.getDrawable());
        assertNotSame(snowIconBase, snowIcon.getDrawable());
        assertFalse(submit().isEnabled());

        assertEquals("TERRAIN_NEIGE_UNSELECTED", tap(R.id.bg_terrain_neige));
        assertSame(snowIconBase, snowIcon.getDrawable());
    }

    @Test
    public void storedMacroAndTerrainAreSelectedWhenTheScreenIsBuiltAgain() throws IOException {
        tap(R.id.textView_fullsao);
        tap(R.id.bg_terrain_desert);
        // The sequences screen is rebuilt from scratch; the checks expect the stored macro and
        // terrain to be selected again. The desert tap sending _UNSELECTED shows the terrain was
        // still held as selected.
        activity.replaceFragments(SequencesFragment.class, R.id.fragment_container, "");
        AppHost.idle();
        assertTrue(shown(R.id.shadowMacro_full_sao));
        assertFalse(shown(R.id.shadowMacro_cab));
        assertTrue(submit().isEnabled());
        assertEquals("TERRAIN_DESERT_UNSELECTED", tap(R.id.bg_terrain_desert));
    }

    @Test
    public void submitWithNothingSelectedSendsNothing() throws IOException {
        // Submit is disabled here, so the tap sends nothing and the sequences screen stays.
        assertEquals("", tap(R.id.button_valider));
        assertTrue(in(R.id.fragment_container) instanceof SequencesFragment);
    }

    @Test
    public void submitOpensThePlayingScreenWithThePanelOfTheSelectedMacro() throws IOException {
        int[] macros = {R.id.textView_semisao, R.id.textView_cab, R.id.textView_fcs, R.id.textView_fullsao};
        // The arrays run in parallel: each macro is paired with the panel expected in
        // layout_technical after submit, and semisao expects none.
        Class<?>[] panels = {null, MacroTechnicalFragment.class, MacroTechnicalFragment.class, MacroChoixPosteFragment.class};
        for (int i = 0; i < macros.length; i++) {
            // After a submit the playing screen fills the container, so each round rebuilds the
            // sequences screen before tapping the next macro.
            activity.replaceFragments(SequencesFragment.class, R.id.fragment_container, "");
            AppHost.idle();
            tap(macros[i]);
            assertEquals("BTN_SUBMIT", tap(R.id.button_valider));
            assertTrue(in(R.id.fragment_container) instanceof MacroPlayingFragment);
            Fragment panel = in(R.id.layout_technical);
            // Mapping a missing panel to null lets the semisao round check that no panel was
            // added.
            assertEquals(panels[i], panel == null ? null : panel.getClass());
        }
    }

    @Test
    public void crewPositionIsSelectedClearedAndSubmitted() throws IOException {
        tap(R.id.textView_fullsao);
        // Submitting FULL SAO opens the playing screen with the crew-position panel, whose choices
        // are tapped next.
        tap(R.id.button_valider);
        assertEquals("MACRO_PosteCHEF", tap(R.id.textView_posteChoix1));
        assertEquals("MACRO_PosteCHEF_UNSELECTED", tap(R.id.textView_posteChoix1));
        // With the position cleared, submit sends nothing, as it does on the sequences screen.
        assertEquals("", tap(R.id.button_valider));
        assertEquals("MACRO_PosteEquipage", tap(R.id.textView_posteChoix4));
        assertTrue(shown(R.id.shadowMacro_posteChoix4));
        assertEquals("BTN_SUBMIT", tap(R.id.button_valider));
    }
}

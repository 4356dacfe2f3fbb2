/*
 * Drives the rate-prompt decision of AppPreferences through its vote and favourite counters, its
 * thresholds and its stored rate state, using the app's own preferences object.
 */
package com.valmedor.funnyjokes.data.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valmedor.funnyjokes.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RatePromptTest {

    /** The rate prompt is due once favourites, up-votes or the up-vote share reach their thresholds, unless rated or declined. */
    @Test
    public void shouldAskForRate() {
        AppPreferences prefs = (AppPreferences) MyApplication.getComponent(RuntimeEnvironment.getApplication()).getManager();
        assertFalse(prefs.shouldAskForRate());
        // The record methods return the new running count.
        assertEquals(1, prefs.recordUpVote());
        assertEquals(2, prefs.recordUpVote());
        assertEquals(1, prefs.recordDownVote());
        assertFalse(prefs.shouldAskForRate());
        assertEquals(3, prefs.recordUpVote());
        // Three up-votes meet the default up-vote threshold, where two did not.
        assertTrue(prefs.shouldAskForRate());

        prefs.setUpVoteThreshold(10);
        assertFalse(prefs.shouldAskForRate());
        prefs.setRatioThreshold(0.75f);
        // 3 up of 4 votes is a 0.75 share, which meets the new ratio threshold.
        assertTrue(prefs.shouldAskForRate());
        prefs.recordDownVote();
        // 3 of 5 is 0.6, below the ratio threshold.
        assertFalse(prefs.shouldAskForRate());

        prefs.setFavoriteThreshold(2);
        prefs.recordFavorite();
        assertFalse(prefs.shouldAskForRate());
        assertEquals(2, prefs.recordFavorite());
        // The favourite count reaches 2, the new threshold.
        assertTrue(prefs.shouldAskForRate());
        prefs.setRateState(1);
        assertFalse(prefs.shouldAskForRate());
        prefs.setRateState(2);
        // Rate states 1 and 2 both block the prompt. State 2 is read back by a new AppPreferences
        // over the same prefs, so it must be stored and not only held in memory.
        assertFalse(new AppPreferences(RuntimeEnvironment.getApplication(), prefs.getPrefs()).shouldAskForRate());
        prefs.setRateState(0);
        // State 0 lets the prompt through again.
        assertTrue(prefs.shouldAskForRate());
    }
}

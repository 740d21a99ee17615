/*
 * Robolectric tests for the terms-of-service screen: pressing the yes button stores the acceptance
 * through Utility and opens MainScreen, and a launch after acceptance forwards straight to
 * MainScreen and finishes.
 */
package com.brarotia.youcamera;

import android.content.Intent;

import com.brarotia.youcamera.Utility.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TermOfServicesTest {

    @Test
    public void yesStoresTheAcceptanceAndOpensMainScreen() {
        TermOfServices terms = Robolectric.buildActivity(TermOfServices.class).setup().get();
        // Before any choice, no activity has been started and a back press leaves the screen open.
        assertNull(shadowOf(terms).getNextStartedActivity());
        terms.onBackPressed();
        assertFalse(terms.isFinishing());

        terms.findViewById(R.id.btn_yes).performClick();

        assertEquals("yes", Utility.getTermID(terms));
        assertEquals(MainScreen.class.getName(), shadowOf(terms).getNextStartedActivity().getComponent().getClassName());
        assertTrue(terms.isFinishing());
    }

    @Test
    public void aLaunchAfterAcceptanceForwardsToMainScreen() {
        // The acceptance is stored before the build, because setup() runs the activity's create,
        // start and resume steps, where it is read.
        Utility.setTermsId(RuntimeEnvironment.getApplication(), "YES");
        TermOfServices terms = Robolectric.buildActivity(TermOfServices.class).setup().get();

        Intent next = shadowOf(terms).getNextStartedActivity();
        assertEquals(MainScreen.class.getName(), next.getComponent().getClassName());
        assertTrue(terms.isFinishing());
    }
}

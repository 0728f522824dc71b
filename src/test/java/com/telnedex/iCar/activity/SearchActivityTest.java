/*
 * Opens SearchActivity without any extras, types a key with spaces around it and clicks the search
 * button. The screen must then be finishing with result code 101 and a searchKey extra.
 */
package com.telnedex.iCar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.telnedex.iCar.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    /** Home starts it for result 101; the typed key comes back as result 101 with searchKey. */
    @Test
    public void returnsTheTypedKeyAsResult101() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_search)).setText(" 金融 ");
        // The click alone must set the result and finish the screen, because no looper idling
        // happens before the asserts.
        activity.findViewById(R.id.btn_search).performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(101, shadow.getResultCode());
        // The spaces typed around the key are gone, so the screen returns the trimmed text.
        assertEquals("金融", shadow.getResultIntent().getStringExtra("searchKey"));
    }
}

/*
 * Checks that the XmlInflate screen, built straight from its class, fills its FancyCoverFlow with
 * the model names from MG_GT at position 0 to MG3 at position 4. StandInServer is started once
 * before the test.
 */
package com.telnedex.iCar.SAICCar;

import static org.junit.Assert.assertEquals;

import com.telnedex.iCar.R;

import at.technikum.mti.fancycoverflow.FancyCoverFlow;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class XmlInflateTest {
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    /** The cover-flow page, started by intent (no code starts it), shows the model chooser's covers. */
    @Test
    public void coverFlowPageShowsTheModels() throws Exception {
        // Wi-Fi and a mounted SD card are set before setup(), so the screen is created under these
        // conditions.
        Showrooms.tabletOnWifiWithAnSdCard();
        XmlInflate page = Robolectric.buildActivity(XmlInflate.class).setup().get();
        FancyCoverFlow flow = page.findViewById(R.id.fancyCoverFlow);
        assertEquals("MG_GT", flow.getAdapter().getItem(0));
        assertEquals("MG3", flow.getAdapter().getItem(4));
    }
}

/*
 * Checks the title bar that initWindow adds, using MessageActivity as a screen that calls its
 * five-argument form. After setup() lays the screen out, the test compares window positions of the
 * bar and the message text. It checks the bar's height against the titleHeight dimension and the
 * visibility of the bar's parts. It also checks that tapping back finishes the activity.
 */
package com.telnedex.iCar.saicmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.telnedex.iCar.R;
import com.telnedex.iCar.receiver.MessageActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    /** A screen of the 5-argument initWindow: its title bar sits above its content, back closes it. */
    @Test
    public void initWindowPutsTheTitleBarAboveTheContent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class)
                .putExtra("title", "t-base").putExtra("content", "c-base");
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();

        // The bar belongs to the window, not the content view, so it is found through getWindow().
        View bar = activity.getWindow().findViewById(R.id.item_title);
        assertNotNull(bar);
        View content = activity.findViewById(R.id.tv_message_item);
        int[] barAt = new int[2];
        int[] contentAt = new int[2];
        bar.getLocationInWindow(barAt);
        content.getLocationInWindow(contentAt);
        // getLocationInWindow fills [x, y]; the bar's bottom edge (its y plus its height) must not
        // pass the content's top.
        assertTrue(barAt[1] + bar.getHeight() <= contentAt[1]);
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.titleHeight), bar.getHeight());

        assertEquals("t-base", ((TextView) activity.getWindow().findViewById(R.id.tv_title)).getText().toString());
        // In this form the title and search views are INVISIBLE, so they keep their space, while
        // back stays VISIBLE.
        assertEquals(View.INVISIBLE, activity.getWindow().findViewById(R.id.title).getVisibility());
        assertEquals(View.INVISIBLE, activity.getWindow().findViewById(R.id.search).getVisibility());
        View back = activity.getWindow().findViewById(R.id.back);
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        assertTrue(activity.isFinishing());
    }
}

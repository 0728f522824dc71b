package com.telnedex.iCar.RongWeiCar;

import static com.telnedex.iCar.SAICCar.Showrooms.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import at.technikum.mti.fancycoverflow.FancyCoverFlow;

import com.telnedex.iCar.R;
import com.telnedex.iCar.RongWeiCar.HomepageAcivity.HomepageActivity;
import com.telnedex.iCar.RongWeiCar.welcome.WelcomeActivity;
import com.telnedex.iCar.Wait;

import org.robolectric.Robolectric;

/** The Roewe showroom's screens opened as the app opens them, for the Roewe tests. */
final class Showrooms {
    static final int R350 = 0;
    static final int R550 = 1;
    static final int R750 = 2;
    static final int W5 = 4;
    static final int R360 = 5;

    private Showrooms() {
    }

    /** The entry started by intent, as the help-sales page does; returns the model chooser. */
    static Activity_Home enter() throws InterruptedException {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        return next(Activity_Home.class);
    }

    /** Clicks the cover of the model at this index of BaseConfig.carType. */
    static void choose(Activity_Home chooser, int model) {
        FancyCoverFlow covers = chooser.findViewById(R.id.fancyCoverFlow);
        int position = covers.getSelectedItemPosition();
        position += model - position % 6;
        covers.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        View cover = covers.getSelectedView();
        assertEquals(BaseConfig.carType[model], cover.getContentDescription());
        covers.performItemClick(cover, position, position);
    }

    /** The model's home page, once its packages are downloaded. */
    static HomepageActivity homePage(int model) throws InterruptedException {
        choose(enter(), model);
        HomepageActivity home = next(HomepageActivity.class);
        Wait.forTasks();
        return home;
    }
}

/*
 * Activity_Home subclass that runs the parent's setup, then sets its own layout and fills that
 * layout's FancyCoverFlow with an Adapter_Home.
 */
package com.telnedex.iCar.SAICCar;

import android.os.Bundle;

import at.technikum.mti.fancycoverflow.FancyCoverFlow;

import com.telnedex.iCar.R;

public class XmlInflate extends Activity_Home
{
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This replaces any content view the parent set, so the cover flow has to be looked up
        // after this call.
        setContentView(R.layout.icar_layout_inflate_example);

        FancyCoverFlow fancyCoverFlow = (FancyCoverFlow) findViewById(R.id.fancyCoverFlow);

        fancyCoverFlow.setAdapter(new Adapter_Home(this));

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

}

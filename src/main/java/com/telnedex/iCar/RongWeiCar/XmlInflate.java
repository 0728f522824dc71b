/*
 * Activity_Home subclass that, after the parent's setup, swaps in a layout holding a
 * FancyCoverFlow and fills it from an Adapter_Home built with this activity.
 */
package com.telnedex.iCar.RongWeiCar;

import android.os.Bundle;

import at.technikum.mti.fancycoverflow.FancyCoverFlow;

import com.telnedex.iCar.R;

public class XmlInflate extends Activity_Home {

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_inflate_example);
		FancyCoverFlow fancyCoverFlow = (FancyCoverFlow) findViewById(R.id.fancyCoverFlow);
		Adapter_Home adapter_Home=new Adapter_Home(this);
		fancyCoverFlow.setAdapter(adapter_Home);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}

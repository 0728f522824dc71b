/*
 * Shows a screen with two tappable rows; tapping one stores a number in the static App.carType and
 * starts one of two different WelcomeActivity classes. onCreateView inflates the layout, then
 * initView looks up the rows and initEvent attaches one shared listener, so initView must run
 * first or initEvent would call methods on null fields.
 */
package com.telnedex.iCar.saicmobile.sale;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.telnedex.iCar.R;
import com.telnedex.iCar.SAICCar.welcome.WelcomeActivity;
import com.telnedex.iCar.saicmobile.App;

public class HelpSalesFragment extends Fragment{

	private View view;
	private RelativeLayout rl_mg_help_sale;
	private RelativeLayout rl_rongwei_help_sale;

	/**
	 * One listener serves both rows and branches on the clicked view's id; carType (2 or 3) is
	 * assigned before startActivity, so it already holds the new value when the next activity
	 * starts.
	 */
	View.OnClickListener viewClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rl_mg_help_sale:
				App.carType = 2;
				Intent intent1 = new Intent(getActivity(), WelcomeActivity.class);
				startActivity(intent1);
				break;
			case R.id.rl_rongwei_help_sale:
				App.carType = 3;
				Intent intent = new Intent(getActivity(),
						com.telnedex.iCar.RongWeiCar.welcome.WelcomeActivity.class);
				startActivity(intent);
				break;

			default:
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null parent means the container's layout params are not applied to the
		// root view.
		view = inflater.inflate(R.layout.fragment_help_sales, null);
		initView();
		initEvent();
		return view;
	}

	private void initView() {
		rl_mg_help_sale = (RelativeLayout) view
				.findViewById(R.id.rl_mg_help_sale);
		rl_rongwei_help_sale = (RelativeLayout) view
		.findViewById(R.id.rl_rongwei_help_sale);
	}
	private void initEvent() {
		
		rl_mg_help_sale.setOnClickListener(viewClick);
		rl_rongwei_help_sale.setOnClickListener(viewClick);
	}

}

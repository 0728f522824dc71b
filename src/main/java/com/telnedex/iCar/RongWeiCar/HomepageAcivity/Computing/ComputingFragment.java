package com.telnedex.iCar.RongWeiCar.HomepageAcivity.Computing;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.telnedex.iCar.RongWeiCar.utils.LoaderUrl;

/** The calculator page in a web view, as the MG module shows it. */
public class ComputingFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		WebView webView = new WebView(getActivity());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(LoaderUrl.getUrlDetail());
		return webView;
	}
}

package org.lanreren.core;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telnedex.iCar.R;
import com.telnedex.iCar.saicmobile.BaseActivity;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResCourse;
import com.telnedex.iCar.saicmobile.util.FileUtils;

import java.io.File;

import org.lanreren.core.views.HeaderBack;

/**
 * The base of the PDF course viewer. It reads the extras "url" and "rescourse" and hands them to
 * isLocalPdfExisits, where the viewer fetches the file; initDocument then shows the file
 * VideoCache/&lt;last segment of the URL&gt; page under page, with the back bar (HeaderBack) that a
 * tap on the pages shows or hides. Being a BaseActivity, it gives the viewer the network state,
 * isPad and Toast.
 */
public abstract class BaseViewerActivity extends BaseActivity {
	private DecodeService decodeService;
	private HeaderBack headerBack;
	private String url;
	private ResCourse course;

	protected abstract DecodeService createDecodeService();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		decodeService = createDecodeService();
		url = getIntent().getStringExtra("url");
		course = (ResCourse) getIntent().getSerializableExtra("rescourse");
		isLocalPdfExisits(url, course);
	}

	/** Where the viewer finds the file, locally or else through getNetworkPdf. */
	protected void isLocalPdfExisits(String url, ResCourse course) {
		getNetworkPdf(url, course);
	}

	/** Where the viewer downloads the file, then calls initDocument. */
	protected void getNetworkPdf(String url, ResCourse course) {
	}

	protected void initDocument() {
		setContentView(R.layout.activity_pdf_viewer);
		decodeService.open(Uri.fromFile(new File(FileUtils.getSaveImgPath(this, "VideoCache")
				+ url.substring(url.lastIndexOf('/') + 1))));
		LinearLayout pages = (LinearLayout) findViewById(R.id.pdf_pages);
		for (int i = 0; i < decodeService.getPageCount(); i++) {
			ImageView page = new ImageView(this);
			page.setAdjustViewBounds(true);
			page.setImageBitmap(decodeService.decodePage(i, mScreenWidth));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 0, 0, 8);
			pages.addView(page, params);
		}
		headerBack = new HeaderBack(this, course);
		((FrameLayout) findViewById(R.id.pdf_frame)).addView(headerBack);
		pages.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				headerBack.toggleZoomControls();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		decodeService.recycle();
	}
}

package org.lanreren.core;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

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
		// A page is decoded only when the list is about to show it; a page scrolled away gives its
		// view, and so its bitmap, to the next page shown.
		ListView pages = (ListView) findViewById(R.id.pdf_pages);
		pages.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return decodeService.getPageCount();
			}

			@Override
			public Object getItem(int position) {
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView page = convertView == null ? new ImageView(BaseViewerActivity.this) : (ImageView) convertView;
				page.setAdjustViewBounds(true);
				page.setImageBitmap(decodeService.decodePage(position, mScreenWidth));
				return page;
			}
		});
		headerBack = new HeaderBack(this, course);
		((FrameLayout) findViewById(R.id.pdf_frame)).addView(headerBack);
		pages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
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

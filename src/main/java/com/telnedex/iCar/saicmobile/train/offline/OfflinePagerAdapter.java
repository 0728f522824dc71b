/*
 * Builds one page view per notice up front for a pager: each page shows the title on a
 * half-transparent black band over a default bitmap. For notices whose train id is not
 * Long.MIN_VALUE, it also starts downloading the notice image and makes the page clickable. The
 * download callback finds its slot in bitmaps through the ImageView id, stores the downloaded
 * bitmap there, or the decoded default drawable if the result is null, and shows it.
 * instantiateItem and destroyItem add and remove the cached page views, and isViewFromObject
 * compares identity because each page view is its own key object.
 */
package com.telnedex.iCar.saicmobile.train.offline;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnedex.iCar.R;
import com.telnedex.iCar.saicmobile.imagelazyload.ImageDownloader;
import com.telnedex.iCar.saicmobile.imagelazyload.OnImageDownload;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResListTrainingNotice;
import com.telnedex.iCar.saicmobile.json.model.Icar.ResMicroCourse;
import com.telnedex.iCar.saicmobile.util.FileUtils;
import com.telnedex.iCar.saicmobile.util.ImageUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class OfflinePagerAdapter extends PagerAdapter{
	/**
	 * Default drawable for each page, read by page index in initViews.
	 */
	int[] res = new int[] {
			R.drawable.noticedefault,
			R.drawable.noticedefault,
			R.drawable.noticedefault,
			R.drawable.noticedefault };

	Context context = null;
	List<ResListTrainingNotice.Notice> notices;
	LayoutInflater inflater = null;
	/**
	 * Pages built once in initViews and kept for the adapter's lifetime; the pager adds and
	 * removes these same objects.
	 */
	ArrayList<View> views = new ArrayList<View>();
	/**
	 * Parallel to views: index i holds the bitmap currently shown on page i.
	 */
	ArrayList<Bitmap>  bitmaps = new ArrayList<Bitmap>();

	ImageDownloader mDownloader = null;
	
	public OfflinePagerAdapter(Context context,List<ResListTrainingNotice.Notice> notices) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.notices = notices;

		mDownloader = new ImageDownloader();
		// Pages are built eagerly, so the page count reflects the notices list at construction
		// time.
		initViews();
	}

	private void initViews(){
		int size = notices.size();
		for(int i =0;i < size;i++){
			View view = inflater.inflate(R.layout.item_image, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.item_image);

			TextView traintitle = (TextView) view.findViewById(R.id.traintitle);
			traintitle.setVisibility(View.VISIBLE);
			traintitle.setText(notices.get(i).getTitle());
			traintitle.setBackgroundColor(Color.argb(255, 0, 0, 0));
			// An opaque black background combined with a view alpha of 0.5 fades the whole band,
			// text included.
			traintitle.setAlpha(0.5f);
			
			// Local default image shown until the remote one is loaded
			bitmaps.add(ImageUtil.getImage(context, res[i]));
			imageView.setImageBitmap(bitmaps.get(i));

			if(notices.get(i).getTrainId() != Long.MIN_VALUE){
				// The view id holds the index into bitmaps for the download callback
				imageView.setId(i);
				// The tag carries the image URL that is handed to the downloader.
				imageView.setTag(notices.get(i).getImgeUrl());

				// The constructor's context must be an Activity, or this cast throws
				// ClassCastException.
				mDownloader.imageDownload(imageView.getTag().toString(), imageView, "", (Activity)context, new OnImageDownload() {

					@Override
					public void onDownloadSucc(Bitmap bitmap, String c_url, ImageView mimageView) {
						if (mimageView != null) {
							if (bitmap == null) {
								// A null bitmap falls back to the default drawable; the finally
								// block closes the stream even if decoding throws.
								InputStream is = context.getResources().openRawResource(R.drawable.noticedefault);
								try {
									bitmap = BitmapFactory.decodeStream(is);
								} finally {
									FileUtils.closeQuietly(is);
								}
							}
							// For example, page 2's ImageView has id 2, so its result replaces
							// bitmaps entry 2.
							bitmaps.set(mimageView.getId(), bitmap);
							mimageView.setImageBitmap(bitmap);
							mimageView.setTag("");
						}
					
					}
				});
			
				// Only notices with a real train id get a click listener; other pages ignore taps.
				view.setOnClickListener(new GotoOfflineTrainDetail(i));
			}

			// The cast requires the image's parent in item_image to be a FrameLayout; the height
			// is changed on the existing params object.
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageView.getLayoutParams();
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

			views.add(view);


		}
		
		
	}
	class GotoOfflineTrainDetail implements View.OnClickListener {
		private int position;
	
		public GotoOfflineTrainDetail(int pos) {
			position = pos;
		}
	
		@Override
		public void onClick(View v) {
			if(notices.get(position).getTrainId() != Long.MIN_VALUE){
				ResMicroCourse resMicroCourse = new ResMicroCourse();
				resMicroCourse.setTitle(notices.get(position).getTitle());
				resMicroCourse.setContentUrl(notices.get(position).getContent());
				resMicroCourse.setOrginalUrl(notices.get(position).getContent());
	
				Bundle bundle = new Bundle();
				bundle.putSerializable("resMicroCourse", resMicroCourse);
	
				Intent intent  = new Intent(context, OfflineDetailActivity.class);
				intent.putExtras(bundle);
				context.startActivity(intent);
	
			}
		}
	
	}


	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Identity comparison works because instantiateItem returns the page view itself as the
		// key.
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Within getCount the modulo leaves the index unchanged; with 3 pages, position 4 would
		// map to page 1.
		container.addView(views.get(position%views.size()));
		return views.get(position%views.size());
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The view is only detached; it stays in views for a later instantiateItem.
		container.removeView(views.get(position%views.size()));
	}
}

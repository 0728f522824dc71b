/*
 * A ViewPager adapter for a news banner with one page per news item, all pages built up front in
 * the constructor. Each page shows a placeholder image under a half-transparent title bar. For
 * items whose index is not Integer.MIN_VALUE, the page downloads a title image to replace the
 * placeholder and opens HomeNewsDetailActivity when tapped. The built pages are kept in views, and
 * instantiateItem and destroyItem add and remove those same objects. The one-argument constructor
 * leaves the list empty, so the pager shows no pages.
 */
package com.telnedex.iCar.saicmobile.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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
import com.telnedex.iCar.saicmobile.json.model.Icar.ResListNews;
import com.telnedex.iCar.saicmobile.util.FileUtils;
import com.telnedex.iCar.saicmobile.util.ImageUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class HomePagerAdapter extends PagerAdapter {

    /**
     * initViews indexes this by news position, so the list may hold at most three items; a fourth
     * throws ArrayIndexOutOfBoundsException.
     */
    int[] res = new int[]{R.drawable.noticedefault, R.drawable.noticedefault, R.drawable.noticedefault};

    Context context = null;
    LayoutInflater inflater = null;
    ArrayList<View> views = new ArrayList<View>();
    private List<ResListNews.ResNews> listNews = new ArrayList<ResListNews.ResNews>();

    /**
     * Kept parallel to views: slot i holds the bitmap shown on page i.
     */
    ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
    /**
     * Only the two-argument constructor creates the downloader; the one-argument one leaves the
     * list empty, so initViews never reaches it.
     */
    private ImageDownloader imageDownloader = null;

    public HomePagerAdapter(Context context) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
        initViews();
    }

    public HomePagerAdapter(Context context, List<ResListNews.ResNews> listNews) {
        super();
        this.context = context;
        // Pages are built from this list once, below; HomeNewsDetail still reads it by index at
        // click time.
        this.listNews = listNews;
        inflater = LayoutInflater.from(context);
        this.imageDownloader = new ImageDownloader();
        initViews();
    }

    private void initViews() {
        for (int i = 0; i < listNews.size(); i++) {
            View view = inflater.inflate(R.layout.item_image, null);
            ImageView imageview = (ImageView) view
                    .findViewById(R.id.item_image);
            TextView trainTitle = (TextView) view
                    .findViewById(R.id.traintitle);
            trainTitle.setVisibility(View.VISIBLE);
            trainTitle.setText(listNews.get(i).getTitle());
            trainTitle.setBackgroundColor(Color.BLACK);
            trainTitle.setAlpha(0.5f);// 设置背景半透值

            bitmaps.add(ImageUtil.getImage(context, res[i]));
            imageview.setImageBitmap(bitmaps.get(i));

            if (listNews.get(i).getIndex() != Integer.MIN_VALUE) {
                // The view id records the page index so the download callback can replace the
                // matching bitmaps slot, and the tag carries the image URL.
                imageview.setId(i);
                imageview.setTag(listNews.get(i).getTitleImgUrl());
                imageDownloader.imageDownload(imageview.getTag()
                                .toString(), imageview, "", (Activity) context,
                        new OnImageDownload() {

                            @Override
                            public void onDownloadSucc(Bitmap b, String c_url,
                                                       ImageView mimageView) {
                                if (mimageView != null) {
                                    // A failed download falls back to the placeholder decoded from
                                    // the raw resource; the stream is closed even if decoding
                                    // throws.
                                    if (b == null) {
                                        InputStream is = context
                                                .getResources()
                                                .openRawResource(
                                                        R.drawable.noticedefault);
                                        try {
                                            b = BitmapFactory.decodeStream(is);
                                        } finally {
                                            FileUtils.closeQuietly(is);
                                        }
                                    }
                                    bitmaps.set(mimageView.getId(), b);

                                    mimageView.setImageBitmap(b);
                                    mimageView.setTag("");
                                }
                            }
                        });
                // The listener goes on the whole page, so a tap anywhere on it opens the item.
                view.setOnClickListener(new HomeNewsDetail(i));
            }

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageview.getLayoutParams();

            // The height is changed on the params object in place, so the image's height wraps its
            // bitmap.
            layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            views.add(view);
        }
    }

    class HomeNewsDetail implements View.OnClickListener {
        private int index = 0;


        public HomeNewsDetail(int id) {
            super();
            this.index = id;
        }

        @Override
        public void onClick(View v) {
            // The marker is checked again at click time against the list as it is then.
            if (listNews.get(index).getIndex() != Integer.MIN_VALUE) {
                ResListNews.ResNews resNews = listNews.get(index);
                Intent detailIntent = new Intent(context, HomeNewsDetailActivity.class);
                // HomeNewsDetailActivity reads this back with getSerializable under the same key.
                detailIntent.putExtra("resNews", resNews);
                context.startActivity(detailIntent);
            }
        }
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page is its own key because instantiateItem returns the view itself.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The modulo maps position onto the built pages; with 3 pages, position 4 becomes page 1.
        container.addView(views.get(position % views.size()));
        return views.get(position % views.size());
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the cached page without discarding it, so a later instantiateItem re-adds the
        // same view.
        container.removeView(views.get(position % views.size()));
    }

}

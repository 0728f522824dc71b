/*
 * A list adapter with four fixed rows, one per drawable in res. Each row is an image whose height
 * keeps the bitmap's aspect ratio at full screen width. The last row also shows a round head
 * portrait, taken from Constant.bp_head_portrait when set and otherwise from a default icon. All
 * bitmaps are decoded once in the constructor. The constructor also builds a pager view, a
 * ViewPager with an indicator, and a login view, and keeps both in fields.
 */
package com.telnedex.iCar.saicmobile.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.telnedex.iCar.R;
import com.telnedex.iCar.saicmobile.Constant;
import com.telnedex.iCar.saicmobile.util.ImageUtil;
import com.telnedex.iCar.saicmobile.view.CircleImageView2;

import java.util.ArrayList;

public class HomeListAdapter extends BaseAdapter {

    //图片id
    int[] res = new int[]{R.drawable.btn_sales, R.drawable.btn_peixun, R.drawable.btn_class, R.drawable.btn_my};
    /**
     * Filled in res order, so getView indexes it and res by the same position.
     */
    ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
    Context context = null;
    LayoutInflater inflater = null;

    public HomeListAdapter(Context context) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Field initializers, including iconBitmap = null further down, run before this body, so
        // the icon loaded here is not overwritten.
        initimageViews();
        initPagerView();
        initLoginView();
    }

    /**
     * 初始化四张图片
     */
    private void initimageViews() {
        // Loaded once and reused for the last row whenever no head portrait is set.
        iconBitmap = ImageUtil.getImage(context, R.drawable.icon);
        for (int i = 0; i < res.length; i++) {
            bitmaps.add(ImageUtil.getImage(context, res[i]));
        }
    }

    View pagerView = null;

    /**
     * 初始化viewpager界面
     */
    private View initPagerView() {
        pagerView = inflater.inflate(R.layout.item_viewpager, null);
        ViewPager viewPager = (ViewPager) pagerView.findViewById(R.id.viewpager);
        // The one-argument HomePagerAdapter starts with an empty news list, so this pager has no
        // pages.
        HomePagerAdapter adapter = new HomePagerAdapter(context);
        viewPager.setAdapter(adapter);
        CirclePageIndicator indicator = (CirclePageIndicator) pagerView.findViewById(R.id.indicator);
        indicator.setViewPager(viewPager);
        return pagerView;
    }

    View loginView = null;

    /**
     * 初始化登录界面
     */
    private View initLoginView() {
        loginView = inflater.inflate(R.layout.item_login, null);
        CircleImageView2 circleImageView = (CircleImageView2) loginView.findViewById(R.id.login_circleimage);
        // The login view always shows the default icon.
        circleImageView.setImageBitmap(ImageUtil.getImage(context, R.drawable.icon));

        return loginView;
    }

    //我的界面
    View meView = null;
    Bitmap iconBitmap = null;

    @Override
    public int getCount() {
        // The row count is fixed to the four drawables, whatever data exists elsewhere.
        return res.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder = null;
        // Inflates and looks up the children only for a new row; recycled rows reuse the holder
        // stored in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_image, null);
            holder = new Holder();
            holder.view = (ImageView) convertView.findViewById(R.id.item_image);
            holder.circleImageView = (CircleImageView2) convertView.findViewById(R.id.item_me_circleimage);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Requires the image's parent in item_image to be a FrameLayout, or this cast throws
        // ClassCastException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.view.getLayoutParams();


        int h = bitmaps.get(position).getHeight();
        // Multiplying before dividing keeps integer precision: a 720×360 bitmap on a 1080-wide
        // screen gives 1080 * 360 / 720 = 540.
        layoutParams.height = Constant.SCREEN_WIDTH * h / bitmaps.get(position).getWidth();

        // Hidden first because a recycled row may come from the last row, where the portrait was
        // made visible.
        holder.circleImageView.setVisibility(View.INVISIBLE);

        holder.view.setLayoutParams(layoutParams);
        if (position == (res.length - 1)) {
            holder.circleImageView.setVisibility(View.VISIBLE);
            // Read on each bind, so a rebind after the portrait changes shows the new one.
            if (Constant.bp_head_portrait != null) {
                holder.circleImageView.setImageBitmap(Constant.bp_head_portrait);
            } else {
                holder.circleImageView.setImageBitmap(iconBitmap);
            }
            holder.view.setImageBitmap(bitmaps.get(position));
        } else {
            holder.view.setImageBitmap(bitmaps.get(position));
        }

        return convertView;
    }

    class Holder {
        ImageView view;
        CircleImageView2 circleImageView;
    }
}

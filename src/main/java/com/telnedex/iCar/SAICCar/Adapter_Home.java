package com.telnedex.iCar.SAICCar;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import at.technikum.mti.fancycoverflow.FancyCoverFlowAdapter;

import com.telnedex.iCar.R;
import com.telnedex.iCar.SAICCar.utils.ImageUtils;

/**
 * The model covers of the chooser, in BaseConfig.carType order and repeated without end, so
 * position % 5 is the model (position % 6 in the Roewe chooser, which gives its own covers).
 */
public class Adapter_Home extends FancyCoverFlowAdapter {
    private final int[] covers;
    private final String[] names;
    private final Bitmap[] bitmaps;
    private final Context context;

    public Adapter_Home(Context context) {
        this(context, new int[] {R.drawable.icar_cover1, R.drawable.icar_cover2, R.drawable.icar_cover3,
                R.drawable.icar_cover4, R.drawable.icar_cover5}, BaseConfig.carType);
    }

    /** The covers of a module's models and their names, in the order of its carType. */
    protected Adapter_Home(Context context, int[] covers, String[] names) {
        this.context = context;
        this.covers = covers;
        this.names = names;
        this.bitmaps = new Bitmap[covers.length];
    }

    /** A cover's width: half the screen's. */
    protected int coverWidth() {
        return BaseConfig.wm_wight / 2;
    }

    /** A cover's height: half the screen's. */
    protected int coverHeight() {
        return BaseConfig.wm_hight / 2;
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        return names[position % covers.length];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getCoverFlowItem(int position, View reusableView, ViewGroup parent) {
        ImageView cover = reusableView instanceof ImageView ? (ImageView) reusableView : new ImageView(context);
        int index = position % covers.length;
        if (bitmaps[index] == null || bitmaps[index].isRecycled()) {
            bitmaps[index] = ImageUtils.getInstance().decodeSampledBitmapFromDrawableResource(context.getResources(),
                    covers[index], coverWidth(), coverHeight());
        }
        cover.setImageBitmap(bitmaps[index]);
        cover.setScaleType(ImageView.ScaleType.FIT_CENTER);
        cover.setContentDescription(names[index]);
        cover.setLayoutParams(new Gallery.LayoutParams(coverWidth(), coverHeight()));
        return cover;
    }

    /** Frees the decoded covers. */
    public void destoryBitmap() {
        for (int i = 0; i < bitmaps.length; i++) {
            if (bitmaps[i] != null && !bitmaps[i].isRecycled()) {
                bitmaps[i].recycle();
            }
            bitmaps[i] = null;
        }
    }
}

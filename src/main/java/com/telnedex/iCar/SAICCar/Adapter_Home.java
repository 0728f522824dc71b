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
 * position % 5 is the model.
 */
public class Adapter_Home extends FancyCoverFlowAdapter {
    private final int[] covers = {R.drawable.icar_cover1, R.drawable.icar_cover2, R.drawable.icar_cover3,
            R.drawable.icar_cover4, R.drawable.icar_cover5};
    private final Bitmap[] bitmaps = new Bitmap[covers.length];
    private final Context context;

    public Adapter_Home(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        return BaseConfig.carType[position % covers.length];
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
                    covers[index], BaseConfig.wm_wight / 2, BaseConfig.wm_hight / 2);
        }
        cover.setImageBitmap(bitmaps[index]);
        cover.setScaleType(ImageView.ScaleType.FIT_CENTER);
        cover.setContentDescription(BaseConfig.carType[index]);
        cover.setLayoutParams(new Gallery.LayoutParams(BaseConfig.wm_wight / 2, BaseConfig.wm_hight / 2));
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

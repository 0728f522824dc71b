/*
 * Stand-in for BaseSliderView of the InfiniteIndicator library (cn.lightsky), which is not
 * served; written from the app's calls, including the members the app's modified copy had
 * (tilte, showImageForEmpty). One slide of the banner: an image loaded by Picasso, a title, a
 * bundle for the caller's data, and a click listener.
 */
package cn.lightsky.infiniteindicator.slideview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public abstract class BaseSliderView {

    public enum ScaleType {
        Fit
    }

    public interface OnSliderClickListener {
        void onSliderClick(BaseSliderView slider);
    }

    protected final Context mContext;
    private final Bundle mBundle = new Bundle();
    private String url;
    private String title;
    private ScaleType scaleType = ScaleType.Fit;
    private Bitmap emptyBitmap;
    private int emptyRes;
    private OnSliderClickListener onSliderClickListener;

    protected BaseSliderView(Context context) {
        mContext = context;
    }

    public BaseSliderView image(String url) {
        this.url = url;
        return this;
    }

    public BaseSliderView tilte(String title) {
        this.title = title;
        return this;
    }

    public BaseSliderView setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    /** The picture shown while the image loads, when it fails, or when there is no url. */
    public BaseSliderView showImageForEmpty(Bitmap bitmap) {
        emptyBitmap = bitmap;
        return this;
    }

    /** As showImageForEmpty, from a drawable resource; 0 for none. */
    public BaseSliderView showImageResForEmpty(int resId) {
        emptyRes = resId;
        return this;
    }

    public BaseSliderView setOnSliderClickListener(OnSliderClickListener listener) {
        onSliderClickListener = listener;
        return this;
    }

    public Bundle getBundle() {
        return mBundle;
    }

    protected String getTitle() {
        return title;
    }

    /** The slide's view, as the banner shows it. */
    public abstract View getView();

    /** Makes the view call the click listener and loads the image into target. */
    protected void bindEventAndShow(View view, ImageView target) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSliderClickListener != null) {
                    onSliderClickListener.onSliderClick(BaseSliderView.this);
                }
            }
        });
        if (scaleType == ScaleType.Fit) {
            target.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        Drawable empty = emptyBitmap != null
                ? new BitmapDrawable(mContext.getResources(), emptyBitmap)
                : emptyRes != 0 ? mContext.getResources().getDrawable(emptyRes) : null;
        if (TextUtils.isEmpty(url)) {
            target.setImageDrawable(empty);
            return;
        }
        RequestCreator request = Picasso.with(mContext).load(url);
        if (empty != null) {
            request.placeholder(empty).error(empty);
        }
        request.into(target);
    }
}

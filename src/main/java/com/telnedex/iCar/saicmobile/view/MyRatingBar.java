/*
 * Draws rateNum star slots across the padded width, with an outline star in each and a filled star
 * over the first maxClick+1 slots. A touch sets maxClick from the slot it lands in. Star count and
 * scale come from the ratingbar styleable. The star bitmaps are sized on the first draw from the
 * width at that moment.
 */
package com.telnedex.iCar.saicmobile.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.telnedex.iCar.R;
import com.telnedex.iCar.saicmobile.util.ImageUtil;

public class MyRatingBar extends View {


    int rateNum = 1;
    Paint paint = new Paint();
    Bitmap bitmapLight = null;
    Bitmap bitmapDark = null;
    Context context = null;
    float rateScale = 1;
    /**
     * Zero-based index of the last lit slot; -1 means no star is lit.
     */
    int maxClick = -1;

    public MyRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ratingbar);
        // Attribute index 0 is the star count (default 5). Index 1 is the star size as a fraction
        // of a slot (default 0.55).
        rateNum = a.getInteger(0, 5);
        rateScale = a.getFloat(1, 0.55f);
        a.recycle();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    private void initRate() {

        // The bitmaps are built only once, so a later width change keeps the first size. Each side
        // is contentWidth * rateScale / rateNum: a 500 px view with no padding, 5 stars and 0.55
        // gives 55 px.
        if (bitmapLight == null) {
            Log.e("@", "@" + getPaddingTop());
            bitmapLight = ImageUtil.getReduceImage(context, R.drawable.star,
                    (int) ((getWidth() - getPaddingLeft() - getPaddingRight()) * rateScale / rateNum),
                    (int) ((getWidth() - getPaddingLeft() - getPaddingRight()) * rateScale / rateNum));
            bitmapDark = ImageUtil.getReduceImage(context, R.drawable.star_line,
                    (int) ((getWidth() - getPaddingLeft() - getPaddingRight()) * rateScale / rateNum),
                    (int) ((getWidth() - getPaddingLeft() - getPaddingRight()) * rateScale / rateNum));
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        initRate();

        // Slot i starts at paddingLeft + contentWidth * i / rateNum, computed in integer math.
        // Stars sit on the top padding.
        for (int i = 0; i < rateNum; i++) {
            canvas.drawBitmap(bitmapDark, (getWidth() - getPaddingLeft() - getPaddingRight()) * i / rateNum + 0
                    + getPaddingLeft(), getPaddingTop(), paint);
        }

        for (int i = 0; i < maxClick + 1; i++) {
            canvas.drawBitmap(bitmapLight, (getWidth() - getPaddingLeft() - getPaddingRight()) * i / rateNum + 0
                    + getPaddingLeft(), getPaddingTop(), paint);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The slot width uses integer division. With 500 px and 5 stars, a touch at x=250 gives
        // slot 2, so three stars light. min keeps touches past the last slot on that slot.
        maxClick = Math.min(rateNum - 1, (int) ((event.getX() - getPaddingLeft()) / ((getWidth() - getPaddingLeft() - getPaddingRight()) / rateNum)));

        invalidate();
        // Every action passed in, including moves, updates the rating.
        return super.onTouchEvent(event);
    }

    /**
     * Converts between the public one-based count and the stored zero-based index, so
     * setMaxClick(3) stores 2.
     */
    public int getMaxClick() {
        return maxClick + 1;
    }

    public void setMaxClick(int maxClick) {
        this.maxClick = maxClick - 1;
    }

}

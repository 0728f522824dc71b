/*
 * Draws a bitmap resource, scaled to the view size, inside a rounded rectangle. The resource comes
 * from the first attribute of the rourect styleable, or is the launcher icon when none is given.
 */
package com.telnedex.iCar.saicmobile.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.telnedex.iCar.R;

public class RouRectImageView extends ImageView {

    Paint paint = new Paint();
    Bitmap bitmap = null;
    int bitmapId = -1;

    public RouRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.rourect);

        // -1 marks a missing attribute and selects the fallback in onDraw.
        bitmapId = a.getResourceId(0, -1);
        a.recycle();
    }


    @Override
    protected void onDraw(Canvas canvas) {

        // The bitmap is decoded and scaled once, on the first draw, to the size the view has at
        // that moment.
        if (bitmap == null) {
            if (bitmapId != -1)
                bitmap = BitmapFactory.decodeResource(getResources(), bitmapId);
            else
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
            bitmap = Bitmap.createScaledBitmap(bitmap, getWidth(), getHeight(), true);

        }

        // The shader paints the bitmap through the rounded shape. MIRROR only matters outside the
        // bitmap, which already fills the view.
        BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
        paint.setShader(bitmapShader);
        // Corner radii are a tenth of each side in integer math, so a 200x100 view gives 20 and
        // 10. super.onDraw is not called, so only this shape is drawn.
        canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), getWidth() / 10, getHeight() / 10, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}

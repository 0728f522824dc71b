/*
 * A toggle button view that shows one of two images and a colored label, switching state each time
 * a touch ends. The constructor reads the two image ids and the label from XML attributes. Each
 * draw first loads any missing bitmap through ImageUtil.getReduceImage, sized from the current
 * width and height. It then paints the bitmap that matches checked and the label on top. Touch
 * release flips checked, tells the listener and redraws; setChecked changes the state silently.
 */
package com.telnedex.iCar.saicmobile.home;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.telnedex.iCar.R;
import com.telnedex.iCar.saicmobile.util.ImageUtil;

public class BottomButton extends View {

    //监听事件
    onCheckedListener onCheckedListener = null;
    //图片
    Bitmap checkedBitmap = null;
    /**
     * Both bitmaps stay null until the first draw or a setter fills them, and once set they are
     * not reloaded when the view is resized.
     */
    Bitmap notCheckedBitmap = null;
    //是否按下
    boolean checked = false;
    //画笔
    Paint paint = new Paint();
    //文字
    String text = "";
    //选中图片id
    int checkedBitmapId = 0;
    //未选中图片id
    int notCheckedBitmapId = 0;

    /**
     * 初始化图片
     */
    private void initBitMap() {

    }

    /**
     * Only this two-argument constructor is declared, so the view can be inflated from layout XML
     * but cannot be built with new BottomButton(context).
     */
    public BottomButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    /**
     * 初始化Attrs
     *
     * @param context
     * @param attrs
     */
    private void init(Context context, AttributeSet attrs) {
        // Indices 0, 1 and 2 are read by position as the checked image, the unchecked image and
        // the label; a missing image yields id 0, which the draw methods treat as no image.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.bottomitem);
        checkedBitmapId = ta.getResourceId(0, 0);
        notCheckedBitmapId = ta.getResourceId(1, 0);
        text = ta.getString(2);
        if (text == null) {
            text = "";
        }
        // The TypedArray must be recycled after the last read and cannot be used afterwards.
        ta.recycle();
    }

    /**
     * Both image methods run on every draw so that each can load its bitmap on the first pass, but
     * only the one matching checked paints; the text comes last so it sits over the image.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        drawCheckedBitmap(canvas);
        drawNotCheckedBitmap(canvas);
        drawText(canvas);
    }

    /**
     * 绘制按下图片
     *
     * @param canvas
     */
    private void drawCheckedBitmap(Canvas canvas) {

        // Loading waits for a draw because getWidth and getHeight are 0 before layout; a 300×120
        // view passes 100 and 60.
        if (checkedBitmap == null && checkedBitmapId != 0) {
            checkedBitmap = ImageUtil.getReduceImage(getContext(), checkedBitmapId, getWidth() / 3, getHeight() / 2);
        }
        if (checked && checkedBitmap != null) {
            // The left edge is at a third of the width and the top at a twelfth of the height:
            // (100, 10) for a 300×120 view.
            canvas.drawBitmap(checkedBitmap, getWidth() / 3, getHeight() / 12, paint);
        }
    }

    /**
     * 绘制未按下图片
     *
     * @param canvas
     */
    private void drawNotCheckedBitmap(Canvas canvas) {
        // Same lazy load as the checked image, so both bitmaps are loaded on the first draw
        // whatever the state.
        if (notCheckedBitmap == null && notCheckedBitmapId != 0) {
            notCheckedBitmap = ImageUtil.getReduceImage(getContext(), notCheckedBitmapId, getWidth() / 3, getHeight() / 2);
        }
        if (!checked && notCheckedBitmap != null) {
            canvas.drawBitmap(notCheckedBitmap, getWidth() / 3, getHeight() / 12, paint);
        }

    }

    private void drawText(Canvas canvas) {
        // A 280-pixel-wide view gets 40-pixel text.
        paint.setTextSize(getWidth() / 7);
        if (checked) {
            paint.setColor(getResources().getColor(R.color.blue));
        } else {
            paint.setColor(getResources().getColor(R.color.gray_text_color));
        }
        // Centering assumes each character is as wide as the text size: width 280 with a
        // 2-character label gives x = (280 - 80) / 2 = 100, and height 160 puts the baseline at
        // 150; a label longer than 7 characters gives a negative x.
        canvas.drawText(text, (getWidth() - getWidth() * text.length() / 7) / 2, getHeight() * 15 / 16, paint);
    }

    /**
     * Only delegates, so the size comes from the layout parameters and the default View
     * measurement.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    /**
     * 响应事件返回true，不再往下传 返回false，往下传
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Runs for every touch event of a gesture and flips the state once, when the finger is
        // lifted. Returning true keeps the whole gesture in this view.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            checked = !checked;
            if (onCheckedListener != null) {
                onCheckedListener.onChecked(checked, this);
            }
            // Without the redraw the old image and label color would stay on screen.
            invalidate();
        }
        return true;
    }

    /**
     * 获取选中图片
     *
     * @return
     */
    public Bitmap getCheckedBitmap() {
        return checkedBitmap;
    }

    /**
     * 设置选中图片
     */
    public void setCheckedBitmap(int checkedBitmap) {

        // This loads at once, so before layout both size arguments are 0; it also does not redraw,
        // so the new image appears only on the next draw.
        this.checkedBitmap = ImageUtil.getReduceImage(getContext(), checkedBitmap,
                getWidth() / 3, getHeight() / 2);

    }

    /**
     * 获取未选中图片
     *
     * @return
     */
    public Bitmap getNotCheckedBitmap() {
        return notCheckedBitmap;
    }

    /**
     * Does not redraw; the new label shows on the next draw.
     */
    public void settext(String text) {
        this.text = text;
    }

    /**
     * 设置未选中图片
     */
    public void setNotCheckedBitmap(int notCheckedBitmap) {
        // Same timing as setCheckedBitmap: sized from the current dimensions and shown on the next
        // draw.
        this.notCheckedBitmap = ImageUtil.getReduceImage(getContext(), notCheckedBitmap,
                getWidth() / 3, getHeight() / 2);

    }

    /**
     * 是否按下
     *
     * @return
     */
    public boolean isChecked() {
        return checked;
    }

    /**
     * 设置按下或未按下
     *
     * @param checked
     */
    public void setChecked(boolean checked) {
        // Unlike a touch, this does not call the listener.
        this.checked = checked;
        invalidate();
    }

    /**
     * 设置监听器
     *
     * @param onCheckedListener
     */
    public void setOnCheckedListener(onCheckedListener onCheckedListener) {
        this.onCheckedListener = onCheckedListener;
    }

    /**
     * 按钮选中监听器
     *
     */
    public interface onCheckedListener {
        /**
         * Receives the state after the flip and the button that was touched.
         */
        void onChecked(boolean checked, View view);
    }

}

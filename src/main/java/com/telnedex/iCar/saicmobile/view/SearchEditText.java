/*
 * An EditText that paints its own search hint. While unfocused it draws a search icon and "搜索"
 * near the centre; while focused with no text it draws "搜索" near the left edge. onLayout
 * recomputes sizes and positions from the view's height and width, and the draw methods read them.
 * Losing focus, or calling refreshHint(false), clears the text and restores the centred hint.
 */
package com.telnedex.iCar.saicmobile.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

import com.telnedex.iCar.R;

@SuppressLint("NewApi")
public class SearchEditText extends EditText {

    Bitmap bitmap = null;
    Paint paint = new Paint();
    int iconSize = 1;
    int postion = 0;
    int startLeft = 0;
    /**
     * True while the centred icon and hint are displayed.
     */
    boolean show = true;
    /**
     * Mirrors the current text length so the left hint disappears once anything is typed.
     */
    int textLength = 0;
    int end=0;

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    private void init() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawIcon(canvas);
        drawHint(canvas);
        drawLeftHint(canvas);
    }

    private void drawIcon(Canvas canvas) {
        // The icon is scaled once, at the iconSize from the first layout, so later height changes
        // keep that size. The decoded original is recycled unless createScaledBitmap returned the
        // same object.
        if (bitmap == null) {
            Bitmap tem_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_search);
            bitmap = Bitmap.createScaledBitmap(tem_bitmap, iconSize, iconSize, true);
            if (bitmap != tem_bitmap) {
                tem_bitmap.recycle();
            }
        }
        // The icon is drawn at x = width/2 - textSize and y = height/4.
        if (show)
            canvas.drawBitmap(bitmap, getWidth() / 2 - paint.getTextSize(), getHeight() / 4, paint);
    }

    private void drawHint(Canvas canvas) {
        if (show) {
            paint.setColor(getResources().getColor(R.color.grayback));
            canvas.drawText("搜索", postion, getHeight() / 2 + paint.getTextSize() / 3, paint);
        }
    }

    private void drawLeftHint(Canvas canvas) {
        if (!show && textLength == 0) {
            paint.setColor(getResources().getColor(R.color.grayback));
            canvas.drawText("搜索", startLeft, getHeight() / 2 + paint.getTextSize() / 3, paint);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // For a 400x80 view: icon 40 px, text size 40, centred hint x = 200 - 40 + 40 = 200, icon
        // x = 160, left hint x = 20.
        iconSize = (getHeight()) * 5 / 10;
        paint.setTextSize(getHeight() / 2);
        postion = (int) (getWidth() / 2 - paint.getTextSize() + iconSize);
        startLeft = getWidth()/20;
        end = postion;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // Stored before super so the count is current for the next draw.
        textLength = text.length();
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // Losing focus clears the text; setText("") also resets textLength through onTextChanged.
        if (focused) {
            show = false;
        } else {
            show = true;
            setText("");
        }

        invalidate();
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }


    /**
     * Same as the focus handling, but callable from outside without a real focus change.
     */
    public void refreshHint(boolean isfoused) {
        if (isfoused) {
            show = false;
        } else {
            show = true;
            setText("");
        }

        invalidate();
    }

    public int getPostion() {
        return postion;
    }

    public void setPostion(int postion) {
        // Moves the centred hint to the given x and redraws.
        this.postion = postion;
        invalidate();
    }


    private void anim(final boolean show) {
        this.show = show;
        if (!show) {
            new Thread() {
                @Override
                public void run() {
                    int end = getPostion();
                    for (int i = 0; i < 10; i++) {
                        if (SearchEditText.this.show == true)
                            break;
                        end = end - end / 30;
                        if (end - end / 30 > 0)
                            setPostion(end);
                    }
                }
            }.start();
        }

        if (show) {
            new Thread() {
                @Override
                public void run() {
                    int end = getPostion();
                    for (int i = 0; i < 30; i++) {
                        if (SearchEditText.this.show == false)
                            break;
                        end = end - end / 30;
                        if (end / 30 + end < SearchEditText.this.end)
                            setPostion(end / 30 + end);
                    }
                }
            }.start();
        }
    }
}

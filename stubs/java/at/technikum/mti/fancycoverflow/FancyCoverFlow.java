package at.technikum.mti.fancycoverflow;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.SpinnerAdapter;

/**
 * Stands for FancyCoverFlow (a cover-flow gallery; the library is not served on Maven Central):
 * a Gallery whose covers away from the centre are scaled down, turned and desaturated, the more
 * the farther they are, up to the action distance.
 */
public class FancyCoverFlow extends Gallery {
    public static final int ACTION_DISTANCE_AUTO = Integer.MAX_VALUE;

    private float unselectedScale = 0.75f;
    private float unselectedSaturation = 1f;
    private float scaleDownGravity = 0.5f;
    private int maxRotation = 75;
    private int actionDistance = ACTION_DISTANCE_AUTO;

    public FancyCoverFlow(Context context) {
        super(context);
        setStaticTransformationsEnabled(true);
    }

    public FancyCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStaticTransformationsEnabled(true);
    }

    public FancyCoverFlow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setStaticTransformationsEnabled(true);
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        if (!(adapter instanceof FancyCoverFlowAdapter)) {
            throw new ClassCastException(FancyCoverFlow.class.getSimpleName() + " only works with a "
                    + FancyCoverFlowAdapter.class.getSimpleName());
        }
        super.setAdapter(adapter);
    }

    public void setUnselectedScale(float unselectedScale) {
        this.unselectedScale = unselectedScale;
    }

    public void setUnselectedSaturation(float unselectedSaturation) {
        this.unselectedSaturation = unselectedSaturation;
    }

    public void setScaleDownGravity(float scaleDownGravity) {
        this.scaleDownGravity = scaleDownGravity;
    }

    public void setMaxRotation(int maxRotation) {
        this.maxRotation = maxRotation;
    }

    public void setActionDistance(int actionDistance) {
        this.actionDistance = actionDistance;
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        int distance = actionDistance == ACTION_DISTANCE_AUTO ? getWidth() / 2 : actionDistance;
        if (distance <= 0) {
            return false;
        }
        float childCenter = child.getLeft() + child.getWidth() / 2f;
        float effect = Math.max(-1f, Math.min(1f, (getWidth() / 2f - childCenter) / distance));
        float amount = Math.abs(effect);
        t.clear();
        t.setTransformationType(Transformation.TYPE_MATRIX);
        Matrix matrix = t.getMatrix();
        float scale = 1f - (1f - unselectedScale) * amount;
        matrix.setScale(scale, scale, child.getWidth() / 2f, child.getHeight() * scaleDownGravity);
        if (maxRotation != 0) {
            // Covers are turned here by skewing the matrix, unlike FancyCoverFlow, which rotates
            // each cover about its vertical axis with a Camera.
            matrix.preSkew(0f, -effect * maxRotation / 360f, child.getWidth() / 2f, child.getHeight() / 2f);
        }
        if (child instanceof ImageView) {
            ColorMatrix saturation = new ColorMatrix();
            saturation.setSaturation(1f - (1f - unselectedSaturation) * amount);
            ((ImageView) child).setColorFilter(new ColorMatrixColorFilter(saturation));
        }
        return true;
    }
}

package at.technikum.mti.fancycoverflow;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Stands for FancyCoverFlow's adapter base (the library is not served on Maven Central): an
 * adapter whose items are the covers a {@link FancyCoverFlow} shows.
 */
public abstract class FancyCoverFlowAdapter extends BaseAdapter {

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        return getCoverFlowItem(position, convertView, parent);
    }

    /** The cover at this position; reusableView is a cover made earlier, or null. */
    public abstract View getCoverFlowItem(int position, View reusableView, ViewGroup parent);
}

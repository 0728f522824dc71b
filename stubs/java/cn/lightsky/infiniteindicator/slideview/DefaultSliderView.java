/*
 * Stand-in for DefaultSliderView of the InfiniteIndicator library (cn.lightsky), which is not
 * served; written from the app's calls. A slide that fills the banner with its image and shows
 * its title in a bar along the bottom.
 */
package cn.lightsky.infiniteindicator.slideview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class DefaultSliderView extends BaseSliderView {
    private View view;

    public DefaultSliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        if (view == null) {
            FrameLayout frame = new FrameLayout(mContext);
            ImageView image = new ImageView(mContext);
            frame.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            TextView title = new TextView(mContext);
            title.setText(getTitle());
            title.setTextColor(Color.WHITE);
            title.setBackgroundColor(Color.argb(120, 0, 0, 0));
            title.setSingleLine(true);
            title.setPadding(16, 8, 16, 8);
            title.setVisibility(TextUtils.isEmpty(getTitle()) ? View.GONE : View.VISIBLE);
            frame.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            bindEventAndShow(frame, image);
            view = frame;
        }
        return view;
    }
}

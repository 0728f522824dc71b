/*
 * Stand-in for RecyleAdapter of the InfiniteIndicator library (cn.lightsky), which is not served;
 * written from the app's calls. The pages of the banner: one page per slide, in the order added.
 */
package cn.lightsky.infiniteindicator;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import cn.lightsky.infiniteindicator.slideview.BaseSliderView;

public class RecyleAdapter extends PagerAdapter {
    private final List<BaseSliderView> sliders = new ArrayList<BaseSliderView>();
    private Runnable onChange;

    void setOnChangeListener(Runnable onChange) {
        this.onChange = onChange;
    }

    public void addSlider(BaseSliderView slider) {
        sliders.add(slider);
        changed();
    }

    public void removeAllSliders() {
        sliders.clear();
        changed();
    }

    private void changed() {
        notifyDataSetChanged();
        if (onChange != null) {
            onChange.run();
        }
    }

    @Override
    public int getCount() {
        return sliders.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are rebuilt after a change, so a removed slide's view leaves the pager.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = sliders.get(position).getView();
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

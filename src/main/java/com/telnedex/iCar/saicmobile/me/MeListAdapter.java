/*
 * Feeds a list of five fixed entries, pairing each drawable in res with the label at the same
 * index in title. getView reuses recycled rows through a Holder kept in the view tag, then loads
 * the icon with ImageUtil and sets the title. The content and date views are looked up, but
 * nothing is written to them here. The tag flag is only stored and returned through its accessors.
 */
package com.telnedex.iCar.saicmobile.me;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnedex.iCar.R;
import com.telnedex.iCar.saicmobile.lesson.LessonHorizontalscrollview;
import com.telnedex.iCar.saicmobile.util.ImageUtil;
import com.telnedex.iCar.saicmobile.util.Writer;

public class MeListAdapter extends BaseAdapter implements LessonHorizontalscrollview.OnScrollListener {
    Context context=null;
    LayoutInflater inflater=null;
    boolean tag=false;
    /**
     * res and title are parallel arrays indexed by position; getCount reads res.length, so a
     * shorter title array would make getView throw ArrayIndexOutOfBoundsException.
     */
    int[] res={R.drawable.icon1,R.drawable.icon2,R.drawable.icon3,R.drawable.icon4,R.drawable.icon5};
    String[] title={"日历","签到","评分","轨迹","考试"};
    public MeListAdapter(Context context ) {
        this.context=context;
        this.inflater= LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return res.length;
    }

    @Override
    public Object getItem(int position) {
        // getItem returns null and getItemId returns 0 for every row, so a click handler has to
        // work from the position alone.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
     Writer.Say("","333");
    Holder holder=null;
        // A null convertView means there is no row to recycle: one is inflated and its child views
        // are cached in a Holder, so recycled rows skip findViewById.
        if(convertView==null){
            convertView= inflater.inflate(R.layout.item_list_me,null);
            holder=new Holder();
            holder.icon=(ImageView) convertView.findViewById(R.id.lesson_icon);
            holder.title=(TextView) convertView.findViewById(R.id.lesson_title);
            holder.content=(TextView) convertView.findViewById(R.id.lesson_content);
            holder.date=(TextView) convertView.findViewById(R.id.lesson_date);
            convertView.setTag(holder);
        }else{
            holder=(Holder) convertView.getTag();
        }
        // Icon and title are set on every call, because a recycled row still shows the entry it
        // last held.
        ImageUtil.loadImage(context,holder.icon,res[position]);
        holder.title.setText(title[position]);
        return convertView;
    }

    @Override
    public void OnScroll(LessonHorizontalscrollview scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

    }

    private void animButton(View v,int l){
        AnimatorSet animatorSet=new AnimatorSet();
        // Moves v left by l pixels over 500 ms, e.g. l = 120 ends with translationX at -120; the
        // set holds only this one animator.
        ObjectAnimator animator=ObjectAnimator.ofFloat(v,"translationX",-l).setDuration(500);
        animatorSet.playTogether(animator);
        animatorSet.start();
    }

    public boolean isTag() {
        return tag;
    }

    public void setTag(boolean tag) {
        this.tag = tag;
    }

    class Holder{
        ImageView icon=null;
        TextView title=null;
        TextView content=null;
        TextView date=null;
        LessonHorizontalscrollview scrollView=null;
    }
}

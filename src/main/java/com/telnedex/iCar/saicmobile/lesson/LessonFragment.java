/*
 * Fragment form of the lesson screen. It lists five fixed entries, each with a pin and delete
 * swipe menu, and opens a screen or shows a toast on tap. A chooser button slides a filter panel
 * down or up. When the search box gains focus, the second child of the window's content parent
 * animates its height to zero. When focus is lost, that height is restored. The height runs
 * through the "Refresh" property: initSearch stores the original height in that child's tag and
 * shares its layout params, and setRefresh writes each animated frame back. onCreateView wires
 * everything in a fixed order, and initView must come first because the later steps use the views
 * it finds.
 */
package com.telnedex.iCar.saicmobile.lesson;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.telnedex.iCar.R;
import com.telnedex.iCar.saicmobile.BaseActivity;
import com.telnedex.iCar.saicmobile.json.model.Icar.LessonTmp;
import com.telnedex.iCar.saicmobile.lesson.caseshare.CaseShareActivity;
import com.telnedex.iCar.saicmobile.lesson.daylearn.DayLearnActivity;
import com.telnedex.iCar.saicmobile.lesson.news.NewsActivity;
import com.telnedex.iCar.saicmobile.train.ChooseItemAdapter;
import com.telnedex.iCar.saicmobile.train.ChooserButton;
import com.telnedex.iCar.saicmobile.util.ViewUtil;
import com.telnedex.iCar.saicmobile.util.Writer;
import com.telnedex.iCar.saicmobile.view.SearchEditText;
import com.telnedex.iCar.saicmobile.view.swipemenulistview.SwipeMenu;
import com.telnedex.iCar.saicmobile.view.swipemenulistview.SwipeMenuCreator;
import com.telnedex.iCar.saicmobile.view.swipemenulistview.SwipeMenuItem;
import com.telnedex.iCar.saicmobile.view.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressLint("NewApi")
public class LessonFragment extends Fragment implements
        SwipeMenuCreator ,AdapterView.OnItemClickListener,ChooserButton.onCheckedListener ,SwipeMenuListView.OnMenuItemClickListener,View.OnFocusChangeListener,View.OnClickListener{
    SwipeMenuListView lessonListView = null;
    View bottomView = null;
    int downX;
    int downY;
    int moveX;
    int moveY;
    GestureDetector detector = null;
    View temView = null;
    View chooseMenu = null;   // 总的Menu部分
    ChooserButton chooserButton = null;
    GridView chooseItemGridView = null;
    ChooseItemAdapter chooseItemAdapter = null;
    /**
     * Dimming overlay, shown while the filter panel is open or the search box has focus.
     */
    View coverBackView = null;
    SearchEditText searchEditText = null;
    ViewGroup windowView = null;
    int refresh = 0;
    /**
     * The layout params of the window's second child. initSearch and visAnim set them, and
     * setRefresh changes their height on each animation frame.
     */
    LinearLayout.LayoutParams params = null;
    /**
     * Built when the fragment is constructed and bound to that thread's looper. The focus
     * reactions are posted through it.
     */
    Handler handler = new Handler();
    View rootView = null;
    ViewGroup viewGroup = null;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_lesson, null);
        // Must run before the other init steps, since each of them uses a view found here.
        initView(rootView);
        initList();
        initchooserButton();
        initSearch(rootView);
        initPop();
        return rootView;
    }

    private void initView(View view) {
        lessonListView = (SwipeMenuListView) view.findViewById(R.id.lesson_list);
        lessonListView.setMenuCreator(this);
        lessonListView.setOnMenuItemClickListener(this);
        chooseMenu = view.findViewById(R.id.layout_lesson_pop_choose);
        chooserButton = (ChooserButton) view.findViewById(R.id.chooserButton);
        chooseItemGridView = (GridView) view.findViewById(R.id.pop_choose_grid);
        coverBackView = view.findViewById(R.id.item_coverback);
        searchEditText = (SearchEditText) view.findViewById(R.id.et_search);
    }

    private void initList() {
        List<LessonTmp> listTmp = new ArrayList<>();
        LessonTmp lessonTmp = new LessonTmp();
        lessonTmp.setTitle("案列分享");
        lessonTmp.setTime("2015-08-19");
        lessonTmp.setBriefIntroduction("经典营销案例与众分享");
        LessonTmp lessonTmp1 = new LessonTmp();
        lessonTmp1.setTitle("每日一学");
        lessonTmp1.setTime("2015-08-19");
        lessonTmp1.setBriefIntroduction("各种汽车小知识每日学习");
        LessonTmp lessonTmp2 = new LessonTmp();
        lessonTmp2.setTitle("新闻公告");
        lessonTmp2.setTime("2015-08-19");
        lessonTmp2.setBriefIntroduction("上汽集团最新前沿新闻公告");
        LessonTmp lessonTmp3 = new LessonTmp();
        lessonTmp3.setTitle("问卷调查");
        lessonTmp3.setTime("2015-08-19");
        lessonTmp3.setBriefIntroduction("");
        LessonTmp lessonTmp4 = new LessonTmp();
        lessonTmp4.setTitle("活动招募");
        lessonTmp4.setTime("2015-06-01");
        lessonTmp4.setBriefIntroduction("");
        listTmp.add(lessonTmp);
        listTmp.add(lessonTmp1);
        listTmp.add(lessonTmp2);
        listTmp.add(lessonTmp3);
        listTmp.add(lessonTmp4);
        // The list order sets the positions that onItemClick handles, 0 through 4.
        LessonListAdapter lessonListAdapter = new LessonListAdapter(getActivity(),listTmp);
        lessonListView.setAdapter(lessonListAdapter);
        lessonListView.setOnItemClickListener(this);
    }
    private void initchooserButton(){
        chooserButton.setOnCheckedListener(this);
    }

    private void initSearch(View view){
        searchEditText.setOnFocusChangeListener(this);
        BaseActivity base =(BaseActivity) getActivity();
        // The parent of the content frame. Its second child is the view that the search animation
        // collapses and restores.
        windowView = (ViewGroup) getActivity().getWindow().findViewById(Window.ID_ANDROID_CONTENT).getParent();
        // The cast holds only if that child sits in a LinearLayout. Otherwise it throws
        // ClassCastException.
        params = (LinearLayout.LayoutParams) windowView.getChildAt(1).getLayoutParams();
        int height = params.height;
        // The tag keeps the original height as a boxed Integer, which goneAnim and visAnim read
        // back. For example, a height of 120 makes the collapse run 120→0 and the restore run
        // 0→120.
        windowView.getChildAt(1).setTag(height);
    }
    private void initPop(){
        viewGroup = (ViewGroup) rootView.findViewById(R.id.time_location);
        for (int i=0;i<viewGroup.getChildCount();i++){
            viewGroup.getChildAt(i).setOnClickListener(this);
        }
        // Built here but attached to the grid only when the time tab is clicked.
        chooseItemAdapter = new ChooseItemAdapter(getActivity(), Arrays.asList(getResources().getStringArray(R.array.search_time)));
    }
    @SuppressLint("NewApi")
    private void  move(View v ,float distance){
        v.setTranslationX(distance);
    }

    @Override
    @SuppressLint("NewApi")
    public void create(SwipeMenu menu) {
        SwipeMenuItem openItem = new SwipeMenuItem(getActivity());
        // Half of the drawerW dimension, truncated by the int cast. For example, 301.0 px gives
        // 150.
        openItem.setWidth((int)(getResources().getDimension(R.dimen.drawerW) / 2));
        openItem.setTitle("置顶");
        openItem.setTitleSize(18);
        ColorDrawable colorDrawable = new ColorDrawable();
        colorDrawable.setColor(Color.GRAY);
        openItem.setBackground(colorDrawable);
        openItem.setTitleColor(Color.WHITE);
        menu.addMenuItem(openItem);
        SwipeMenuItem delItem = new SwipeMenuItem(getActivity());
        delItem.setWidth((int)(getResources().getDimension(R.dimen.drawerW) / 2));
        delItem.setTitle("删除");
        delItem.setTitleSize(18);
        ColorDrawable colorDrawable2 = new ColorDrawable();
        colorDrawable2.setColor(Color.RED);
        delItem.setBackground(colorDrawable2);
        delItem.setTitleColor(Color.WHITE);
        menu.addMenuItem(delItem);
    }
    public SwipeMenuListView getLessonListView() {
        return lessonListView;
    }

    @Override
    public void onChecked(boolean isChecked) {
        // When checked, the panel is shown and slides from minus its height down to 0. When
        // unchecked, it slides back up but stays VISIBLE, now off-screen.
        if(isChecked==true){
            chooseMenu.setVisibility(View.VISIBLE);
            downBottom(chooseMenu);
        }else{
            upBottom(chooseMenu);
            chooseMenu.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Menu slow up
     * @param v
     */
    @SuppressLint("NewApi")
    private void upBottom(View v) {
        coverBackView.setVisibility(View.GONE);  //倒影去掉
        AnimatorSet animatorSet = new AnimatorSet();
        // Only the end value is given, so the slide starts from the panel's current translationY.
        ObjectAnimator a1 = ObjectAnimator.ofFloat(v,"translationY",-chooseMenu.getHeight()).setDuration(300);
        animatorSet.playTogether(a1);
        animatorSet.start();
    }


    /**
     * Menu slow down
     * @param v
     */
    @SuppressLint("NewApi")
    private void downBottom(View v){
        coverBackView.setVisibility(View.VISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();
        // Gives an explicit start of minus the height, so the panel always enters from fully
        // above.
        ObjectAnimator a1 =ObjectAnimator.ofFloat(v, "translationY",-chooseMenu.getHeight(),0).setDuration(300);
        animatorSet.playTogether(a1);
        animatorSet.start();
    }

    /**
     * Measures each adapter row with unspecified size, sums their heights and adds one divider
     * between each pair, then sets the total as the list height. For example, three 50 px rows
     * with a 2 px divider give 150 + 4 = 154. With zero rows the result is minus one divider
     * height.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    @Override
    public void onMenuItemClick(int position, SwipeMenu menu, int index) {
        switch (position){
            case 0:

                break;
            case 1:


        }
    }

    private void moveMenuItemToTop(){
    }
    private void delMenuItem(){
    }

    /**
     * Animates the "Refresh" property from the stored tag height down to 0 over 200 ms. The
     * animator calls setRefresh on each frame, so the window child shrinks step by step. It then
     * swaps the chooser button into a cancel role.
     */
    private void goneAnim(final View v){
        Writer.Say("goneAnim","goneAnim"+v.getTag());
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofInt(this,"Refresh",(int)v.getTag(),0).setDuration(200));
        set.start();
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        chooserButton.setBigText("取消");

        // While the search has focus, tapping the button clears that focus instead of toggling the
        // panel. That loss of focus runs onFocusChange(false), which calls visAnim and restores
        // this fragment as the listener.
        chooserButton.setOnCheckedListener(new ChooserButton.onCheckedListener() {
            @Override
            public void onChecked(boolean isChecked) {
                searchEditText.clearFocus();
                chooserButton.requestFocus();
                chooserButton.setChecked(false);
            }
        });

    }
    private void visAnim(final View v){
        // Takes the child's current params, so setRefresh changes the same object that the view
        // holds.
        params = (LinearLayout.LayoutParams) (v.getLayoutParams());
        AnimatorSet set = new AnimatorSet();
        // Animates from 0 back up to the height saved in the tag.
        set.playTogether(ObjectAnimator.ofInt(this,"Refresh",0,(int)v.getTag()).setDuration(200));
        set.start();
        chooserButton.setOnCheckedListener(this);
    }
    /**
     * Called by ObjectAnimator through its "Refresh" property name. Setting the params again makes
     * the view re-layout at the new height.
     */
    public void setRefresh(int i){
        Writer.Say("setRefresh", "setRefresh" + i);
        params.height=i;
        windowView.getChildAt(1).setLayoutParams(params);
    }
    public int getRefresh(){
        return  this.refresh;
    }

    public SearchEditText getSearchEditText() {
        return searchEditText;
    }

    public void setSearchEditText(SearchEditText searchEditText) {
        this.searchEditText = searchEditText;
    }

    public ChooserButton getChooserButton() {
        return chooserButton;
    }

    public void setChooserButton(ChooserButton chooserButton) {
        this.chooserButton = chooserButton;
    }

    /**
     * Rows 0 to 2 open their screens. Rows 3 and 4 show a short "stay tuned" toast.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (position){
                case 0:
                    ViewUtil.ToActivity(getActivity(), CaseShareActivity.class);
                    break;
                case 1:
                    ViewUtil.ToActivity(getActivity(), DayLearnActivity.class);
                    break;
                case 2:
                    ViewUtil.ToActivity(getActivity(), NewsActivity.class);
                    break;
                case 3:
                    Toast.makeText(getActivity(), "敬请期待", Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    Toast.makeText(getActivity(), "敬请期待",Toast.LENGTH_SHORT).show();
                    break;
            }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus==true){
            // Runs 20 ms later through the handler, not during the focus callback.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    goneAnim(windowView.getChildAt(1));
                    // Hides and slides up the filter panel only if it is currently visible.
                    if(chooseMenu.getVisibility()==View.VISIBLE){
                        chooseMenu.setVisibility(View.INVISIBLE);
                        upBottom(chooseMenu);
                    }
                    coverBackView.setVisibility(View.VISIBLE);
                }
            },20);

        }else{
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    visAnim(windowView.getChildAt(1));
                    chooserButton.setBigText("");
                    coverBackView.setVisibility(View.GONE);
                }
            },20);
        }
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void onClick(View v) {
        // Every child of time_location has this listener, but only these two ids are handled. The
        // time tab turns gray, resets the location tab to white and fills the grid with time
        // choices. The location tab does the reverse and empties the grid.
        switch (v.getId()){
            case R.id.pop_time:
                v.setBackgroundColor(Color.GRAY);
                rootView.findViewById(R.id.pop_location).setBackgroundColor(Color.WHITE);
                chooseItemGridView.setAdapter(chooseItemAdapter);
                break;
            case R.id.pop_location:
                v.setBackgroundColor(Color.GRAY);
                rootView.findViewById(R.id.pop_time).setBackgroundColor(Color.WHITE);
                chooseItemGridView.setAdapter(null);
                break;
        }
    }
}

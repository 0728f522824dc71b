/*
 * Shows the lesson list in a SwipeMenuListView whose rows each open a two-item swipe menu. Tapping
 * row 4 or row 5 opens another screen. The list view calls create for each menu it builds and
 * calls onItemClick on taps, because the activity registers itself for both.
 */
package com.telnedex.iCar.saicmobile.lesson;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.View;
import android.widget.AdapterView;

import com.telnedex.iCar.R;
import com.telnedex.iCar.saicmobile.BaseActivity;
import com.telnedex.iCar.saicmobile.lesson.news.NewsActivity;
import com.telnedex.iCar.saicmobile.lesson.news.offlesson.OffLessonActivity;
import com.telnedex.iCar.saicmobile.util.ViewUtil;
import com.telnedex.iCar.saicmobile.view.swipemenulistview.SwipeMenu;
import com.telnedex.iCar.saicmobile.view.swipemenulistview.SwipeMenuCreator;
import com.telnedex.iCar.saicmobile.view.swipemenulistview.SwipeMenuItem;
import com.telnedex.iCar.saicmobile.view.swipemenulistview.SwipeMenuListView;

public class LessonActivity extends BaseActivity implements SwipeMenuCreator, AdapterView.OnItemClickListener {
    SwipeMenuListView lessonListView = null;
    View bottomView = null;
    int downX;
    int downY;
    int moveX;
    int moveY;
    GestureDetector detector = null;
    View temView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the layout through BaseActivity, with an empty title, before initView looks up the
        // list, so findViewById can find it.
        super.initWindow(R.layout.layout_lesson, "");
        initView();
        initList();
        initBottomMenu();
    }
    private void initView(){
        lessonListView = (SwipeMenuListView) findViewById(R.id.lesson_list);
        lessonListView.setMenuCreator(this);

    }
    private void initList(){
        // Built with the context only, so the rows come from the adapter itself rather than from
        // this activity.
        LessonListAdapter lessonListAdapter =new LessonListAdapter(this);
        lessonListView.setAdapter(lessonListAdapter);
        lessonListView.setOnItemClickListener(this);
    }
    private void initBottomMenu(){

    }


    /**
     * Sets an absolute horizontal offset rather than adding to the current one. Calling it twice
     * with 50 leaves the view at 50.
     */
    private void move(View v,float distance){
        v.setTranslationX(distance);
    }



    /**
     * Adds a gray 180 px item titled "Open", then a red 180 px item that shows only the download
     * icon. Their order in the menu follows the order of the addMenuItem calls.
     */
    @Override
    public void create(SwipeMenu menu) {
        SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
        openItem.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9, 0xCE)));
        openItem.setWidth(180);
        openItem.setTitle("Open");
        openItem.setTitleSize(18);
        openItem.setTitleColor(Color.WHITE);
        menu.addMenuItem(openItem);
        SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
        deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,0x3F, 0x25)));
        deleteItem.setWidth(180);
        deleteItem.setIcon(R.drawable.download);
        menu.addMenuItem(deleteItem);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only positions 4 and 5 lead anywhere. Taps on any other row match no case and do
        // nothing.
        switch (position){
            case 4:
                ViewUtil.ToActivity(LessonActivity.this, OffLessonActivity.class);
                break;
            case  5:
                ViewUtil.ToActivity(LessonActivity.this, NewsActivity.class);
                break;
        }
    }
}

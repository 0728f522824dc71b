/*
 * Hosts the personal page as a standalone activity. onCreate inflates layout_me through
 * BaseActivity.initWindow and looks up the list, the round avatar and the bottom RadioGroup. It
 * paints the avatar from the bundled icon drawable, attaches a MeListAdapter and registers the
 * activity as the group's checked-change listener.
 */
package com.telnedex.iCar.saicmobile.me;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.telnedex.iCar.R;
import com.telnedex.iCar.saicmobile.BaseActivity;
import com.telnedex.iCar.saicmobile.util.ImageUtil;
import com.telnedex.iCar.saicmobile.view.CircleImageView2;

public class MeActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    MeListView meListView=null;
    RadioGroup bottomView=null;
    CircleImageView2 circleImageView=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.initWindow(R.layout.layout_me,"");
        // initView has to run first, because each later init step dereferences a field it fills;
        // if it moved later, those steps would throw NullPointerException.
        initView();
        initCirImage();
        initList();
        initBottomMenu();
        initGroupListen();
    }

    private void initView(){
        meListView=(MeListView) findViewById(R.id.me_list);
        bottomView=(RadioGroup) findViewById(R.id.menu_bottom);
        circleImageView=(CircleImageView2) findViewById(R.id.me_circleimage);
    }

    private void initCirImage(){
        circleImageView.setImageBitmap(ImageUtil.getImage(this, R.drawable.icon));
    }

    private void initList(){
       MeListAdapter meListAdapter=new MeListAdapter(this);
       meListView.setAdapter(meListAdapter);
    }

    private void initBottomMenu(){
    }

    private void showBottom(){
        // Only GONE is switched to VISIBLE; a bar that is INVISIBLE is left untouched, and
        // hideBottom likewise switches only from VISIBLE.
        if(bottomView.getVisibility()==View.GONE){
            bottomView.setVisibility(View.VISIBLE);
        }
    }
    private void hideBottom(){
        if(bottomView.getVisibility()==View.VISIBLE){
            bottomView.setVisibility(View.GONE);
        }
    }
    private void initGroupListen(){
       bottomView.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }
}

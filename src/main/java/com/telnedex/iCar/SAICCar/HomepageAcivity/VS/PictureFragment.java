/*
 * Shows one image file as a page, decoded from the path stored in its arguments, with two overlay
 * views that slide in when the page view is built. The two-argument constructor puts the path
 * under "url". onCreateView inflates the layout, and setInitialize then finds the views, starts
 * both animations, sizes the overlays from the BaseConfig screen fields and decodes the bitmap.
 * The inflated root is kept in fragementView so that VsActivity can tell whether the page has been
 * built, and onDestroy recycles the bitmap.
 */
package com.telnedex.iCar.SAICCar.HomepageAcivity.VS;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.telnedex.iCar.R;
import com.telnedex.iCar.SAICCar.BaseConfig;
import com.telnedex.iCar.SAICCar.utils.ImageUtils;

public class PictureFragment extends Fragment {
	private Context context;
	private ImageView   img_picture_fragment,Img_detail_more;
	private ImageButton Img_more;
	/**
	 * Stays null until setInitialize decodes the file, which is why onDestroy checks it before
	 * recycling.
	 */
	private Bitmap bitmap=null;
	/**
	 * Set only in onCreateView, so it is null for a page the ViewPager has not built yet;
	 * VsActivity's handler relies on that.
	 */
	private View fragementView;
	public View getFragementView() {
		return fragementView;
	}

	public void setFragementView(View fragementView) {
		this.fragementView = fragementView;
	}
	public PictureFragment() {
	}
	/**
	 * setInitialize reads the path from the arguments bundle, not from a field, and the context is
	 * only stored here.
	 */
	public PictureFragment(Context context,String url) {
		this.context = context;
		Bundle arguments = new Bundle();
		arguments.putString("url", url);
		setArguments(arguments);
	}

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
        // Inflates with the activity's inflater and no parent, so the layout params come only from
        // what setInitialize assigns and from the fragment manager attaching the returned view.
        LayoutInflater inflater1 = LayoutInflater.from(getActivity());
        View view = inflater1.inflate(R.layout.icar_picture_fragment_layout,null);
        setInitialize(view);
        setFragementView(view);
        return view;
    }

    private void setInitialize(View view) {
		img_picture_fragment=(ImageView)view.findViewById(R.id.img_picture_fragment);
		Img_more          =(ImageButton) view.findViewById(R.id.img_more);
        animImg_more(Img_more);
        Img_detail_more   =(ImageView) view.findViewById(R.id.Img_detail_more);
        animImg_detail_more(Img_detail_more);

        // Sizes are fractions of the BaseConfig screen width and height fields, truncated to int.
        // For example, if wm_wight is 1000, the button is 356 px wide (1000 × 0.35665 = 356.65).
        Img_more.getLayoutParams().width     = (int) (BaseConfig.wm_wight * 0.35665);
        Img_more.getLayoutParams().height    = (int) (BaseConfig.wm_hight * 0.06868);

//			图显详情
        Img_detail_more.getLayoutParams().width    = (int) (BaseConfig.wm_wight * 0.668566);
        Img_detail_more.getLayoutParams().height   = (int) (BaseConfig.wm_hight * 0.33500);

        // The "url" argument is a file path. It is decoded through ImageUtils with 512×512 as the
        // requested size, and CENTER_CROP then fills the view.
        bitmap = ImageUtils.decodeSampledBitmapFromResource(getArguments().getString("url"), 512,512);
        img_picture_fragment.setImageBitmap(bitmap);
        img_picture_fragment.setScaleType(ImageView.ScaleType.CENTER_CROP);//设置图片为居中剪切
    }


    private void animImg_detail_more(ImageView img_detail_more) {
        AnimatorSet set1 = new AnimatorSet();
        // Slides up from 700 px below its laid-out position to 0 over 2000 ms.
        ObjectAnimator animtor1=ObjectAnimator.ofFloat(img_detail_more,"translationY",new float[]{700.0f,0.0f}).setDuration(2000);
        set1.play(animtor1);
        set1.start();
    }

    private void animImg_more(ImageView img_more) {
        AnimatorSet set = new AnimatorSet();
        // Slides in from 400 px left of its laid-out position over 1000 ms; playTogether with a
        // single animator just plays it.
        ObjectAnimator animtor=ObjectAnimator.ofFloat(img_more,"translationX",new float[]{-400.0f,0.0f}).setDuration(1000);
        set.playTogether(animtor);
        set.start();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when the view was never created, since decoding happens only in setInitialize.
        if(bitmap!=null){
            bitmap.recycle();
        }
    }
}

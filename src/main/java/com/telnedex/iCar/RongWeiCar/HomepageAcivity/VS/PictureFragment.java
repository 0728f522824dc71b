/*
 * Shows one picture, decoded from a path stored in the fragment's arguments, with two overlay
 * views that are animated into place and then hidden. The two-argument constructor puts the url
 * into the arguments Bundle, where setInitialize later reads it. onCreateView inflates the layout,
 * runs setInitialize and keeps the view for getFragementView. The decoded bitmap is held in a
 * field so that onDestroy can recycle it.
 */
package com.telnedex.iCar.RongWeiCar.HomepageAcivity.VS;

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
import com.telnedex.iCar.RongWeiCar.BaseConfig;
import com.telnedex.iCar.RongWeiCar.utils.ImageUtils;

public class PictureFragment extends Fragment{
	
	private Context context;
	private View fragementView;
	
	private ImageView img_picture_fragment;
	
	private ImageButton Img_more;
	private ImageView Img_detail_more ;
	/**
	 * This page's own picture, which its onDestroy recycles.
	 */
	private Bitmap bitmap = null;

	public View getFragementView() {
		return fragementView;
	}

	public void setFragementView(View fragementView) {
	this.fragementView = fragementView;
	}
	/**
	 * This constructor sets no arguments, so a url must reach the fragment through setArguments
	 * before its view is created.
	 */
	public PictureFragment() {
		super();
	}
	public PictureFragment(Context context, String url) {
		super();
		this.context = context;
		// Storing the url in the arguments rather than in a field lets getArguments return it
		// again when the fragment is recreated.
		Bundle arguments = new Bundle();
		arguments.putString("url", url);
		setArguments(arguments);
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			View view = LayoutInflater.from(getActivity()).inflate(
							R.layout.picture_fragment_layout, null);
					setInitialize(view);
					setFragementView(view);
			//让这几个隐藏起来，显示的界面中，这几个都隐藏起来不见了
			Img_more.setVisibility(View.INVISIBLE);
			Img_detail_more.setVisibility(View.INVISIBLE);

					 return view;
	}

	//固定图片相对于手机界面的大小
	private void setInitialize(View view) {
		//图片
					img_picture_fragment = (ImageView) view.findViewById(R.id.img_picture_fragment);
					
		//动画：从左到右，缓慢运动
			Img_more = (ImageButton) view.findViewById(R.id.img_more);
			animImg_more(Img_more);
						
						//动画    从下往上，缓慢运动
			Img_detail_more = (ImageView) view.findViewById(R.id.Img_detail_more);
			animImg_detail_more(Img_detail_more);
			
					
					//固定图片的大小，相对于终端屏幕的大小
					Img_more.getLayoutParams().width = (int) (BaseConfig.wm_wight * 0.3565);
					Img_more.getLayoutParams().height = (int) (BaseConfig.wm_hight* 0.06868);
			
					Img_detail_more.getLayoutParams().width =  (int) (BaseConfig.wm_wight* 0.678556);
					Img_detail_more.getLayoutParams().height =  (int) (BaseConfig.wm_hight* 0.335);

					// The 512 by 512 request size goes to ImageUtils, and the result is kept in
					// bitmap so onDestroy can recycle it.
					bitmap = ImageUtils.decodeSampledBitmapFromResource(getArguments().getString("url"), 512, 512);//url：可以直接是sdcard卡下面的图片位置
					img_picture_fragment.setImageBitmap(bitmap);   
					// 设置图片按原比例全屏
					img_picture_fragment.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}

	/**
	 * 功能 ：动画    从下往上，缓慢运动
	 */
	private void animImg_detail_more(ImageView img_detail_more) {
		AnimatorSet mAnimatorSetNow = new AnimatorSet();
		// The view starts 700 pixels below its laid-out place and slides up to it over 2000 ms.
		mAnimatorSetNow.play(ObjectAnimator.ofFloat(img_detail_more,
				"translationY", 700, 0).setDuration(2000));
		mAnimatorSetNow.start();
	}

	/**
	 * 功能 ：动画   从左到右，缓慢运动
	 */
	private void animImg_more(ImageView img_more) {
			AnimatorSet mAnimatorSetTogether = new AnimatorSet();
			// The view starts 400 pixels to the left of its place and slides right to it over 1000
			// ms; playTogether is given this single animator.
			mAnimatorSetTogether.playTogether(
					ObjectAnimator.ofFloat(img_more, "translationX", -400, 0)
						.setDuration(1000)								
							);
			mAnimatorSetTogether.start();
	}

	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The bitmap is recycled only when the fragment itself is destroyed, after the view that
		// showed it.
		if (bitmap != null) { 
			bitmap.recycle();
		} 
	}
}

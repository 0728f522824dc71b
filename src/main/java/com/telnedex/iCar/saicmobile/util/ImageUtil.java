/*
 * Loads drawable resources as bitmaps, optionally scaled to a fixed size, and converts or
 * re-alphas bitmaps. The reduce variants decode at full size, scale, then recycle the full-size
 * copy and request a garbage collection, so only the scaled bitmap stays in memory.
 * drawable2Bitmap and setAlpha work on objects already in memory.
 */
package com.telnedex.iCar.saicmobile.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

public class ImageUtil {

	public static void loadImage(Context context,ImageView v,int id){
		v.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), id));
	}
	/**
	 * Scales to exactly 500x400, regardless of the resource's aspect ratio.
	 */
	public static void loadReduceImage(Context context,ImageView v,int id){
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id);
		Bitmap bitmap2 = Bitmap.createScaledBitmap(bitmap, 500, 400, true);
		v.setImageBitmap(bitmap2);
		// createScaledBitmap can return the source itself when the size already matches; recycling
		// it then would destroy the bitmap just shown.
		if (bitmap2 != bitmap) {
			bitmap.recycle();
		}
		System.gc();
	}
	public static void loadReduceImage(Context context,ImageView v,int id,ViewGroup.LayoutParams params){
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id);
		Bitmap bitmap2 = Bitmap.createScaledBitmap(bitmap, 500, 400, true);
		v.setImageBitmap(bitmap2);
		if (bitmap2 != bitmap) {
			bitmap.recycle();
		}
		System.gc();
		v.setLayoutParams(params);
	}
	public static Bitmap getImage(Context context,int id){
		return BitmapFactory.decodeResource(context.getResources(), id);
	}
	
	public static Bitmap getReduceImage(Context context,int id){
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id);
		Bitmap bitmap2 = Bitmap.createScaledBitmap(bitmap, 500, 400, true);
		if (bitmap2 != bitmap) {
			bitmap.recycle();
		}
		System.gc();
		
		return bitmap2;
	}
	/**
	 * Same as the 500x400 version, but with a size chosen by the caller; w and h must be positive,
	 * or createScaledBitmap throws.
	 */
	public static Bitmap getReduceImage(Context context,int id,int w,int h){
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id);
		Bitmap bitmap2 = Bitmap.createScaledBitmap(bitmap, w,h, true);
		if (bitmap2 != bitmap) {
			bitmap.recycle();
		}
		System.gc();
		return bitmap2;
	}
	
	
	/**
	 * For a BitmapDrawable, returns the drawable's own bitmap. For a NinePatchDrawable, returns a
	 * new bitmap with the nine-patch drawn at its intrinsic size, in RGB_565 when opaque and
	 * ARGB_8888 otherwise to keep transparency. Returns null for any other drawable type.
	 */
	public static Bitmap drawable2Bitmap(Drawable drawable){  
        Bitmap bitmap = null;  
        if(drawable instanceof BitmapDrawable){  
                BitmapDrawable bd = (BitmapDrawable)drawable;  
                bitmap = bd.getBitmap();  
        }else if(drawable instanceof NinePatchDrawable){  
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);  
                Canvas canvas = new Canvas(bitmap);  
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());  
                drawable.draw(canvas);  
        }  
        return bitmap;  
}  
	
	/**
	 * Replaces every pixel's alpha with one value while keeping its RGB, and returns a new
	 * ARGB_8888 bitmap; sourceImg itself is not modified. number is a percentage: 40 gives 40 *
	 * 255 / 100 = 102, and 100 gives 255.
	 */
	public static Bitmap setAlpha(Bitmap sourceImg, int number) {  
        int[] argb = new int[sourceImg.getWidth() * sourceImg.getHeight()];  
        sourceImg.getPixels(argb, 0, sourceImg.getWidth(), 0, 0, sourceImg.getWidth(), sourceImg.getHeight());// 获得图片的ARGB值  
        number = number * 255 / 100;  
         for (int i = 0; i < argb.length; i++) {  
                // The mask keeps the low 24 colour bits, and the shift puts the new alpha in the
                // top byte.
                argb[i] = (number << 24) | (argb[i] & 0x00FFFFFF);// 修改最高2位的值  
               }  
             sourceImg = Bitmap.createBitmap(argb, sourceImg.getWidth(), sourceImg.getHeight(), Bitmap.Config.ARGB_8888);  
         return sourceImg;  
      }
}

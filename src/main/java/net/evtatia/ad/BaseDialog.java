/*
 * Base for the SDK's dialogs. It records the screen size in pixels and the density, and clears the
 * window's title and background. It also offers orientation and exact resolution checks, loads
 * asset images as bitmaps, and tells a DismissListener when the dialog is dismissed. Subclasses
 * set their content after this constructor has run.
 */
package net.evtatia.ad;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Window;

import java.io.IOException;
import java.io.InputStream;

import net.evtatia.ad.util.Logger;

abstract class BaseDialog extends Dialog {
	
	private DisplayMetrics dm = null;
	protected float density;
	protected Logger logger = Logger.getLogger();
	private Context context = null;
	private int screenWidth;
	private int screenHeight;
	protected Window window;
	protected DismissListener listener;
	/**
	 * Same values as the Android layout constants WRAP_CONTENT and MATCH_PARENT.
	 */
	public static final int WRAP_CONTENT = -2;
	public static final int FILL_PARENT = -1 ;
	protected int showType ;
	BaseDialog(Context context,int showType) {
		super(context, android.R.style.Theme_Dialog);
		this.context = context;
		dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		this.showType = showType;
		density = dm.density;
		logger.d("screenWidth: "+screenWidth);
		logger.d("screenHeight: "+screenHeight);
		logger.d("density: "+density);
		window = getWindow();
		// requestFeature must come before any content is set, which is why it runs here, before a
		// subclass calls setContentView.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}
	
	/**
	 * A square screen counts as landscape.
	 */
	protected boolean isPortrait(){
		return screenHeight>screenWidth;
	}
	/**
	 * Exact pixel matches in either orientation; any other size falls to the callers' default
	 * branch.
	 */
	protected boolean is540x960(){
		return (screenWidth==540&&screenHeight==960) || (screenWidth==960&&screenHeight==540);
	}
	protected boolean is320x480(){
		return (screenWidth==320&&screenHeight==480) || (screenWidth==480&&screenHeight==320);
	}
	protected boolean is480x800(){
		return (screenWidth==480&&screenHeight==800) || (screenWidth==800&&screenHeight==480);
	}
	protected boolean is720x1280(){
		return (screenWidth == 720&&screenHeight==1280) || (screenWidth == 1280&&screenHeight==720);
	}
	protected boolean is480x854(){
		return (screenWidth == 480&&screenHeight==854) || (screenWidth == 854&&screenHeight==480);
	}
	/**
	 * Returns null when the asset can't be opened. The bitmap is marked as high density (240 dpi),
	 * so drawing scales it from that density to the screen's.
	 */
	public Bitmap getAssetsImage(String imageName){
		Bitmap mBitmap = null;
		try {
			InputStream inputStream = getContext().getResources().getAssets().open(imageName);
			mBitmap = BitmapFactory.decodeStream(inputStream);
			mBitmap.setDensity(DisplayMetrics.DENSITY_HIGH);
			inputStream.close();
		} catch (IOException e) {
			Logger.getLogger().e(e);
			mBitmap = null;
		}
		return mBitmap;
	}
	protected String getActivityName(){
		return context==null?null:context.getClass().getName();
	}
	void setDismissListener(DismissListener listener){
		this.listener = listener;
	}
	/**
	 * The listener is notified only after the dialog itself has been dismissed.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		if(listener != null){
			listener.dismissPop();
		}
	}
}

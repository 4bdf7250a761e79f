/*
 * Builds a dialog that shows a list of app entries split into pages. Its layout is picked from the
 * screen orientation and a few exact pixel sizes. The constructor first builds the view tree,
 * which creates the page list, the previous and next arrows and the close button as fields. It
 * then fills the page list with one CellViewGroup per page. The current page index lives in
 * currentSelect and is changed by arrow clicks in onClick and by page indexes passed to callback;
 * both paths then refresh the arrows and, in portrait only, the row of page dots.
 */
package net.evtatia.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import java.util.ArrayList;
import java.util.Iterator;

import net.evtatia.ad.view.CellViewGroup;
import net.evtatia.ad.view.PageChangeListener;
import net.evtatia.ad.view.PageViewGroup;

class AppListDialog extends BaseDialog implements OnClickListener,PageChangeListener{
	/**
	 * View ids used as RelativeLayout anchors: the list sits BELOW the title image and the
	 * portrait page bar sits ABOVE the tacoty image, so those views must carry their ids.
	 */
	public static final int ID_DIALOG_TITLE_IMAGEVIEW = 0x00;
	public static final int ID_APP_LIST_GALLERY = 0x01;
	public static final int ID_RELATIVELAYOUT1 = 0x02;
	public static final int ID_PRE_IMAGEVIEW = 0x03;
	public static final int ID_NEXT_IMAGEVIEW = 0x04;
	public static final int ID_TACOTY =0x05;
	
	/**
	 * Row of page dots, created only by createTipLayout in the portrait layout, so it stays null
	 * in landscape; every use of it is guarded by isPortrait().
	 */
	private LinearLayout mPageLayout = null;
	
	/**
	 * Dot of the selected page: initPage sets it to the first dot and changePage moves it.
	 */
	private ImageView mCurrentRadioButton = null;
	private ImageView mPreImageView = null;
	private ImageView mNextImageView = null;
	private ImageView mCloseImageView = null;
	private Bitmap selectTipBitmap = null;
	private Bitmap unselectTipBitmap = null;
	/**
	 * Zero-based index of the shown page; onClick keeps it within 0..count-1.
	 */
	private int currentSelect = 0;
	/**
	 * Number of pages from splitIntoPages; at least 1, since even an empty list yields one page.
	 */
	private int count ;
	public static final int EVERY_PAGE_SIZE = 9;
	private PageViewGroup mAppListView = null;
	/**
	 * The window size is set after setContentView, in pixels scaled by density: with density 1.5
	 * the portrait width of 300 becomes 450 px. The height comes from BaseDialog's exact screen
	 * size checks.
	 */
	AppListDialog(Context context,ArrayList mAppInfoArray ,int showType) {
		super(context,showType);
		if(isPortrait()){
			window.setContentView(initVerticalView());
			WindowManager.LayoutParams params = window.getAttributes();
			params.width = (int)(300 * density);
			if(is540x960() || is720x1280()){
				params.height = (int) (430 * density);
			}else{
				params.height = (int) (420 * density);
			}
			params.gravity = Gravity.CENTER;
			window.setAttributes(params);
		}else{
			window.setContentView(initHorizontalView());
			WindowManager.LayoutParams params = window.getAttributes();
			params.width = (int) (350 * density);
			if(is720x1280()){
				params.height = (int) (325* density);
			}else if(is540x960()){
				params.height = (int) (330* density);
			}else{
				params.height = (int) (290* density);
			}
			params.gravity = Gravity.CENTER;
			window.setAttributes(params);
		}
		// mCloseImageView exists only after one of the init*View methods has run, so this must
		// follow the content setup.
		mCloseImageView.setOnClickListener(this);
		// Each page becomes one CellViewGroup, added to the page list in page order, which is the
		// order page indexes refer to.
		ArrayList tempInfo = splitIntoPages(mAppInfoArray);
		count = tempInfo.size();
		for(Iterator it = tempInfo.iterator();it.hasNext();){
			ArrayList temp = (ArrayList) it.next();
			CellViewGroup cell = new CellViewGroup(context,temp);
			mAppListView.addView(cell);
		}
		// Dots are built only in portrait because mPageLayout exists only in the vertical layout.
		if(isPortrait()){
			initPage(count);
		}
		// The start state matches page 0: no previous arrow, and no next arrow when there is a
		// single page.
		mPreImageView.setVisibility(View.INVISIBLE);
		if(count == 1){
			mNextImageView.setVisibility(View.INVISIBLE);
		}
	}
	
	
	// Splits the list into pages: the first page holds 7 entries, every further page EVERY_PAGE_SIZE.
	private ArrayList splitIntoPages(ArrayList mAppInfoArray) {
		// Example with 20 entries: the first page gets 0..6. Then i=7 leaves 13 entries, more than
		// 9, so the next page gets 7..15. Then i=16 leaves 4, so the last page gets 16..19, making
		// three pages.
		int first_page_size = 7;
		ArrayList output = new ArrayList();
		// With 7 or fewer entries the input list itself becomes the only page, so an empty list
		// still gives one empty page.
		if(mAppInfoArray.size()<=first_page_size){
			output.add(mAppInfoArray);
		}else{
			ArrayList temp = new ArrayList();
			for(int i=0;i<first_page_size;i++){
				temp.add(mAppInfoArray.get(i));
			}
			output.add(temp);
			int tempSize = mAppInfoArray.size();
			for(int i=first_page_size;i<tempSize;i=i+EVERY_PAGE_SIZE){
				ArrayList everyTemp = new ArrayList();
				// The bound is i+EVERY_PAGE_SIZE while more than a full page remains, else the
				// list end; when exactly 9 remain, both give the same bound.
				for(int j=i;j<(tempSize-i>EVERY_PAGE_SIZE?i+EVERY_PAGE_SIZE:tempSize);j++){
					everyTemp.add(mAppInfoArray.get(j));
				}
				output.add(everyTemp);
			}
		}
		return output;
	}


	/**
	 * Portrait tree: an outer layout holds the background panel and the close button at its top
	 * right. The panel holds, in order, the title, the page list, the tacoty image and the page
	 * bar with dots and arrows.
	 */
	private View initVerticalView() {
		RelativeLayout mContentView = new RelativeLayout(getContext());
		mContentView.setLayoutParams(new LinearLayout.LayoutParams((int) (280 * density), LayoutParams.FILL_PARENT));
		mContentView.setGravity(Gravity.CENTER);
		
		RelativeLayout mDialogView = new RelativeLayout(getContext());
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		// The panel is inset 10dp at the top and sides, while the close button aligns to the outer
		// layout's top right corner.
		params.setMargins((int)(10*density), (int)(10*density), (int)(10*density), 0);
		mDialogView.setLayoutParams(params);
		int padding = (int)(5*density);
		mDialogView.setPadding(padding, padding, padding, padding);
		mDialogView.setBackgroundDrawable(new BitmapDrawable(getAssetsImage("dialog_v_bg.png")));
		mContentView.addView(mDialogView);
		
		mDialogView.addView(createTitleIcon((int) (15 * density)));
		// The 320x480 size gets a 50dp gap below the title instead of 55dp.
		if(is320x480()){
			mAppListView = createPageViewGroup((int) (50 * density));
		}else{
			mAppListView = createPageViewGroup((int) (55 * density));
		}
		mAppListView.setCallBackListener(this);
		mDialogView.addView(mAppListView);
		
		ImageView tacoty = new ImageView(getContext());
		LayoutParams tacotyParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		tacotyParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		tacotyParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		tacotyParams.leftMargin = (int)(5*density);
		tacotyParams.bottomMargin = (int)(5*density);
		tacoty.setLayoutParams(tacotyParams);
		// The id is needed because createTipLayout places the page bar ABOVE this view.
		tacoty.setId(ID_TACOTY);
		tacoty.setImageBitmap(getAssetsImage("tacoty.png"));
		mDialogView.addView(tacoty);
		
		mDialogView.addView(createTipLayout());
		
		// Added last, so RelativeLayout draws it on top of the panel.
		mCloseImageView = createCloseView();
		mContentView.addView(mCloseImageView);
		return mContentView;
	}


	/**
	 * Landscape tree: there is no dot bar. The previous and next arrows sit on the panel's left
	 * and right edges, the title between them and the page list below.
	 */
	private View initHorizontalView() {
		RelativeLayout mContentView = new RelativeLayout(getContext());
		mContentView.setLayoutParams(new WindowManager.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.TYPE_BASE_APPLICATION));
		RelativeLayout mDialogView = new RelativeLayout(getContext());
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		params.topMargin = (int)(8* density);
		params.rightMargin = (int)(10 * density);
		mDialogView.setLayoutParams(params);
		Bitmap bg = getAssetsImage("dialog_h_bg.png");
		mDialogView.setBackgroundDrawable(new BitmapDrawable(bg));
		// createPreView and createNextView also store the arrows in fields that onClick compares
		// against.
		mDialogView.addView(createPreView((int)(10*density)));
		
		if(is540x960() || is720x1280()){
			mDialogView.addView(createTitleIcon((int) (20 * density)));
		}else if(is320x480()){
			mDialogView.addView(createTitleIcon((int) (3 * density)));
		}else{
			mDialogView.addView(createTitleIcon((int) (5 * density)));
		}
		
		
		mDialogView.addView(createNextView((int)(10*density)));
		// Gap between title and list: 28dp by default, 50dp on 540x960 and 720x1280, 40dp on
		// 480x854 and 21dp on 320x480.
		int before_margin = (int)(28*density);
		if(is540x960() || is720x1280()){
			before_margin = (int) (50 * density);
		}else if(is480x854()){
			before_margin = (int) (40 * density);
		}else if(is320x480()){
			before_margin = (int)(21*density);
		}
		mAppListView = createPageViewGroup(before_margin);
		mAppListView.setCallBackListener(this);
		mDialogView.addView(mAppListView);
		mContentView.addView(mDialogView);
		
		
		mCloseImageView = createCloseView();
		
		mContentView.addView(mCloseImageView);
		return mContentView;
	}

	/**
	 * In both orientations the list is centered and placed BELOW the title by its id;
	 * before_margin is the gap under the title.
	 */
	private PageViewGroup createPageViewGroup(int before_margin) {
		PageViewGroup pageViewGroup = new PageViewGroup(getContext());
		LayoutParams params ;
		// Portrait uses a fixed 280dp height across the full width; landscape uses a fixed 260dp
		// width with height from content.
		if(isPortrait()){
			params = new LayoutParams(LayoutParams.FILL_PARENT,(int)(280*density));
		}else{
			params = new LayoutParams((int)(260*density),LayoutParams.WRAP_CONTENT);
		}
		params.leftMargin= (int) (5 * density);
		params.topMargin = before_margin;
		params.rightMargin = (int)(10 *density);
		params.addRule(RelativeLayout.BELOW,ID_DIALOG_TITLE_IMAGEVIEW);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		pageViewGroup.setId(ID_APP_LIST_GALLERY);
		pageViewGroup.setLayoutParams(params);
		return pageViewGroup;
	}


	/**
	 * Every call gives the title ID_DIALOG_TITLE_IMAGEVIEW, which the page list's BELOW rule
	 * depends on.
	 */
	private View createTitleIcon(int topMargin) {
		ImageView mDialogTitle = new ImageView(getContext());
		LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		titleParams.topMargin = topMargin;
		titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mDialogTitle.setLayoutParams(titleParams);
		mDialogTitle.setId(ID_DIALOG_TITLE_IMAGEVIEW);
		mDialogTitle.setImageBitmap(getAssetsImage("title_img.png"));
		return mDialogTitle;
	}



	/**
	 * Portrait page bar: a 220dp strip above the tacoty image, with the dot row centered and an
	 * arrow at each end. It is also where mPageLayout is created, so it must run before initPage.
	 */
	private View createTipLayout() {
		RelativeLayout mRelativeLayout = new RelativeLayout(getContext());
		LayoutParams mRelativeLayoutParams = new LayoutParams((int)(220*density),LayoutParams.WRAP_CONTENT);
		mRelativeLayoutParams.bottomMargin = (int)(10*density);
		mRelativeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mRelativeLayoutParams.addRule(RelativeLayout.ABOVE,ID_TACOTY);
		mRelativeLayout.setLayoutParams(mRelativeLayoutParams);
		mRelativeLayout.setId(ID_RELATIVELAYOUT1);
		Bitmap pageBgBitmap = getAssetsImage("page_bg.png");
		mRelativeLayout.setBackgroundDrawable(new BitmapDrawable(pageBgBitmap));
		mPageLayout = new LinearLayout(getContext());
		LayoutParams pageLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,(int)(45*density));
		pageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		mPageLayout.setLayoutParams(pageLayoutParams);
		mPageLayout.setGravity(Gravity.CENTER);
		
		mRelativeLayout.addView(mPageLayout);
		mRelativeLayout.addView(createPreView((int)(10*density)));
		mRelativeLayout.addView(createNextView((int)(10*density)));
		return mRelativeLayout;
	}
	
	/**
	 * Replaces mPreImageView on each call; each orientation calls it exactly once.
	 */
	private View createPreView(int margin) {
		mPreImageView = new ImageView(getContext());
		mPreImageView.setOnClickListener(this);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.leftMargin = margin;
		mPreImageView.setLayoutParams(params);
		mPreImageView.setId(ID_PRE_IMAGEVIEW);
		mPreImageView.setImageBitmap(getAssetsImage("previous_btn.png"));
		return mPreImageView;
	}
	
	private View createNextView(int margin) {
		mNextImageView = new ImageView(getContext());
		mNextImageView.setOnClickListener(this);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.rightMargin = margin;
		mNextImageView.setLayoutParams(params);
		mNextImageView.setId(ID_NEXT_IMAGEVIEW);
		mNextImageView.setImageBitmap(getAssetsImage("next_btn.png"));
		return mNextImageView;
	}

	/**
	 * Gets no id; onClick identifies it by reference.
	 */
	private ImageView createCloseView() {
		ImageView closeImageView = new ImageView(getContext());
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		closeImageView.setLayoutParams(params);
		closeImageView.setOnClickListener(this);
		closeImageView.setImageBitmap(getAssetsImage("close_btn.png"));
		return closeImageView;
	}
	
	
	
	/**
	 * Builds one 15dp dot per page, each but the last with a 10dp right gap, so 3 pages take
	 * 3*15+2*10 = 65dp. The first dot starts selected to match currentSelect = 0.
	 */
	private void initPage(int appListCounts) {
		selectTipBitmap = getAssetsImage("select_radio.png");
		unselectTipBitmap = getAssetsImage("unselect_radio.png");
		for(int i=0;i<appListCounts;i++){
			ImageView mRadio = new ImageView(getContext());
			LinearLayout.LayoutParams radioParams = new LinearLayout.LayoutParams((int)(15*density),(int)(15*density));
			if(i!=appListCounts-1){
				radioParams.rightMargin = (int)(10*density);
			}
			mRadio.setLayoutParams(radioParams);
			mRadio.setClickable(false);
			mRadio.setScaleType(ScaleType.FIT_XY);
			if(i == 0 ){
				mRadio.setImageBitmap(selectTipBitmap);
				mCurrentRadioButton = mRadio;
			}else{
				mRadio.setImageBitmap(unselectTipBitmap);
			}
			mPageLayout.addView(mRadio);
		}
	}
	
	/**
	 * Relies on dot i being child i of mPageLayout, as initPage adds them; the old dot is reset
	 * before the new one is marked.
	 */
	private void changePage(int position){
		if(mCurrentRadioButton!=null){
			mCurrentRadioButton.setImageBitmap(unselectTipBitmap);
		}
		mCurrentRadioButton = (ImageView)mPageLayout.getChildAt(position);
		mCurrentRadioButton.setImageBitmap(selectTipBitmap);
	}


	/**
	 * An arrow click moves one page at most and does nothing at either end. Index, dots and arrows
	 * are updated before the list is told to snap.
	 */
	@Override
	public void onClick(View v) {
		if(v == mCloseImageView){
			dismiss();
		}else if(v == mPreImageView){
			if(currentSelect != 0){
				currentSelect--;
				if(isPortrait()){
					changePage(currentSelect);
				}
				setButtonState(currentSelect);
				mAppListView.snapPrevious();
			}
		}else if(v == mNextImageView){
			if(currentSelect != count-1){
				currentSelect++;
				if(isPortrait()){
					changePage(currentSelect);
				}
				setButtonState(currentSelect);
				mAppListView.snapNext();
			}
		}
	}


	/**
	 * With count 3: position 0 shows only next, 1 shows both, 2 shows only previous. The count ==
	 * 1 checks keep both arrows hidden for a single page, where position 0 is also the last.
	 */
	private void setButtonState(int position) {
		if(position == 0){
			mPreImageView.setVisibility(View.INVISIBLE);
			if(count == 1){
				mNextImageView.setVisibility(View.INVISIBLE);
			}else{
				mNextImageView.setVisibility(View.VISIBLE);
			}
		}else if(position == count-1){
			mNextImageView.setVisibility(View.INVISIBLE);
			if(count == 1){
				mPreImageView.setVisibility(View.INVISIBLE);
			}else{
				mPreImageView.setVisibility(View.VISIBLE);
			}
		}else{
			mPreImageView.setVisibility(View.VISIBLE);
			mNextImageView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Slides a view from one parent width to the right back into place over 300 ms, speeding up as
	 * it goes; the three helpers below make the same move in the other directions.
	 */
	private Animation inFromRightAnimation() {

	     Animation inFromRight = new TranslateAnimation(
	     Animation.RELATIVE_TO_PARENT,  +1.0f, Animation.RELATIVE_TO_PARENT,  0.0f,
	     Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f
	     );
	     inFromRight.setDuration(300);
	     inFromRight.setInterpolator(new AccelerateInterpolator());
	     return inFromRight;
	 }

	private Animation outToLeftAnimation() {
	     Animation outtoLeft = new TranslateAnimation(
	     Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,  -1.0f,
	     Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f
	     );
	     outtoLeft.setDuration(300);
	     outtoLeft.setInterpolator(new AccelerateInterpolator());
	     return outtoLeft;
	 }
	private Animation inFromLeftAnimation() {
	     Animation inFromLeft = new TranslateAnimation(
	     Animation.RELATIVE_TO_PARENT,  -1.0f, Animation.RELATIVE_TO_PARENT,  0.0f,
	     Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f
	     );
	     inFromLeft.setDuration(300);
	     inFromLeft.setInterpolator(new AccelerateInterpolator());
	     return inFromLeft;
	 }

	private Animation outToRightAnimation() {
	     Animation outtoRight = new TranslateAnimation(
	     Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,  +1.0f,
	     Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f
	     );
	     outtoRight.setDuration(300);
	     outtoRight.setInterpolator(new AccelerateInterpolator());
	     return outtoRight;
	 }



	/**
	 * Takes a page index through PageChangeListener and brings currentSelect, the portrait dots
	 * and the arrows in line with it.
	 */
	@Override
	public void callback(int currentPage) {
		currentSelect = currentPage;
		if(isPortrait()){
			changePage(currentSelect);
		}
		setButtonState(currentSelect);
	}


	
}

/*
 * Builds AppListDialog on a plain Activity from generated AppBeans (app i is named "App i", with
 * market URL ending id=appi) and inspects its view tree through the dialog's id constants.
 * shownPage and selectedDot read the current page from view visibility and dot bitmaps, not from
 * the dialog's fields. swipe sends a down, move and up sequence to the page group. The tests cover
 * portrait paging by arrows, dots and swipes, landscape without the dot row, and a single page
 * whose tap opens the market link while the dialog stays open.
 */
package net.evtatia.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.evtatia.ad.bean.AppBean;
import net.evtatia.ad.view.PageViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 7: the app list dialog in portrait (with page dots) and landscape (arrows only).
 */
@RunWith(RobolectricTestRunner.class)
public class AppListDialogTest {
	/**
	 * JUnit makes a new instance for each test, so every test gets a fresh Activity.
	 */
	private Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	private AppListDialog showDialog(int apps) {
		ArrayList list = new ArrayList();
		for (int i = 0; i < apps; i++) {
			list.add(new AppBean("" + i, "App " + i, "", "market://details?id=app" + i, "app" + i));
		}
		AppListDialog dialog = new AppListDialog(activity, list, 0);
		dialog.show();
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	private static View find(AppListDialog dialog, int id) {
		return dialog.getWindow().getDecorView().findViewById(id);
	}

	/** The page on show, checking that it is the only one. */
	private static int shownPage(PageViewGroup pages) {
		// Gives -1 when no page is visible, and fails if two pages are visible.
		int shown = -1;
		for (int i = 0; i < pages.getChildCount(); i++) {
			if (pages.getChildAt(i).getVisibility() == View.VISIBLE) {
				assertEquals(-1, shown);
				shown = i;
			}
		}
		return shown;
	}

	/** The dot whose image differs from all the others. */
	private static int selectedDot(LinearLayout dots) {
		// Compares Bitmap identity, so it relies on unselected dots sharing one bitmap object.
		// With bitmaps A, B, B, dot 0 has same == 1 and is returned. With only two dots that
		// differ, both are unique and 0 is returned.
		for (int i = 0; i < dots.getChildCount(); i++) {
			int same = 0;
			for (int j = 0; j < dots.getChildCount(); j++) {
				if (bitmap(dots, i) == bitmap(dots, j)) {
					same++;
				}
			}
			if (same == 1) {
				return i;
			}
		}
		return -1;
	}

	private static Object bitmap(LinearLayout dots, int i) {
		return ((BitmapDrawable) ((ImageView) dots.getChildAt(i)).getDrawable()).getBitmap();
	}

	/**
	 * y is held at 10 and the events are 50 ms apart; as the tests show, 250 to 20 pages forward
	 * and 20 to 250 pages back.
	 */
	private static void swipe(View view, float fromX, float toX) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, toX, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, 10, 0));
	}

	@Test
	public void portraitPagesFollowArrowsAndSwipes() {
		AppListDialog dialog = showDialog(20);
		PageViewGroup pages = (PageViewGroup) find(dialog, AppListDialog.ID_APP_LIST_GALLERY);
		View previous = find(dialog, AppListDialog.ID_PRE_IMAGEVIEW);
		View next = find(dialog, AppListDialog.ID_NEXT_IMAGEVIEW);
		LinearLayout dots = (LinearLayout) ((ViewGroup) find(dialog, AppListDialog.ID_RELATIVELAYOUT1)).getChildAt(0);

		// 20 apps: pages of 7, 9 and 4, each in rows of three.
		assertEquals(3, pages.getChildCount());
		assertEquals(3, dots.getChildCount());
		assertEquals(0, shownPage(pages));
		assertEquals(0, selectedDot(dots));
		assertEquals(View.INVISIBLE, previous.getVisibility());
		assertEquals(View.VISIBLE, next.getVisibility());
		ViewGroup firstPage = (ViewGroup) pages.getChildAt(0);
		assertEquals(3, firstPage.getChildCount());
		ViewGroup firstCell = (ViewGroup) ((ViewGroup) firstPage.getChildAt(0)).getChildAt(0);
		assertEquals("App 0", ((TextView) firstCell.getChildAt(1)).getText().toString());
		ViewGroup lastPage = (ViewGroup) pages.getChildAt(2);
		// The last page's second row holds one cell, because its 4 apps fill a row of three and
		// then one.
		assertEquals(1, ((ViewGroup) lastPage.getChildAt(1)).getChildCount());

		next.performClick();
		assertEquals(1, shownPage(pages));
		assertEquals(1, selectedDot(dots));
		assertEquals(View.VISIBLE, previous.getVisibility());
		next.performClick();
		assertEquals(2, shownPage(pages));
		assertEquals(View.INVISIBLE, next.getVisibility());
		// At the last page, next changes nothing.
		next.performClick();
		assertEquals(2, shownPage(pages));
		previous.performClick();
		assertEquals(1, shownPage(pages));
		assertEquals(1, selectedDot(dots));

		swipe(pages, 250, 20);
		assertEquals(2, shownPage(pages));
		assertEquals(2, selectedDot(dots));
		assertEquals(View.INVISIBLE, next.getVisibility());
		// Two back swipes from page 2 reach page 0, where previous is hidden again.
		swipe(pages, 20, 250);
		swipe(pages, 20, 250);
		assertEquals(0, shownPage(pages));
		assertEquals(0, selectedDot(dots));
		assertEquals(View.INVISIBLE, previous.getVisibility());

		// The close button is the last view of the content.
		ViewGroup root = (ViewGroup) pages.getParent().getParent();
		root.getChildAt(root.getChildCount() - 1).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	@Config(qualifiers = "land")
	public void landscapeHasArrowsButNoDots() {
		AppListDialog dialog = showDialog(20);
		PageViewGroup pages = (PageViewGroup) find(dialog, AppListDialog.ID_APP_LIST_GALLERY);
		// In landscape the dot container is not in the tree at all.
		assertNull(find(dialog, AppListDialog.ID_RELATIVELAYOUT1));
		find(dialog, AppListDialog.ID_NEXT_IMAGEVIEW).performClick();
		assertEquals(1, shownPage(pages));
		assertEquals(View.VISIBLE, find(dialog, AppListDialog.ID_PRE_IMAGEVIEW).getVisibility());
	}

	@Test
	public void onePageHidesBothArrowsAndTapOpensMarket() {
		AppListDialog dialog = showDialog(5);
		PageViewGroup pages = (PageViewGroup) find(dialog, AppListDialog.ID_APP_LIST_GALLERY);
		assertEquals(1, pages.getChildCount());
		assertEquals(View.INVISIBLE, find(dialog, AppListDialog.ID_PRE_IMAGEVIEW).getVisibility());
		assertEquals(View.INVISIBLE, find(dialog, AppListDialog.ID_NEXT_IMAGEVIEW).getVisibility());

		ViewGroup page = (ViewGroup) pages.getChildAt(0);
		((ViewGroup) page.getChildAt(1)).getChildAt(1).performClick();
		// The started intent is read from the application's shadow.
		Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=app4", intent.getDataString());
		assertTrue(dialog.isShowing());
	}
}

/*
 * A FrameLayout that keeps all its children but shows only the current one, hiding the rest with
 * GONE. Every addView applies the current page again, so the first child shows as soon as it
 * arrives. Touches are taken over once they move horizontally beyond the touch slop, and the
 * release decides which way the page changes.
 */
package net.evtatia.ad.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Shows one page, one child, at a time. snapNext and snapPrevious move one page; so does a
 * horizontal swipe, which also tells the listener the new page.
 */
public class PageViewGroup extends FrameLayout {
	private int mCurrentPage = 0;
	private float mDownX;
	private int mTouchSlop;
	private PageChangeListener mListener;

	public PageViewGroup(Context context) {
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setCallBackListener(PageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		// Keeps visibility right as children arrive; mCurrentPage stays 0 until a move, so later
		// children start hidden.
		showPage(mCurrentPage);
	}

	public void snapNext() {
		showPage(mCurrentPage + 1);
	}

	public void snapPrevious() {
		showPage(mCurrentPage - 1);
	}

	private boolean showPage(int page) {
		// An out-of-range page changes nothing and returns false, so snapNext on the last page and
		// snapPrevious on the first do nothing.
		if (page < 0 || page >= getChildCount()) {
			return false;
		}
		mCurrentPage = page;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(i == page ? VISIBLE : GONE);
		}
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			// Claims the gesture only after the finger has moved more than the slop, so taps still
			// reach the children.
			return Math.abs(ev.getX() - mDownX) > mTouchSlop;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			float dx = ev.getX() - mDownX;
			// A leftward swipe, dx below zero, moves to the next page and a rightward one to the
			// previous; the listener hears only when the page actually changed, e.g. not after a
			// swipe past the last page.
			if (Math.abs(dx) > mTouchSlop
					&& showPage(dx < 0 ? mCurrentPage + 1 : mCurrentPage - 1)
					&& mListener != null) {
				mListener.callback(mCurrentPage);
			}
		}
		// Returning true keeps the rest of the gesture coming after ACTION_DOWN.
		return true;
	}
}

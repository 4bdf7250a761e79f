/*
 * Lays out a list of apps as a vertical stack of horizontal rows, each cell an icon above a
 * single-line name, sized in dp through the display density. Icons load through Controller's
 * shared image cache, in the background when not already cached. A tap opens the app's market
 * link, and when no activity can handle it the error is logged rather than thrown.
 */
package net.evtatia.ad.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.evtatia.ad.bean.AppBean;
import net.evtatia.ad.util.AdLinkOpener;
import net.evtatia.ad.util.Logger;

/**
 * One page of the app list: each app's icon and name, three to a row. A tap opens the app's
 * marketUrl.
 */
public class CellViewGroup extends LinearLayout {
	private static final int COLUMNS = 3;

	/**
	 * apps must hold AppBean elements; an empty list gives an empty group.
	 */
	public CellViewGroup(Context context, ArrayList apps) {
		super(context);
		setOrientation(VERTICAL);
		float density = context.getResources().getDisplayMetrics().density;
		LinearLayout row = null;
		for (int i = 0; i < apps.size(); i++) {
			// A new row starts at every third app, e.g. seven apps give rows of 3, 3 and 1; every
			// cell has zero width and weight 1, so the lone last cell takes the full width of its
			// row.
			if (i % COLUMNS == 0) {
				row = new LinearLayout(context);
				addView(row, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			}
			row.addView(createCell(context, (AppBean) apps.get(i), density),
					new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		}
	}

	private View createCell(final Context context, final AppBean app, float density) {
		LinearLayout cell = new LinearLayout(context);
		cell.setOrientation(VERTICAL);
		cell.setGravity(Gravity.CENTER_HORIZONTAL);
		// 5 dp of padding and a 48 dp icon, e.g. 10 and 96 pixels at density 2.
		int padding = (int) (5 * density);
		cell.setPadding(padding, padding, padding, padding);

		ImageView icon = new ImageView(context);
		int size = (int) (48 * density);
		cell.addView(icon, new LayoutParams(size, size));
		// With no icon URL the ImageView is left empty and nothing is fetched.
		if (app.getIconUrl() != null && app.getIconUrl().length() > 0) {
			Controller.getInstance().getImageCache().loadImage(app.getIconUrl(), icon);
		}

		TextView name = new TextView(context);
		name.setText(app.getName());
		name.setTextColor(Color.WHITE);
		name.setTextSize(12f);
		name.setSingleLine(true);
		name.setEllipsize(TextUtils.TruncateAt.END);
		name.setGravity(Gravity.CENTER_HORIZONTAL);
		cell.addView(name);

		cell.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try {
					AdLinkOpener.open(app.getMarketUrl(), context);
				} catch (ActivityNotFoundException e) {
					Logger.getLogger().e(e);
				}
			}
		});
		return cell;
	}
}

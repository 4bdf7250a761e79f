/*
 * An ImageView that decodes any image bytes with ImageDecoder and starts the animation when the
 * result is an AnimatedImageDrawable. It measures itself at the drawable's intrinsic size times
 * the scale given at construction.
 */
package net.evtatia.ad.view;

import android.content.Context;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.nio.ByteBuffer;

import net.evtatia.ad.util.Logger;

/**
 * Shows a GIF at its own size times scale, animated where the platform animates it.
 */
public class GifView extends ImageView {
	private float scale;

	public GifView(Context context, float scale) {
		super(context);
		this.scale = scale;
		// FIT_XY stretches the drawable over the bounds that onMeasure sets to the scaled
		// intrinsic size.
		setScaleType(ScaleType.FIT_XY);
	}

	public void setGifImage(byte[] data) {
		try {
			Drawable drawable = ImageDecoder.decodeDrawable(ImageDecoder
					.createSource(ByteBuffer.wrap(data)));
			setImageDrawable(drawable);
			if (drawable instanceof AnimatedImageDrawable) {
				((AnimatedImageDrawable) drawable).start();
			}
		} catch (Exception e) {
			// A decode failure is logged, and the view keeps whatever drawable it had.
			Logger.getLogger().e(e);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable drawable = getDrawable();
		if (drawable == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			// The parent's measure specs are ignored; e.g. a 320 by 50 GIF at scale 1.5 measures
			// 480 by 75.
			setMeasuredDimension((int) (drawable.getIntrinsicWidth() * scale),
					(int) (drawable.getIntrinsicHeight() * scale));
		}
	}
}

/*
 * Picks one of five entry animations at random, or none, for an ad view to play.
 */
package net.evtatia.ad.util;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import java.util.Random;

public class AnimationAdUtil {
	private Random random = new Random();
	
	public Animation randomAnimation() {
		Animation a = null;
		// Only 2, 4, 6, 8 and 10 of the 15 possible values build an animation; the other ten fall
		// to default and return null, so callers must check for null.
		int choice = random.nextInt(15);
		switch (choice) {
		case 2:
			a = new RotateAnimation(0, 360,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			a.setDuration(1000);
			break;
			
		case 4:
			// Slides in from 80% of the parent's width to the left of the view's own position.
			a = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -0.8f,
					Animation.RELATIVE_TO_PARENT, 0f,
					Animation.RELATIVE_TO_PARENT, 0f,
					Animation.RELATIVE_TO_PARENT, 0f);
			a.setDuration(800);
			break;
			
		case 6:
			a = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f,
					Animation.RELATIVE_TO_PARENT, 0f,
					Animation.RELATIVE_TO_PARENT, -1f,
					Animation.RELATIVE_TO_PARENT, 0f);
			a.setDuration(500);
			break;
			
		case 8:
			a = new AlphaAnimation(0.3f, 1f);
			a.setDuration(1000);
			break;
			
		case 10:
			a = new ScaleAnimation(0, 1f, 0, 1f, Animation.RELATIVE_TO_PARENT,
					0.5f, Animation.RELATIVE_TO_PARENT, 0.5f);
			a.setDuration(800);
			break;
			
		default:
			break;
		}
		
		return a;
	}
}

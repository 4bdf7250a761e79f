/*
 * Samples randomAnimation 600 times and keys each result by class name and duration. Five distinct
 * keys therefore mean five kinds, with two TranslateAnimations told apart by duration. More than
 * 300 nulls means no animation was picked in over half of this sample.
 */
package net.evtatia.ad.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.animation.Animation;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 14: five kinds of animation, or none, picked at random.
 */
@RunWith(RobolectricTestRunner.class)
public class AnimationAdUtilTest {

	@Test
	public void picksOneOfFiveAnimationsOrNone() {
		AnimationAdUtil util = new AnimationAdUtil();
		HashMap durations = new HashMap();
		int none = 0;
		for (int i = 0; i < 600; i++) {
			Animation a = util.randomAnimation();
			if (a == null) {
				none++;
			} else {
				durations.put(a.getClass().getSimpleName() + " " + a.getDuration(), a);
			}
		}
		assertTrue(none > 300);
		assertEquals(5, durations.size());
		assertTrue(durations.containsKey("RotateAnimation 1000"));
		assertTrue(durations.containsKey("TranslateAnimation 800"));
		assertTrue(durations.containsKey("TranslateAnimation 500"));
		assertTrue(durations.containsKey("AlphaAnimation 1000"));
		assertTrue(durations.containsKey("ScaleAnimation 800"));
	}
}

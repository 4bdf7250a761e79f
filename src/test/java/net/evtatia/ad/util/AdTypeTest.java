/*
 * Checks AdType's key table by category 0–2 and level 0–3, that BIInterface.getAdType agrees with
 * it cell by cell, getTarget's truncation modes, and that BIInterface.stringToInt gives 0 for
 * anything that is not a number.
 */
package net.evtatia.ad.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import net.evtatia.ad.constant.AdLayoutConstant.AdType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 10: the ad-type keys.
 */
@RunWith(RobolectricTestRunner.class)
public class AdTypeTest {

	@Test
	public void mapsCategoriesAndLevelsToTypes() {
		// Rows are categories and columns are levels; null marks pairs with no key, and category 3
		// lies outside the table.
		String[][] types = { { "BG", "BP1G", "BP2G", null }, { "IG", "IP1G", "IP2G", "IPLG" },
				{ null, "PP1G", "PP2G", "PPLG" } };
		for (int category = 0; category < 3; category++) {
			for (int level = 0; level < 4; level++) {
				assertEquals(types[category][level], AdType.getAdType(category, level));
				assertEquals(types[category][level], BIInterface.getAdType(category, level));
			}
		}
		assertNull(AdType.getAdType(3, 0));
	}

	@Test
	public void targetsTruncateOnlyTheSpecialTypes() {
		assertEquals("BP1G_B", AdType.getTarget(0, 1, AdType.TruncateMode.START_ONLY_ONE));
		assertEquals("IPLG_PL", AdType.getTarget(1, 3, AdType.TruncateMode.MIDDLE_TWO));
		// Mode 5 leaves IP2G whole, BG and PP1G also come back untruncated, and only a pair with
		// no key gives null.
		assertEquals("IP2G", AdType.getTarget(1, 2, 5));
		assertEquals("BG", AdType.getTarget(0, 0, AdType.TruncateMode.MIDDLE_TWO));
		assertEquals("PP1G", AdType.getTarget(2, 1, AdType.TruncateMode.START_ONLY_ONE));
		assertNull(AdType.getTarget(2, 0, AdType.TruncateMode.START_ONLY_ONE));
	}

	@Test
	public void stringToIntGivesZeroForNonNumbers() {
		assertEquals(42, BIInterface.stringToInt("42"));
		assertEquals(0, BIInterface.stringToInt("4x"));
		assertEquals(0, BIInterface.stringToInt(null));
	}
}

/*
 * Stand-in for the hybrid-app engine's UZUtility, which cannot be had: the two helpers this module
 * calls.
 */
package com.uzmap.pkg.uzkit;

import android.content.res.Resources;
import android.graphics.Color;

public class UZUtility {

	/*
	 * dp to pixels by the display's density
	 */
	public static int dipToPix(int dip) {
		return Math.round(dip * Resources.getSystem().getDisplayMetrics().density);
	}

	/*
	 * Reads #rgb, #rrggbb, rgb(r,g,b), rgba(r,g,b,a) with a from 0 to 1, and what Color.parseColor
	 * reads; text that is no colour gives 0.
	 */
	public static int parseCssColor(String color) {
		try {
			String c = color.trim();
			if (c.matches("#[0-9a-fA-F]{3}")) {
				c = c.replaceAll("([0-9a-fA-F])", "$1$1");
			}
			if (c.startsWith("rgb")) {
				String[] v = c.substring(c.indexOf('(') + 1, c.indexOf(')')).split(",");
				float a = v.length > 3 ? Float.parseFloat(v[3].trim()) : 1;
				return Color.argb(Math.round(a * 255), Integer.parseInt(v[0].trim()),
						Integer.parseInt(v[1].trim()), Integer.parseInt(v[2].trim()));
			}
			return Color.parseColor(c);
		} catch (RuntimeException e) {
			return 0;
		}
	}
}

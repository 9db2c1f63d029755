package com.fentetro.sdk.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen measurements.
 */
public class CommonUtil {

	public static final int SCREEN_TYPE_WIDTH = 0;
	public static final int SCREEN_TYPE_HEIGHT = 1;

	/** The screen width (SCREEN_TYPE_WIDTH) or height (SCREEN_TYPE_HEIGHT) in pixels. */
	public static int getScreenParams(Context context, int type) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return type == SCREEN_TYPE_HEIGHT ? dm.heightPixels : dm.widthPixels;
	}
}

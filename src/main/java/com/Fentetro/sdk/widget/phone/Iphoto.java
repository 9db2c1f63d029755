package com.fentetro.sdk.widget.phone;

import android.graphics.Bitmap;

/**
 * Receives the picture Photo got; the bitmap is null when none was taken or chosen.
 */
public interface Iphoto {
	void complete(Bitmap bitmap);
}

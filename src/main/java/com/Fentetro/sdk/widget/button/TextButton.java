package com.fentetro.sdk.widget.button;

import android.content.Context;

/**
 * A title-bar button showing only a text.
 */
public class TextButton extends ImageTextButton {

	public TextButton(Context context, int id, String text) {
		super(context, id, text, null);
	}
}

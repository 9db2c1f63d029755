/*
 * An ImageTextButton with an icon and no text; it keeps the icon resource so that clone can build
 * a new button with the same id and icon.
 */
package com.fentetro.sdk.widget.button;

import android.content.Context;

/**
 * A title-bar button showing only an icon.
 */
public class IconButton extends ImageTextButton {

	private final int icon;

	public IconButton(Context context, int id, int iconRes) {
		super(context, id, null, iconRes);
		this.icon = iconRes;
	}

	@Override
	public IconButton clone() {
		return new IconButton(getContext(), getButtonId(), icon);
	}
}

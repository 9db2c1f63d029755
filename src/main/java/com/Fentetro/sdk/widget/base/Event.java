package com.fentetro.sdk.widget.base;

/**
 * The kind of action-bar button event passed to actionBarButtonCallBack.
 */
public enum Event {
	CLICK
}

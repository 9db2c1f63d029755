package com.fentetro.sdk.widget.listview.sortlistview;

/**
 * One item of a SortListView: the caller's data, its catalog letter and its checked flag.
 */
public class SortModel<T> {

	private final T data;
	private final String key;
	private final String sortText;
	private boolean checked;

	public SortModel(T data, String key, String sortText) {
		this.data = data;
		this.key = key;
		this.sortText = sortText;
	}

	public T getData() {
		return data;
	}

	/** The catalog letter: "A" to "Z", or "#". */
	public String getKey() {
		return key;
	}

	String getSortText() {
		return sortText;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}

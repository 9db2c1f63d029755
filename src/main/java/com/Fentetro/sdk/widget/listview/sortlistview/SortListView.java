/*
 * Turns the caller's items into SortModels with a catalog letter and an upper-cased pinyin sort
 * text, then sorts them with "#" items last. A ListView shows them through a SortAdapter that
 * shares the same list instance, so every change to the list is followed by notifyDataSetChanged.
 * A no-data text, a 24dp index bar on the right and a centred letter overlay are stacked over the
 * list in the FrameLayout. Touching the bar jumps the list to the first item of the touched letter
 * and shows that letter in the overlay.
 */
package com.fentetro.sdk.widget.listview.sortlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fentetro.sdk.utils.PinyinUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A list sorted by the pinyin of each item's key, grouped under catalog letters (A to Z, then #),
 * with an index bar on the right to jump to a letter. Each item carries a checked flag. Shows the
 * no-data text when the list is empty.
 */
public class SortListView extends FrameLayout {

	public interface SortKeyCallback<T> {
		/** The key to sort on when sortCNKey gives null. */
		String sortENKey(T t);

		/** A Chinese key, sorted by its pinyin; may be null. */
		String sortCNKey(T t);
	}

	/**
	 * The bar draws these 27 entries top to bottom; they match the keys setData produces, A to Z
	 * plus "#".
	 */
	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	/**
	 * This same list instance is passed to SortAdapter and returned by getData, so it is cleared
	 * and refilled in place, never replaced.
	 */
	private final List<SortModel> data = new ArrayList<SortModel>();
	private final ListView listView;
	private final TextView noDataView;
	private final TextView letterOverlay;
	private final SortAdapter adapter;

	public SortListView(Context context) {
		this(context, null);
	}

	public SortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float d = context.getResources().getDisplayMetrics().density;
		listView = new ListView(context);
		// Until setAdapter is called, the adapter reports zero rows even when data is present.
		adapter = new SortAdapter(data);
		listView.setAdapter(adapter);
		addView(listView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		noDataView = new TextView(context);
		noDataView.setGravity(Gravity.CENTER);
		noDataView.setTextColor(Color.GRAY);
		noDataView.setVisibility(GONE);
		addView(noDataView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		IndexBar bar = new IndexBar(context);
		// Added after the list, so it is drawn above it and receives touches on its strip first.
		addView(bar, new LayoutParams((int) (24 * d), ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT));

		letterOverlay = new TextView(context);
		letterOverlay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
		letterOverlay.setTextColor(Color.WHITE);
		letterOverlay.setGravity(Gravity.CENTER);
		letterOverlay.setBackgroundColor(0x99000000);
		letterOverlay.setVisibility(GONE);
		// Added last, so the overlay draws above everything else.
		addView(letterOverlay, new LayoutParams((int) (80 * d), (int) (80 * d), Gravity.CENTER));
	}

	public void setNoData(String text) {
		noDataView.setText(text);
	}

	public <T> void setAdapter(SortAdapter.ISortAdapter<T> iSortAdapter) {
		adapter.setISortAdapter(iSortAdapter);
		// Notifies because the adapter's row count changes from zero to data.size once an
		// ISortAdapter is set.
		adapter.notifyDataSetChanged();
		updateEmpty();
	}

	/** Replaces the items; checked flags start cleared. */
	public <T> void setData(List<T> list, SortKeyCallback<T> callback) {
		data.clear();
		if (list != null) {
			for (T t : list) {
				// The Chinese key wins; the English key is asked for only when it is null.
				String cn = callback.sortCNKey(t);
				String src = cn != null ? cn : callback.sortENKey(t);
				// A null source becomes an empty string before conversion; upper-casing lets the
				// next line test only 'A' to 'Z'.
				String py = PinyinUtils.getPingYin(src == null ? "" : src).toUpperCase();
				// Examples: a text starting "ZHANG" gets key "Z"; a text starting with '1' or an
				// empty text gets "#".
				String key = py.length() > 0 && py.charAt(0) >= 'A' && py.charAt(0) <= 'Z' ? py.substring(0, 1) : "#";
				data.add(new SortModel<T>(t, key, py));
			}
		}
		Collections.sort(data, new Comparator<SortModel>() {
			@Override
			public int compare(SortModel a, SortModel b) {
				boolean ah = "#".equals(a.getKey()), bh = "#".equals(b.getKey());
				if (ah != bh) {
					// "#" items go after every lettered item, whatever their text.
					return ah ? 1 : -1;
				}
				// Among lettered items, comparing the full text also groups by first letter, e.g.
				// "LI" before "LIU" before "WANG", so each key's items are contiguous.
				return a.getSortText().compareTo(b.getSortText());
			}
		});
		adapter.notifyDataSetChanged();
		updateEmpty();
	}

	/** The sorted items. */
	public List<SortModel> getData() {
		return data;
	}

	public SortModel getItem(int position) {
		return data.get(position);
	}

	/**
	 * Changes the flag on the model, then redraws the rows so the caller's getView can show it.
	 */
	public void setChecked(int position, boolean checked) {
		data.get(position).setChecked(checked);
		adapter.notifyDataSetChanged();
	}

	private void updateEmpty() {
		noDataView.setVisibility(data.isEmpty() ? VISIBLE : GONE);
	}

	/**
	 * Linear scan for the first item with that key; a letter with no items leaves the list where
	 * it is.
	 */
	private void jumpTo(String letter) {
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).getKey().equals(letter)) {
				listView.setSelection(i);
				return;
			}
		}
	}

	/** The A to Z, # bar: touching a letter jumps to its first item. */
	private class IndexBar extends View {
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		IndexBar(Context context) {
			super(context);
			paint.setColor(Color.GRAY);
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setTextSize(11 * context.getResources().getDisplayMetrics().scaledDensity);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// Splits the height into 27 equal cells; adding a third of the text size to the cell
			// centre puts the baseline about mid-glyph.
			float h = getHeight() / (float) LETTERS.length;
			for (int i = 0; i < LETTERS.length; i++) {
				canvas.drawText(LETTERS[i], getWidth() / 2f, h * i + h / 2 + paint.getTextSize() / 3, paint);
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Maps Y to a cell, e.g. a 540px bar has 20px cells, so y 65 gives 3.25, which becomes
			// 3, "D". The clamp keeps drags beyond the bar in range: y 600 gives 30, clamped to
			// 26, "#".
			int i = (int) (event.getY() / getHeight() * LETTERS.length);
			i = Math.max(0, Math.min(LETTERS.length - 1, i));
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				letterOverlay.setText(LETTERS[i]);
				letterOverlay.setVisibility(VISIBLE);
				jumpTo(LETTERS[i]);
				break;
			default:
				// Up, cancel and any other action hide the overlay.
				letterOverlay.setVisibility(GONE);
				break;
			}
			// Always claims the event so the bar keeps receiving the moves of the drag.
			return true;
		}
	}
}

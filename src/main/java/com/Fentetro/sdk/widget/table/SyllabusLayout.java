/*
 * Builds a week timetable in code: a navigation row with previous and next buttons around a
 * date-range label, then four rows of eight FrameLayout cells kept in cells[row][col]. weekStart
 * is set to a Monday at local midnight and moves only in steps of seven days, and it drives both
 * the header texts and the range sent to the date listener. Moving a week redraws the headers,
 * empties the body cells, paints them white and then reports the new range. Body cells get their
 * views from the adapter in notifyDataSetChanged, and a tap on a cell goes to the table click
 * listener with the cell's first child.
 */
package com.fentetro.sdk.widget.table;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A week timetable: a bar to move between weeks, then a grid whose columns 1 to 7 are the days of
 * the week shown (Monday first) and whose rows 1 to 3 are the day's periods (上午, 下午, 晚上). Row 0
 * and column 0 are headers. The SyllabusAdapter supplies the view of each other cell, the caller
 * colours cells by state with setColBackgroundColor, and the date listener hears the first and
 * last day whenever the week shown changes (and once when it is set).
 */
public class SyllabusLayout extends LinearLayout {

	public interface SyllabusAdapter {
		/** The view for a cell, reusing convertView if given; null leaves the cell empty. */
		View getView(int row, int col, View convertView);
	}

	public interface onDateChangeListener {
		void date(Date start, Date end);
	}

	private static final int ROWS = 4;
	private static final int COLS = 8;
	private static final String[] PERIODS = { "", "上午", "下午", "晚上" };
	private static final String[] WEEK_DAYS = { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };
	/**
	 * One day in milliseconds, used only to compare header dates with today.
	 */
	private static final long DAY = 24L * 3600 * 1000;

	/**
	 * Row 0 and column 0 hold header TextViews, and the other cells hold the views the adapter
	 * returns.
	 */
	private final FrameLayout[][] cells = new FrameLayout[ROWS][COLS];
	private final TextView weekLabel;
	private SyllabusAdapter adapter;
	private onDateChangeListener dateListener;
	private onTableClickListener tableClickListener;
	private Date weekStart;

	public SyllabusLayout(Context context) {
		this(context, null);
	}

	public SyllabusLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		float d = getResources().getDisplayMetrics().density;
		// weekStart and weekLabel must both exist before drawHeaders runs at the end of the
		// constructor, because it reads both.
		weekStart = mondayOf(getToDay());

		LinearLayout nav = new LinearLayout(context);
		nav.setOrientation(HORIZONTAL);
		nav.setGravity(Gravity.CENTER_VERTICAL);
		TextView prev = navButton("上一周");
		TextView next = navButton("下一周");
		weekLabel = new TextView(context);
		weekLabel.setGravity(Gravity.CENTER);
		weekLabel.setTextColor(Color.DKGRAY);
		nav.addView(prev, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (40 * d)));
		nav.addView(weekLabel, new LayoutParams(0, (int) (40 * d), 1));
		nav.addView(next, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (40 * d)));
		addView(nav, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		prev.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				moveWeek(-1);
			}
		});
		next.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				moveWeek(1);
			}
		});

		for (int r = 0; r < ROWS; r++) {
			LinearLayout rowLayout = new LinearLayout(context);
			rowLayout.setOrientation(HORIZONTAL);
			for (int c = 0; c < COLS; c++) {
				final int row = r, col = c;
				FrameLayout cell = new FrameLayout(context);
				cell.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (tableClickListener != null) {
							// The cell is looked up at tap time, so the listener gets whatever
							// child is there now, or the empty FrameLayout itself.
							FrameLayout f = cells[row][col];
							tableClickListener.click(row, col, f.getChildCount() > 0 ? f.getChildAt(0) : f);
						}
					}
				});
				cells[r][c] = cell;
				// The header row is 44dp high and body rows are 64dp; column 0 has weight 0.8
				// against 1 for each day, so out of 7.8 weights it takes about 10% of the width.
				LayoutParams lp = new LayoutParams(0, (int) ((r == 0 ? 44 : 64) * d), c == 0 ? 0.8f : 1f);
				// The 1px margins let the layout's grey background show between cells as grid
				// lines.
				lp.setMargins(1, 1, 1, 1);
				rowLayout.addView(cell, lp);
			}
			addView(rowLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		setBackgroundColor(0xFFDDDDDD);
		drawHeaders();
	}

	private TextView navButton(String text) {
		TextView tv = new TextView(getContext());
		tv.setText(text);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(0xFF1E90FF);
		int p = (int) (12 * getResources().getDisplayMetrics().density);
		tv.setPadding(p, 0, p, 0);
		return tv;
	}

	private static Date mondayOf(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		int dow = c.get(Calendar.DAY_OF_WEEK);
		// DAY_OF_WEEK counts from Sunday = 1, so Sunday goes back 6 days and any other day goes
		// back dow - MONDAY; a Wednesday (4) goes back 2.
		int back = dow == Calendar.SUNDAY ? 6 : dow - Calendar.MONDAY;
		c.add(Calendar.DAY_OF_MONTH, -back);
		return c.getTime();
	}

	private Date weekEnd() {
		Calendar c = Calendar.getInstance();
		c.setTime(weekStart);
		c.add(Calendar.DAY_OF_MONTH, 6);
		return c.getTime();
	}

	private void moveWeek(int weeks) {
		Calendar c = Calendar.getInstance();
		c.setTime(weekStart);
		// Adding calendar days rather than milliseconds keeps local midnight across a clock
		// change; weeks = -1 moves back 7 days.
		c.add(Calendar.DAY_OF_MONTH, 7 * weeks);
		weekStart = c.getTime();
		drawHeaders();
		// When the listener hears the new range, the cells have already been emptied and painted
		// white.
		clearCells();
		fireDate();
	}

	private void fireDate() {
		if (dateListener != null) {
			dateListener.date(weekStart, weekEnd());
		}
	}

	private void drawHeaders() {
		SimpleDateFormat label = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		weekLabel.setText(label.format(weekStart) + " ~ " + label.format(weekEnd()));
		SimpleDateFormat md = new SimpleDateFormat("MM-dd", Locale.CHINA);
		long today = getToDay().getTime();
		Calendar c = Calendar.getInstance();
		c.setTime(weekStart);
		setHeader(0, 0, "", false);
		for (int col = 1; col < COLS; col++) {
			// weekStart and today are both local midnights, so a match differs by 0 ms; the
			// half-day tolerance still matches when a clock change makes a day 23 or 25 hours
			// long.
			boolean isToday = Math.abs(c.getTimeInMillis() - today) < DAY / 2;
			setHeader(0, col, WEEK_DAYS[col - 1] + "\n" + md.format(c.getTime()), isToday);
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		for (int row = 1; row < ROWS; row++) {
			setHeader(row, 0, PERIODS[row], false);
		}
	}

	private void setHeader(int row, int col, String text, boolean highlight) {
		FrameLayout cell = cells[row][col];
		TextView tv;
		// On later redraws the header TextView is reused, and anything else in the cell is removed
		// first.
		if (cell.getChildCount() > 0 && cell.getChildAt(0) instanceof TextView) {
			tv = (TextView) cell.getChildAt(0);
		} else {
			cell.removeAllViews();
			tv = new TextView(getContext());
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			cell.addView(tv, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		tv.setText(text);
		tv.setTextColor(highlight ? 0xFF1E90FF : Color.DKGRAY);
		cell.setBackgroundColor(0xFFF5F5F5);
	}

	private void clearCells() {
		for (int r = 1; r < ROWS; r++) {
			for (int c = 1; c < COLS; c++) {
				cells[r][c].removeAllViews();
				// State 1 falls to the default case and paints the cell white.
				setColBackgroundColor(r, c, 1);
			}
		}
	}

	public void setAdapter(SyllabusAdapter adapter) {
		this.adapter = adapter;
		notifyDataSetChanged();
	}

	/** Sets the listener and tells it the week shown now. */
	public void setOnDateChangeListener(onDateChangeListener listener) {
		this.dateListener = listener;
		// The first report is posted to the main looper, so the listener hears it after this call
		// returns, not inside it.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				fireDate();
			}
		});
	}

	public void setOnTableClickListener(onTableClickListener listener) {
		this.tableClickListener = listener;
	}

	/** Asks the adapter again for every cell. */
	public void notifyDataSetChanged() {
		if (adapter == null) {
			return;
		}
		for (int r = 1; r < ROWS; r++) {
			for (int c = 1; c < COLS; c++) {
				FrameLayout cell = cells[r][c];
				View old = cell.getChildCount() > 0 ? cell.getChildAt(0) : null;
				View v = adapter.getView(r, c, old);
				// If the adapter returns the convertView it was given, the cell is left as it is;
				// a null result empties the cell.
				if (v != old) {
					cell.removeAllViews();
					if (v != null) {
						// A view can have only one parent, so it is detached from any earlier
						// parent before it is added here.
						if (v.getParent() instanceof ViewGroup) {
							((ViewGroup) v.getParent()).removeView(v);
						}
						cell.addView(v, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT));
					}
				}
			}
		}
	}

	/** Reloads the week shown: the date listener hears it again and the cells are redrawn. */
	public void refrish() {
		drawHeaders();
		fireDate();
		notifyDataSetChanged();
	}

	/** Today at 00:00. */
	public Date getToDay() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}

	/**
	 * Colours a cell by state: 1 empty, 2 many-student course, 3 one-to-one course, 4 other
	 * course, -1 other arrangement, 5 selected.
	 */
	public void setColBackgroundColor(int row, int col, int state) {
		// Coordinates outside the 4 by 8 grid are ignored; header cells can be recoloured as well.
		if (row < 0 || row >= ROWS || col < 0 || col >= COLS) {
			return;
		}
		int color;
		switch (state) {
		case 2:
			color = 0xFF4A90E2;
			break;
		case 3:
			color = 0xFF50B86C;
			break;
		case 4:
			color = 0xFF9B6FD6;
			break;
		case -1:
			color = 0xFFCCCCCC;
			break;
		case 5:
			color = 0xFFFF8C00;
			break;
		// 1 and any unlisted state give white.
		default:
			color = Color.WHITE;
			break;
		}
		// Each call makes a new drawable, so no two cells share a background object.
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(color);
		cells[row][col].setBackground(bg);
	}
}

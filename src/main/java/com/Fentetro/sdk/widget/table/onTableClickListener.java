package com.fentetro.sdk.widget.table;

import android.view.View;

/**
 * A tap on a cell of a SyllabusLayout; row 0 and col 0 are the header cells.
 */
public interface onTableClickListener {
	void click(int row, int col, View cellView);
}

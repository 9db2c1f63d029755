/*
 * Custom view that adds nothing to View and simply forwards each of the four standard constructor
 * forms to it, so it can be used from code or from XML layouts.
 */
package com.fentetro.laio.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class LaioHaiBaoCoachInfoInputView extends View {
    public LaioHaiBaoCoachInfoInputView(Context context) {
        super(context);
    }

    public LaioHaiBaoCoachInfoInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LaioHaiBaoCoachInfoInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * View only offers this four-argument form from API level 21 onward.
     */
    public LaioHaiBaoCoachInfoInputView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}

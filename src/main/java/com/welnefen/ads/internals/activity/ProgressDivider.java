package com.welnefen.ads.internals.activity;

import android.content.Context;
import android.widget.ProgressBar;

/**
 * The thin bar under the top bar that shows the page's load progress.
 */
class ProgressDivider extends ProgressBar {
    ProgressDivider(Context context) {
        super(context, null, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }
}

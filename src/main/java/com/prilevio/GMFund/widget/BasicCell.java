/*
 * A LinearLayout row inflated from cell_basic for use from XML: its title comes from the
 * android:text attribute, and the extra title label is handed to callers to fill.
 */
package com.prilevio.GMFund.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilevio.GMFund.R;
import com.prilevio.GMFund.util.ViewUtils;

/**
 * A row with a title (android:text) and an extra title at its end.
 */
public class BasicCell extends LinearLayout {

    private final TextView extraTitleLabel;

    public BasicCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.cell_basic, this);

        // The title is read straight from the attribute set, by namespace and name; with no
        // android:text the value is null, and null is what gets set as the title text.
        ViewUtils.setChildText(this, R.id.label_title,
                attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text"));

        extraTitleLabel = ViewUtils.findView(this, R.id.label_extra_title);
    }

    public TextView getExtraTitleLabel() {
        return extraTitleLabel;
    }
}

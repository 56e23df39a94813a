/*
 * A NestedScrollView subclass that adds only the XML-inflation constructor and changes no
 * scrolling behavior.
 */
package com.melvotor.vthemestore.module.home.base;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

public class FixedScrollNestedScrollView extends NestedScrollView {
    public FixedScrollNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

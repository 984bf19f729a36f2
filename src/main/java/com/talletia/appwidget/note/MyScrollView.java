package com.talletia.appwidget.note;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * Horizontal strip of background thumbnails that tells the editor to update its scroll arrows.
 */
public class MyScrollView extends HorizontalScrollView {

    final String TAG = "MyScrollView";
    EditNotesActivity mActivity;


    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);


    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // mActivity must be set before the first touch. The arrows are refreshed on every touch
        // event.
        mActivity.updateLeftAndRightArrow();
        return super.onTouchEvent(ev);
    }
}

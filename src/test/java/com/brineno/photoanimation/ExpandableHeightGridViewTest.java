/*
 * Checks that an expanded ExpandableHeightGridView measures tall enough for all its rows and
 * writes that height into its layout params, and that otherwise it keeps the given bound.
 */
package com.brineno.photoanimation;

import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ExpandableHeightGridViewTest {
    private ExpandableHeightGridView measure(boolean expanded) {
        ExpandableHeightGridView grid = new ExpandableHeightGridView(RuntimeEnvironment.getApplication());
        grid.setLayoutParams(new ViewGroup.LayoutParams(400, ViewGroup.LayoutParams.WRAP_CONTENT));
        grid.setAdapter(new ArrayAdapter<>(grid.getContext(), android.R.layout.simple_list_item_1, java.util.Collections.nCopies(20, "row")));
        grid.setExpanded(expanded);
        // The width is exactly 400 and the height at most 100, far less than 20 rows need.
        grid.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(100, MeasureSpec.AT_MOST));
        return grid;
    }

    @Test
    public void expandedMeasuresFullContentHeightElseKeepsBound() {
        ExpandableHeightGridView expanded = measure(true);
        // A height over 500 is only possible if the 100-pixel bound was ignored.
        assertTrue(expanded.getMeasuredHeight() > 500);
        assertEquals(expanded.getMeasuredHeight(), expanded.getLayoutParams().height);
        assertEquals(100, measure(false).getMeasuredHeight());
    }
}

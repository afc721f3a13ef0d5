/*
 * Robolectric test of place search. SearchActivity opens with a city and empty content, then a
 * query is typed and the list shows the matching places. Tapping a row stores the PoiItem under
 * search_ and sets a refresh flag in MyApplication, then closes the screen.
 */
package com.torvero.qiantuebo.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.torvero.qiantuebo.R;
import com.torvero.qiantuebo.common.BaseActivity;
import com.torvero.qiantuebo.common.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Test
    public void typingListsMatchingPlacesAndARowReturnsThePlace() {
        Bundle bundle = new Bundle();
        bundle.putString("city", "杭州市");
        bundle.putString("content", "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra(BaseActivity.TAG_BUNDLE, bundle);
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();

        ((EditText) activity.findViewById(R.id.search_edit)).setText("火车站");
        // Idling the main looper lets the search results reach the list before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.r_list);
        // Measuring and laying out the list gives it a size, so the RecyclerView creates the row
        // views read below.
        list.measure(0, 0);
        list.layout(0, 0, 320, 400);
        // The query 火车站 gives two results, and the first is 杭州站.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("杭州站", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());

        list.getChildAt(0).performClick();
        MyApplication app = (MyApplication) activity.getApplication();
        // The row click sets refresh to true for whichever screen reads it next.
        assertEquals(true, app.getValue("refresh"));
        assertEquals("杭州站", ((PoiItem) app.getValue("search_")).getTitle());
        assertTrue(activity.isFinishing());
    }
}

/*
 * Stand-in for ConvenientBanner 2.0's Holder (com.bigkoo.convenientbanner), which no registry
 * serves in this form: makes the view of one banner page and shows one item in it.
 */
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}

/*
 * Stand-in for ConvenientBanner 2.0's OnItemClickListener (com.bigkoo.convenientbanner), which no
 * registry serves in this form: told the position of a tapped banner page.
 */
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}

/*
 * Stand-in for ConvenientBanner 2.0's CBViewHolderCreator (com.bigkoo.convenientbanner), which no
 * registry serves in this form: makes a new Holder for each banner page.
 */
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<T> {
    Holder<T> createHolder();
}

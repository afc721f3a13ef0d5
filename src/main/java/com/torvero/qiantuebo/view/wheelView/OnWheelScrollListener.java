package com.torvero.qiantuebo.view.wheelView;

/**
 * Told when a drag of the wheel starts and when it has settled on an item.
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}

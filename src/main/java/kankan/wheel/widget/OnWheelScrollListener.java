package kankan.wheel.widget;

/**
 * Told when the wheel starts and stops scrolling.
 */
public interface OnWheelScrollListener {

    // Scrolling started
    void onScrollingStarted(WheelView wheel);

    // Scrolling finished
    void onScrollingFinished(WheelView wheel);
}

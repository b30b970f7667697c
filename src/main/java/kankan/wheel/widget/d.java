package kankan.wheel.widget;

/**
 * Told when the wheel starts and stops scrolling.
 */
public interface d {

    // Scrolling started
    void a(WheelView wheel);

    // Scrolling finished
    void b(WheelView wheel);
}

/*
 * Builds a WheelView on a GameItemAdapter of four drawables, then checks the rows it shows before
 * and after a cyclic scroll and what its scrolling listener is told. Each row is identified by the
 * resource id its ImageView's drawable was made from.
 */
package kankan.wheel.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.ImageView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import eu.miterix.freeslot.R;
import eu.miterix.freeslot.adapter.GameItemAdapter;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

    @Test
    public void showsTheLowerIndexesAboveAndTurnsByWholeItemsWrappingRound() {
        Context context = RuntimeEnvironment.getApplication();
        final WheelView wheel = new WheelView(context, null);
        wheel.setViewAdapter(new GameItemAdapter(context, new ArrayList<Integer>(Arrays.asList(
                R.drawable.item1, R.drawable.item2, R.drawable.item3, R.drawable.item4)), 10));
        wheel.setVisibleItems(3);
        wheel.setCyclic(true);
        wheel.setCurrentItem(0);
        // Current 0 with 3 visible gives rows -1, 0 and 1, and with 4 items these wrap to 3, 0 and
        // 1: item4, item1, item2.
        assertEquals(Arrays.asList(R.drawable.item4, R.drawable.item1, R.drawable.item2), shown(wheel));

        final List<String> told = new ArrayList<String>();
        wheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView turning) {
                told.add("started");
            }

            @Override
            public void onScrollingFinished(WheelView turning) {
                told.add("finished at " + turning.getCurrentItem());
            }
        });
        // Turning -6 from 0 wraps to 2 on four items: (-6 % 4 + 4) % 4 = 2.
        wheel.scroll(-6, 500);
        // One second of looper time covers the 500 ms animation, so both its start and its end
        // have been reported.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("started", "finished at 2"), told);
        // Current 2 shows rows 1, 2 and 3: item2, item3, item4.
        assertEquals(Arrays.asList(R.drawable.item2, R.drawable.item3, R.drawable.item4), shown(wheel));
    }

    private static List<Integer> shown(WheelView wheel) {
        List<Integer> shown = new ArrayList<Integer>();
        for (int row = 0; row < wheel.getChildCount(); row++) {
            shown.add(shadowOf(((ImageView) wheel.getChildAt(row)).getDrawable()).getCreatedFromResId());
        }
        return shown;
    }
}

/*
 * Drives the game screen under Robolectric. Each test opens it through Host with a named player
 * holding 15000 coins, then checks spinning, the refusals of the rotate button, the pay-table
 * dialog and the buttons that leave the screen. The spin test does not count on any outcome: it
 * works out the expected win from the symbols the wheels actually show, row by row, using the same
 * run rule as payoutFor.
 */
package eu.miterix.freeslot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.os.Looper;
import android.view.Window;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import eu.miterix.freeslot.prefs.AppPreferences;
import kankan.wheel.widget.WheelView;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    private GameActivity game;
    private ImageView rotate;
    private SeekBar bet;

    @Before
    public void openTheGame() {
        // tells the host what the sounds are, so that MediaPlayer.create answers
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        AppPreferences.getInstance().setName("Тест");
        AppPreferences.getInstance().setBalance(15000);
        // Host opens the game through the deep-link intent and idles the main looper, so the
        // screen is laid out before any view is looked up.
        game = Host.game().get();
        rotate = game.findViewById(R.id.rotate);
        bet = game.findViewById(R.id.bet);
    }

    @Test
    public void aSpinTakesTheBetAndAddsTheWinThatTheWheelsShow() {
        TextView cash = game.findViewById(R.id.cash);
        for (int wheel = 1; wheel <= 5; wheel++) {
            // Each of the five wheels starts with three rows and is not enabled.
            assertEquals(3, wheel(wheel).getChildCount());
            assertFalse(wheel(wheel).isEnabled());
        }
        bet.setProgress(100);
        assertEquals("100", ((TextView) game.findViewById(R.id.rateText)).getText().toString());
        long win = 0;
        // At most 60 spins, stopping at the first win. At 100 a spin, 60 losses cost 6000 of the
        // 15000, so the balance always covers the bet.
        for (int spin = 0; spin < 60 && win == 0; spin++) {
            // Put back to 100 every time, because the bet is moved to 1000 later in each spin.
            bet.setProgress(100);
            long before = AppPreferences.getInstance().getBalance();
            rotate.performClick();
            // The bet leaves the balance and the cash label at the click, before the wheels stop.
            assertEquals(before - 100, AppPreferences.getInstance().getBalance());
            assertEquals(String.valueOf(before - 100), cash.getText().toString());
            assertFalse(rotate.isEnabled());
            bet.setProgress(1000); // a bet moved while the wheels turn is the next spin's
            // 5.9 s of main-looper time lets every wheel finish turning before the rows are read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5900));
            // The bet times the sum of the three rows' payouts. For example, if only the top row
            // has a run of 4, the win is 100 × 8 = 800. The 1000 set during the spin plays no
            // part.
            win = 100 * (payout(0) + payout(1) + payout(2));
            long after = AppPreferences.getInstance().getBalance();
            assertEquals(before - 100 + win, after);
            assertEquals(String.valueOf(after), cash.getText().toString());
            // After a spin, the seek bar's maximum follows the new balance.
            assertEquals(after, bet.getMax());
            assertTrue(rotate.isEnabled());
        }
        assertTrue(win > 0);
    }

    @Test
    public void payoutsAndWrapping() {
        // Runs of 3, 4 and 5 pay 3, 8 and 20; a shorter run pays nothing.
        assertEquals(0, game.payoutFor(2));
        assertEquals(3, game.payoutFor(3));
        assertEquals(8, game.payoutFor(4));
        assertEquals(20, game.payoutFor(5));
        // These cases fit indexes from 0 to 20 wrapping round: one step below 0 gives 20, and one
        // step above 20 gives 0.
        assertEquals(20, game.wrapIndex(0, -1));
        assertEquals(0, game.wrapIndex(20, 1));
        assertEquals(7, game.wrapIndex(7, 0));
    }

    @Test
    public void rotateRefusesWithNoCoinsNoBetOrABetOverTheBalance() {
        bet.setProgress(1000);
        AppPreferences.getInstance().setBalance(0);
        // With a zero balance, the click gives the not-enough-coins message.
        rotate.performClick();
        assertEquals("У Вас недостаточно монет", ShadowToast.getTextOfLatestToast());
        AppPreferences.getInstance().setBalance(500);
        bet.setProgress(0);
        // With coins but a zero bet, the click asks for a bet instead.
        rotate.performClick();
        assertEquals("Сделайте ставку!!!", ShadowToast.getTextOfLatestToast());
        bet.setProgress(1000);
        // A bet of 1000 against 500 coins also counts as too few coins; no click takes coins or
        // disables the button.
        rotate.performClick();
        assertEquals("У Вас недостаточно монет", ShadowToast.getTextOfLatestToast());
        assertEquals(500, AppPreferences.getInstance().getBalance());
        assertTrue(rotate.isEnabled());
    }

    @Test
    public void theTableButtonShowsThePayTableWithoutATitle() {
        game.findViewById(R.id.table).performClick();
        // A DialogFragment is added by a fragment transaction that runs on the looper, so it is
        // idled before the lookup by the tag ToastDialog.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment table = (DialogFragment) game.getFragmentManager().findFragmentByTag("ToastDialog");
        assertTrue(table.getDialog().isShowing());
        assertTrue(table.getDialog().getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        // The dialog's root view is a TextView holding the pay_table string.
        assertEquals(game.getString(R.string.pay_table), ((TextView) table.getView()).getText().toString());
    }

    @Test
    public void ratingOpensTheRatingScreenAndHomeGoesBack() {
        game.findViewById(R.id.rating).performClick();
        assertEquals(TopPlayersActivity.class.getName(),
                shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertTrue(game.isFinishing());
        // A second game is opened because the first one is finishing; its home button finishes it
        // too.
        GameActivity other = Host.game().get();
        other.findViewById(R.id.home).performClick();
        assertTrue(other.isFinishing());
    }

    private WheelView wheel(int number) {
        // Wheel ids are looked up by name, from slot_wheel1 to slot_wheel5.
        return game.findViewById(game.getResources().getIdentifier("slot_wheel" + number, "id", game.getPackageName()));
    }

    // What the given row (0 at the top) pays: its longest run of equal neighbours, 3, 4 or 5 paying 3, 8 or 20
    private int payout(int row) {
        int run = 1;
        int longest = 1;
        for (int wheel = 2; wheel <= 5; wheel++) {
            // For example, the symbols A A B B B give runs 1, 2, 1, 2, 3, so the longest run is 3
            // and the row pays 3.
            run = symbol(wheel, row) == symbol(wheel - 1, row) ? run + 1 : 1;
            longest = Math.max(longest, run);
        }
        return longest == 5 ? 20 : longest == 4 ? 8 : longest == 3 ? 3 : 0;
    }

    private int symbol(int wheel, int row) {
        // A symbol is the resource id its drawable was made from, so equal ids mean equal symbols.
        return shadowOf(((ImageView) wheel(wheel).getChildAt(row)).getDrawable()).getCreatedFromResId();
    }
}

/*
 * runs a five-reel slot screen: a seek bar sets the bet, and the rotate button takes the bet from
 * the stored balance and spins five wheels. Once all five wheels report that scrolling finished,
 * the rows above, at and below the current item are scored and any win is added back. Each wheel
 * shows its own shuffled copy of the symbol pool and is set up only after layout gives it a
 * measured height. The balance lives in AppPreferences and is read fresh each time; when the
 * screen is destroyed it is posted to the server with the stored token.
 */
package eu.miterix.freeslot;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import eu.miterix.freeslot.adapter.GameItemAdapter;
import eu.miterix.freeslot.dialog.NameDialogFragment;
import eu.miterix.freeslot.dialog.ToastDialogFragment;
import eu.miterix.freeslot.prefs.AppPreferences;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.OnWheelScrollListener;

public class GameActivity extends Activity implements View.OnClickListener {
    private TextView cashText, rateText;
    private WheelView wheel1, wheel2, wheel3, wheel4, wheel5;
    private SeekBar betBar;
    private ImageView rotateButton;
    private ImageView ratingButton;
    private long startCoins = 0;
    /**
     * tracks the seek bar; onCreate replaces this start value with the bar's progress before any
     * spin can use it
     */
    private int bet = 1000;
    /**
     * bet frozen when the spin starts, so moving the seek bar while the wheels turn does not
     * change the payout
     */
    private int spinBet = 0;
    private MediaPlayer mediaPlayer;
    /**
     * drawable ids of the symbol pool; each strip is a copy of it, so every strip has the pool's
     * size, which wrapIndex and the spin distance rely on
     */
    private ArrayList<Integer> symbols = new ArrayList<Integer>();
    private ArrayList<Integer> strip1, strip2, strip3, strip4, strip5;
    /**
     * number of wheels that have stopped in the current spin, shared by all five scroll listeners
     */
    private int spinCount = 0;

    private void setupWheel(WheelView wheel, ArrayList<Integer> roller, int height) {
        wheel.setViewAdapter(new GameItemAdapter(this, roller, height));
        // random start position among the first ten items
        wheel.setCurrentItem((int) (Math.random() * 10));
        wheel.setVisibleItems(3);
        wheel.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // the wheels stop at different times, and only the fifth stop scores the spin and
                // resets the counter for the next one
                spinCount++;
                if (spinCount == 5) {
                    spinCount = 0;
                    // scores the three visible rows separately and sums them; e.g. a bet of 100
                    // with a run of 4 on the middle row and a run of 3 on the top row gives 100*8
                    // + 100*3 = 1100
                    long win = (spinBet * payoutFor(countMatches(-1)))
                            + (spinBet * payoutFor(countMatches(0)))
                            + (spinBet * payoutFor(countMatches(1)));
                    if (win > 0) {
                        AppPreferences.getInstance().setBalance(win + AppPreferences.getInstance().getBalance());
                        // the win sound releases its player when playback completes
                        mediaPlayer = MediaPlayer.create(GameActivity.this, R.raw.win);
                        mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                        mediaPlayer.start();
                    }
                    cashText.setText(String.valueOf(AppPreferences.getInstance().getBalance()));
                    // the bar's maximum follows the new balance, so the next bet stays within it
                    betBar.setMax((int) AppPreferences.getInstance().getBalance());
                    // re-enabled only here, so a new spin cannot start before the counter is back
                    // at zero
                    rotateButton.setEnabled(true);
                }
            }
        });
        wheel.setCyclic(true);
        wheel.setEnabled(false);
        wheel.setVertical(true);
    }

    // longest run of equal neighbouring symbols on the given row; runs shorter than 2 count as 0
    private int countMatches(int row) {
        // combo is the length of the current run, built pairwise across wheels 1-2, 2-3, 3-4 and
        // 4-5; e.g. symbols A A A B C give 2, 3, then a reset, so 3 is returned, while A A B B C
        // returns 2
        int combo = 1;
        int maxCombo = 0;
        if (strip1.get(wrapIndex(wheel1.getCurrentItem(), row))
                .equals(strip2.get(wrapIndex(wheel2.getCurrentItem(), row)))) {
            combo++;
            maxCombo = combo;
        } else {
            combo = 1;
        }
        if (strip2.get(wrapIndex(wheel2.getCurrentItem(), row))
                .equals(strip3.get(wrapIndex(wheel3.getCurrentItem(), row)))) {
            combo++;
            if (combo > maxCombo) {
                maxCombo = combo;
            }
        } else {
            combo = 1;
        }
        if (strip3.get(wrapIndex(wheel3.getCurrentItem(), row))
                .equals(strip4.get(wrapIndex(wheel4.getCurrentItem(), row)))) {
            combo++;
            if (combo > maxCombo) {
                maxCombo = combo;
            }
        } else {
            combo = 1;
        }
        if (strip4.get(wrapIndex(wheel4.getCurrentItem(), row))
                .equals(strip5.get(wrapIndex(wheel5.getCurrentItem(), row)))) {
            combo++;
            if (combo > maxCombo) {
                maxCombo = combo;
            }
        } else {
            combo = 1;
        }
        // a lone symbol is no run, but a pair still returns 2, which payoutFor maps to 0
        if (maxCombo < 2) {
            maxCombo = 0;
        }
        return maxCombo;
    }

    // wraps the index around the symbol list
    int wrapIndex(int index, int offset) {
        // handles a single wrap only, enough for the row offsets of -1, 0 and 1; e.g. with 21
        // symbols, index 20 with offset 1 gives 0, and index 0 with offset -1 gives 20
        if ((index + offset) >= symbols.size())
            return index + offset - symbols.size();
        if ((index + offset) < 0)
            return index + offset + symbols.size();
        return index + offset;
    }

    /**
     * multiplier on the bet for a run length: 3 pays 3, 4 pays 8, 5 pays 20, and any other length
     * pays 0
     */
    int payoutFor(int combo) {
        int payout = 0;
        switch (combo) {
            case 3:
                payout = 3;
                break;
            case 4:
                payout = 8;
                break;
            case 5:
                payout = 20;
                break;
        }
        return payout;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home: {
                onBackPressed();
                break;
            }
            case R.id.rotate: {
                // checked in order: empty balance, zero bet, then a bet larger than the balance;
                // each shows a long toast and leaves the wheels still
                if (AppPreferences.getInstance().getBalance() <= 0) {
                    Toast.makeText(this, "У Вас недостаточно монет", Toast.LENGTH_LONG).show();
                } else if (bet <= 0) {
                    Toast.makeText(this, "Сделайте ставку!!!", Toast.LENGTH_LONG).show();
                } else if (AppPreferences.getInstance().getBalance() - bet < 0) {
                    Toast.makeText(this, "У Вас недостаточно монет", Toast.LENGTH_LONG).show();
                } else {
                    // disabled until the fifth wheel stops, so the scroll-finished counter sees
                    // exactly five events per spin
                    rotateButton.setEnabled(false);
                    spinBet = bet;
                    // the bet is taken before the spin starts; the label is updated first, then
                    // the stored balance
                    cashText.setText(String.valueOf(AppPreferences.getInstance().getBalance() - bet));
                    AppPreferences.getInstance().setBalance(AppPreferences.getInstance().getBalance() - bet);
                    mediaPlayer = MediaPlayer.create(this, R.raw.rotate);
                    mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                    mediaPlayer.start();
                    // scrolls each wheel backwards by at least 200 items plus a random extra below
                    // one strip length; each duration is 200 ms longer than the last, so the
                    // wheels stop left to right
                    wheel1.scroll(-200 - new Random().nextInt(symbols.size()), 5000);
                    wheel2.scroll(-200 - new Random().nextInt(symbols.size()), 5200);
                    wheel3.scroll(-200 - new Random().nextInt(symbols.size()), 5400);
                    wheel4.scroll(-200 - new Random().nextInt(symbols.size()), 5600);
                    wheel5.scroll(-200 - new Random().nextInt(symbols.size()), 5800);

                }
                break;
            }
            case R.id.rating: {
                // opens the rating screen and closes this one, which runs onDestroy and with it
                // the balance upload
                startActivity(new Intent(this, TopPlayersActivity.class));
                finish();
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        startCoins = AppPreferences.getInstance().getBalance();
        cashText = (TextView) findViewById(R.id.cash);
        rateText = (TextView) findViewById(R.id.rateText);
        wheel1 = (WheelView) findViewById(R.id.slot_wheel1);
        wheel2 = (WheelView) findViewById(R.id.slot_wheel2);
        wheel3 = (WheelView) findViewById(R.id.slot_wheel3);
        wheel4 = (WheelView) findViewById(R.id.slot_wheel4);
        wheel5 = (WheelView) findViewById(R.id.slot_wheel5);
        betBar = (SeekBar) findViewById(R.id.bet);
        // bet range is 0 up to the balance, cast to int
        betBar.setMax((int) AppPreferences.getInstance().getBalance());

        // the bet starts at the bar's current progress rather than at the field's initial value
        bet = betBar.getProgress();
        rateText.setText(String.valueOf(bet));
        betBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                bet = progress;
                rateText.setText(String.valueOf(bet));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        findViewById(R.id.table).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ToastDialogFragment().show(getFragmentManager(), "ToastDialog");
            }
        });
        rotateButton = (ImageView) findViewById(R.id.rotate);
        rotateButton.setOnClickListener(this);
        ratingButton = (ImageView) findViewById(R.id.rating);
        ratingButton.setOnClickListener(this);
        findViewById(R.id.home).setOnClickListener(this);
        // game id from the launching intent, 1 by default; only id 1 fills the pool, seven
        // drawables three times for 21 entries
        int id = getIntent().getIntExtra("game", 1);

        switch (id) {
            case 1: {
                for (int i = 0; i < 3; i++) {
                    symbols.add(R.drawable.item1);
                    symbols.add(R.drawable.item2);
                    symbols.add(R.drawable.item3);
                    symbols.add(R.drawable.item4);
                    symbols.add(R.drawable.item5);
                    symbols.add(R.drawable.item6);
                    symbols.add(R.drawable.item7);
                }
                break;
            }
        }

        // create separate shuffled roller for each strip
        Collections.shuffle(symbols);
        // the shared pool is shuffled again before each copy, so the strips share symbols and size
        // but differ in order; after this the pool is used only for its size
        strip1 = new ArrayList<Integer>(symbols);
        Collections.shuffle(symbols);
        strip2 = new ArrayList<Integer>(symbols);
        Collections.shuffle(symbols);
        strip3 = new ArrayList<Integer>(symbols);
        Collections.shuffle(symbols);
        strip4 = new ArrayList<Integer>(symbols);
        Collections.shuffle(symbols);
        strip5 = new ArrayList<Integer>(symbols);
        // the wheel height is known only after layout, so setup waits for the first global layout
        // pass
        wheel1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // remove the listener so the wheels are set up only once, with the measured height
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    wheel1.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    wheel1.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                // one third of the first wheel's height is used for all five wheels, matching the
                // three visible items
                final int height = wheel1.getMeasuredHeight() / 3;
                setupWheel(wheel1, strip1, height);
                setupWheel(wheel2, strip2, height);
                setupWheel(wheel3, strip3, height);
                setupWheel(wheel4, strip4, height);
                setupWheel(wheel5, strip5, height);
            }
        });
        // asks for a player name when none is stored
        if (AppPreferences.getInstance().getName() == null) {
            new NameDialogFragment().show(getFragmentManager(), "name");
        }
    }

    @Override
    protected void onDestroy() {
        // starts the balance upload as the screen is destroyed; the task runs in the background
        // and its reply is not used
        new SetCoinsTask().execute();
        super.onDestroy();
    }

    private class SetCoinsTask extends AsyncTask<Void, Void, String> {

        /**
         * posts the stored token and the current balance as form fields; returns the response
         * body, or null when the call throws an IOException
         */
        protected String requestCoinsUpdate(Void... voids) {
            OkHttpClient client = new OkHttpClient();
            FormBody body = new FormBody.Builder()
                    .add("token", AppPreferences.getInstance().getToken())
                    .add("win", String.valueOf(AppPreferences.getInstance().getBalance()))
                    .build();

            Request request = new Request.Builder()
                    .url("https://www.slots-server.example/setCoins")
                    .post(body)
                    .build();

            String result = null;
            try {
                result = client.newCall(request).execute().body().string();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            return result;
        }

        @Override
        protected String doInBackground(Void... voids) {
            return requestCoinsUpdate(voids);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // refreshes the balance label from the stored preferences each time the screen returns to
        // the foreground
        cashText.setText(String.valueOf(AppPreferences.getInstance().getBalance()));
    }
}

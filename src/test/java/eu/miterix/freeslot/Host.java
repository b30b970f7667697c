package eu.miterix.freeslot;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

// What the tests and Start share: the game as the rating page opens it, and the stand-in server.
class Host {

    // The activity that the given one asks for, once the main looper has brought it (10 s at most)
    static Intent nextStarted(Activity activity) throws InterruptedException {
        // 500 tries 20 ms apart, so about 10 s before giving null. Idling first runs posted work
        // that may start the activity.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    // The game opened by the rating page's link, laid out
    static ActivityController<GameActivity> game() {
        // Opened through the deep link, then taken through setup up to resume.
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("eu.miterix.freeslot://game"))).setup();
        // Idles once more so work posted during setup has run.
        shadowOf(Looper.getMainLooper()).idle();
        return game;
    }

    // A player registered with the stand-in server, as the splash screen registers one
    static String newPlayer() throws Exception {
        // A POST with an empty form; the token is the data field of the JSON answer.
        return new JSONObject(call(new Request.Builder().url("https://www.slots-server.example/newUser")
                .post(new FormBody.Builder().build()).build())).getString("data");
    }

    // Whether the stand-in's rating page comes to show the given cell in the player's own row (10 s at most)
    static boolean serverShows(String token, String cell) throws Exception {
        // Non-greedy, so the match stops at the first closing tr, which ends the player's own row.
        Pattern ownRow = Pattern.compile("<tr class=\"me\">(.*?)</tr>");
        // 100 tries 100 ms apart, so about 10 s in all.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Matcher row = ownRow.matcher(ratingPage(token));
            if (row.find() && row.group(1).contains("<td>" + cell + "</td>")) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }

    static String ratingPage(String token) throws Exception {
        return call(new Request.Builder().url("https://www.slots-server.example/ratingUsers?token=" + token).build());
    }

    private static String call(Request request) throws Exception {
        return new OkHttpClient().newCall(request).execute().body().string();
    }
}

/*
 * Exercises the app's network jobs against the local server: registering from the splash screen,
 * showing and retrying a failed call, skipping registration for a known token, going back through
 * the rating WebView's history and following its game link, and sending the player's name and
 * balance. Each test first sets the token in AppPreferences, which decides where the splash screen
 * goes. Since answers arrive off the main thread, the tests poll the main looper through Host, for
 * up to 10 s, until the effect shows in the app or on the server's rating page.
 */
package eu.miterix.freeslot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import eu.miterix.freeslot.dialog.NameDialogFragment;
import eu.miterix.freeslot.prefs.AppPreferences;

// The jobs that talk to the stand-in server (stubs/server/start must have started it).
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {

    @Test
    public void aNewPlayerIsRegisteredAndReachesTheRatingScreen() throws Exception {
        // With no token, the splash screen has to register a new player before moving on.
        AppPreferences.getInstance().setToken(null);
        SplashScreenActivity splash = Robolectric.setupActivity(SplashScreenActivity.class);
        Intent next = Host.nextStarted(splash);
        assertEquals(TopPlayersActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        String token = AppPreferences.getInstance().getToken();
        // The server marks a player's own row only for a token it issued, so this proves that the
        // saved token came from the server.
        assertTrue(Host.ratingPage(token).contains("<tr class=\"me\">"));
        // Opens the rating screen with the intent the splash screen asked for; its WebView loads
        // the rating page for that token.
        TopPlayersActivity rating = Robolectric.buildActivity(TopPlayersActivity.class, next).setup().get();
        assertEquals("https://www.slots-server.example/ratingUsers?token=" + token,
                shadowOf((WebView) rating.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void theSplashShowsItsImageAndAFailedAnswerIsShownAndTriedAgain() throws Exception {
        AppPreferences.getInstance().setToken(null);
        // The default selector is kept so that the finally block can restore it and later calls
        // reach the server again.
        ProxySelector direct = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            // nothing listens on port 9, so every call fails
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 9)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException failure) {
            }
        });
        SplashScreenActivity splash;
        View error;
        ImageView loading;
        try {
            splash = Robolectric.setupActivity(SplashScreenActivity.class);
            error = splash.findViewById(R.id.no_conection);
            loading = splash.findViewById(R.id.loading);
            // Waits up to 500 × 20 ms for both the error view and the loading image to show.
            for (int i = 0; i < 500 && (error.getVisibility() != View.VISIBLE || loading.getDrawable() == null); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertEquals(View.VISIBLE, error.getVisibility());
            assertNotNull(loading.getDrawable());
        } finally {
            ProxySelector.setDefault(direct);
        }
        // Once the proxy is restored, the splash screen reaches the server on its own, without
        // another click, and goes on to the rating screen.
        assertEquals(TopPlayersActivity.class.getName(), Host.nextStarted(splash).getComponent().getClassName());
        assertNotNull(AppPreferences.getInstance().getToken());
    }

    @Test
    public void aPlayerWithATokenGoesStraightToTheRatingScreen() {
        // The next activity is read straight after setup with no waiting, so a known token sends
        // the splash screen on without any server answer.
        AppPreferences.getInstance().setToken("known");
        SplashScreenActivity splash = Robolectric.setupActivity(SplashScreenActivity.class);
        assertEquals(TopPlayersActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backWalksTheRatingHistoryAndThePagesLinkOpensTheGame() throws Exception {
        // This player is registered through Host, not through the splash screen.
        String token = Host.newPlayer();
        AppPreferences.getInstance().setToken(token);
        TopPlayersActivity rating = Robolectric.setupActivity(TopPlayersActivity.class);
        WebView webView = rating.findViewById(R.id.webView);
        String page = shadowOf(webView).getLastLoadedUrl();
        // Two history entries are pushed, so back returns to the first page instead of finishing
        // the activity.
        shadowOf(webView).pushEntryToHistory(page);
        shadowOf(webView).pushEntryToHistory(page + "&page=2");
        rating.onBackPressed();
        assertFalse(rating.isFinishing());
        assertEquals(page, webView.getUrl());

        // Finds the link with the app's own scheme in the page's HTML.
        Matcher link = Pattern.compile("href=\"([^\"]*eu\\.miterix\\.freeslot[^\"]*)\"").matcher(Host.ratingPage(token));
        assertTrue(link.find());
        // Calls the WebViewClient as the WebView would when the link starts loading; the activity
        // answers with a VIEW intent that resolves to GameActivity, and it finishes.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, link.group(1), null);
        Intent game = shadowOf(rating).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, game.getAction());
        assertEquals(GameActivity.class.getName(), game.resolveActivity(rating.getPackageManager()).getClassName());
        assertTrue(rating.isFinishing());
    }

    @Test
    public void theNameDialogSavesAndSendsTheNameAndAnEmptyOneAsUser() throws Exception {
        // Runs once with a typed name and once with an empty one.
        for (String typed : new String[] {"Иван", ""}) {
            String token = Host.newPlayer();
            AppPreferences.getInstance().setToken(token);
            // With no saved name, the game shows the dialog tagged "name".
            AppPreferences.getInstance().setName(null);
            GameActivity game = Host.game().get();
            NameDialogFragment dialog = (NameDialogFragment) game.getFragmentManager().findFragmentByTag("name");
            ((EditText) dialog.getView().findViewById(R.id.etName)).setText(typed);
            dialog.getView().findViewById(R.id.ok).performClick();
            // An empty name is saved and sent as User.
            String saved = typed.isEmpty() ? "User" : typed;
            assertEquals(saved, AppPreferences.getInstance().getName());
            // Polls the player's own row, since the name reaches the server off the main thread.
            assertTrue(Host.serverShows(token, saved));
            assertNull(game.getFragmentManager().findFragmentByTag("name"));
        }
    }

    @Test
    public void leavingTheGameSendsTheBalance() throws Exception {
        String token = Host.newPlayer();
        AppPreferences.getInstance().setToken(token);
        AppPreferences.getInstance().setName("Пётр");
        AppPreferences.getInstance().setBalance(12345);
        // Runs the game through pause, stop and destroy; the balance must reach the server by the
        // end of these steps.
        Host.game().pause().stop().destroy();
        assertTrue(Host.serverShows(token, "12345"));
    }
}

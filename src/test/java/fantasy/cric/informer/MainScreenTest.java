/*
 * Robolectric tests of the splash and main screens' jobs that need no posts from the site. Before
 * each test, WebUrl is pointed at the local site. Each test then starts an activity, either
 * directly or through startMain with a chosen consent flag. It drives clicks and advances the main
 * looper's clock, then checks the intents, dialogs, toasts, visibilities and colours that result.
 * The tests share the app's default preferences and the shadow application's queue of started
 * intents, which nextStarted drains one intent at a time.
 */
package fantasy.cric.informer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.luseen.luseenbottomnavigation.BottomNavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The jobs of the splash and main screens that fetch nothing: PROJECT.md's 1-4, 6, 10, 12-14. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Robolectric's application for the running test, so preferences and the started-intent queue
     * are read from the same object the activities use.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Rewrites WebUrl's addresses to the local site before every test, so any request the screens
     * start goes there and not elsewhere.
     */
    @Before
    public void pointAtSite() throws Exception {
        Site.pointWebUrlAt(Site.URL);
    }

    /**
     * The consent flag "Time" is written with commit, so it is stored before the activity's start
     * reads it. setup runs create through resume, and idle then runs work posted during the start.
     */
    private MainActivity startMain(boolean consented) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("Time", consented).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /**
     * Pops the next intent the application recorded as started, or null when none is left. Each
     * call consumes one, so the order of calls matters.
     */
    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void launchClearsPrefsSetsCacheFlagsAndOpensMainAfterTwoSeconds() {
        // Seeds a stale entry so the test can prove that the splash screen empties the
        // "DreamTeamCric" store.
        app.getSharedPreferences("DreamTeamCric", Context.MODE_PRIVATE).edit().putString("old", "x").commit();
        // The splash is reached through the manifest's launch intent, which also proves
        // SplashActivity is the launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();

        assertTrue(app.getSharedPreferences("DreamTeamCric", Context.MODE_PRIVATE).getAll().isEmpty());
        SharedPreferences flags = app.getSharedPreferences("DreamTeamCric_", Context.MODE_PRIVATE);
        // All four cache flags must read the string "1", and they live in a separate store whose
        // name ends in an underscore.
        for (String key : new String[]{"check_cache_cricket", "check_cache_news", "check_cache_football", "check_cache_website"}) {
            assertEquals("1", flags.getString(key, null));
        }
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_loading).getVisibility());
        // After 1.9 s nothing has started, and another 0.2 s (2.1 s in all) brings MainActivity,
        // so the delay lies between those two times.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void privacyConsentAcceptIsStoredAndDeclineFinishes() {
        // First start without consent: the negative button must both finish the activity and
        // dismiss the dialog.
        MainActivity declined = startMain(false);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's title is a custom view, so its text is read from that TextView, not from a
        // plain title.
        assertEquals("Privacy Policy", ((TextView) shadowOf(dialog).getCustomTitleView()).getText().toString());
        assertEquals(app.getString(R.string.Privacy_policy), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(declined.isFinishing());
        assertTrue(!dialog.isShowing());

        // Second start, still without consent: accepting shows the Welcome toast and stores true
        // under "Time".
        startMain(false);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("Welcome", ShadowToast.getTextOfLatestToast());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("Time", false));

        // reset forgets the earlier dialogs, so a null afterwards proves that a start with consent
        // stored shows no consent dialog.
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void privacyButtonOpensThePolicy() {
        MainActivity activity = startMain(true);
        // With consent stored, no dialog exists before the click, so the dialog read afterwards
        // must be the policy one.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        activity.findViewById(R.id.home_privacy_button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.Privacy_policy), shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void shareButtonShowsAfterFiveSecondsAndSharesTheStoreLink() {
        MainActivity activity = startMain(true);
        View share = activity.findViewById(R.id.home_share_button);
        // The share button starts hidden and must be visible once five seconds of looper time have
        // passed.
        assertTrue(share.getVisibility() != View.VISIBLE);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, share.getVisibility());

        share.performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Choose sharing method", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The send intent travels inside the chooser as its EXTRA_INTENT extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("CricInformer App", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=fantasy.cric.informer"));
    }

    @Test
    public void eachTabSwapsItsFragmentAndStatusBarColour() {
        MainActivity activity = startMain(true);
        // Both arrays are indexed by tab position 0 to 3, giving that tab's fragment class and
        // status-bar colour.
        Class<?>[] fragments = {MatchPreviewsFragment.class, LatestNewsFragment.class, FantasyWebsitesFragment.class, InfoFragment.class};
        int[] colours = {R.color.colorPink, R.color.orange, R.color.colorGreen, R.color.colorSky};
        assertEquals(MatchPreviewsFragment.class, activity.getSupportFragmentManager().findFragmentById(R.id.main_frame_layout).getClass());
        assertEquals(ContextCompat.getColor(activity, R.color.colorPink), activity.getWindow().getStatusBarColor());

        BottomNavigationView navigation = activity.findViewById(R.id.bottomNavigation);
        // Tabs are clicked in the order 3, 2, 1, 0, so every click changes the tab, and the last
        // one returns to Previews after leaving it.
        for (int tab : new int[]{3, 2, 1, 0}) {
            navigation.getChildAt(tab).performClick();
            shadowOf(getMainLooper()).idle();
            assertEquals(fragments[tab], activity.getSupportFragmentManager().findFragmentById(R.id.main_frame_layout).getClass());
            assertEquals(ContextCompat.getColor(activity, colours[tab]), activity.getWindow().getStatusBarColor());
        }
    }

    @Test
    public void infoTabMailsSupportAndOpensTheFollowPages() {
        MainActivity activity = startMain(true);
        ((BottomNavigationView) activity.findViewById(R.id.bottomNavigation)).getChildAt(3).performClick();
        shadowOf(getMainLooper()).idle();
        // The contact row belongs to the info tab's fragment, so it can only be found after tab 3
        // is shown.
        View contact = activity.findViewById(R.id.contact_us_layout);

        contact.performClick();
        Intent chooser = nextStarted();
        assertEquals("Send mail...", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[]{"support@sportsnews.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("For Query", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // icons[i] must open pages[i] through an ACTION_VIEW intent, pair by pair.
        int[] icons = {R.id.follow_facebook, R.id.follow_twitter, R.id.follow_insta};
        String[] pages = {"https://www.facebook.com/sportsnewspage/", "https://twitter.com/sportsnewspage", "https://www.instagram.com/sportsnewspage/"};
        for (int i = 0; i < icons.length; i++) {
            activity.findViewById(icons[i]).performClick();
            Intent view = nextStarted();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(pages[i], view.getDataString());
        }

        // With activity checking on, an intent that no installed activity can handle fails to
        // start, so a second contact tap must fall back to the no-client toast.
        shadowOf(app).checkActivities(true);
        contact.performClick();
        assertEquals("There are no email clients installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void twentyLogoTapsOpenTheAdminPanelAndBackClosesIt() {
        MainActivity activity = startMain(true);
        View logo = activity.findViewById(R.id.head_main_logo);
        // Taps 1 to 20: taps 10 and 15 show countdown toasts, and every other tap before 20 must
        // start nothing. The admin panel is only expected after tap 20.
        for (int tap = 1; tap <= 20; tap++) {
            logo.performClick();
            if (tap == 10) {
                assertEquals("Click 10 times more to open Admin Panel", ShadowToast.getTextOfLatestToast());
            } else if (tap == 15) {
                assertEquals("Click 5 times more to open Admin Panel", ShadowToast.getTextOfLatestToast());
            } else if (tap < 20) {
                assertNull(nextStarted());
            }
        }
        Intent admin = nextStarted();
        assertEquals(PrivateActivity.class.getName(), admin.getComponent().getClassName());

        // The panel is built from the recorded intent, and back must finish it.
        PrivateActivity panel = Robolectric.buildActivity(PrivateActivity.class, admin).setup().get();
        panel.onBackPressed();
        assertTrue(panel.isFinishing());
    }

    @Test
    public void adBannerHidesAndBackFinishesTheMainScreen() {
        MainActivity activity = startMain(true);
        // The main screen's ad view must stay GONE, and back must finish the activity.
        assertEquals(View.GONE, activity.findViewById(R.id.adView_main).getVisibility());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}

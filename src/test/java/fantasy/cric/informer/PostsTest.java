/*
 * Robolectric tests of the screens that fetch posts from the local site: the highlights strip, the
 * three list tabs with their More button, and the full article, along with their offline and error
 * paths. Before each test, WebUrl is pointed at the site and consent is stored. After each test,
 * the network captured when the test object was built is put back. Expected content comes from
 * Site.posts, which reads the same site directly, and the tests poll the main looper with
 * Site.waitUntil while requests finish. Comparing volleyThreads before and after a step shows
 * whether the screens reused the app's one request queue.
 */
package fantasy.cric.informer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.luseen.luseenbottomnavigation.BottomNavigation.BottomNavigationView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;

/** The jobs that show the local site's posts: PROJECT.md's 5, 7-9 and 11, and their offline and error paths. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PostsTest {
    /**
     * Site category for each list tab by position: 0 Previews, 1 News, 2 Websites. The order
     * matches the rows of LIST_VIEWS.
     */
    private static final int[] CATEGORIES = {16, 17, 18};
    /** Per list tab: message, retry, content, list, more, title. */
    private static final int[][] LIST_VIEWS = {
            {R.id.previews_category_internettext, R.id.previews_retry_button, R.id.previews_content_layout,
                    R.id.previews_recyclerview, R.id.moreButton_MatchPreviewsFragment, R.id.previews_category_title_text},
            {R.id.latestnews_category_internettext, R.id.latestnews_retry_button, R.id.latestnews_content_layout,
                    R.id.latestnews_recyclerview, R.id.moreButton_LatestNewsFragment, R.id.latestnews_category_title_text},
            {R.id.fantasywebsites_category_internettext, R.id.fantasywebsites_retry_button, R.id.fantasywebsites_content_layout,
                    R.id.fantasywebsites_recyclerview, R.id.moreButton_FantasyWebsitesFragment, R.id.fantasywebsites_category_title_text}};
    /**
     * The exact text a list tab's message view or the article title shows when no network is
     * connected.
     */
    private static final String OFFLINE = "No Internet connection, Make sure Wi-Fi or cellular data is turned on, then try again.";

    private final Application app = RuntimeEnvironment.getApplication();
    private final ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
    /**
     * Captured while the device is still online, so online() can restore it after a test has set
     * the network to null.
     */
    private final NetworkInfo network = connectivity.getActiveNetworkInfo();

    /**
     * Consent is stored as true before each start, so no privacy dialog appears over the screens
     * these tests read.
     */
    @Before
    public void pointAtSite() throws Exception {
        Site.pointWebUrlAt(Site.URL);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("Time", true).commit();
    }

    /**
     * JUnit runs this after every test, failed ones included, so an offline setting never carries
     * over into the next test.
     */
    @After
    public void online() {
        shadowOf(connectivity).setActiveNetworkInfo(network);
    }

    /**
     * Starts MainActivity and taps the tab at position tab. Tab 0 is already shown at start, so
     * tapping it only re-selects it.
     */
    private MainActivity openTab(int tab) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.bottomNavigation)).getChildAt(tab).performClick();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private static int count(RecyclerView list) {
        // -1 marks a list with no adapter yet, which keeps it apart from an adapter holding zero
        // rows.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String plain(String html) {
        // Rendered HTML reduced to its displayed text and trimmed, which is how the rows show
        // titles and excerpts.
        return Html.fromHtml(html).toString().trim();
    }

    private static String day(String date) throws Exception {
        // Parses the API's "yyyy-MM-dd" text and formats it as "dd, MMM yyyy", the form the rows
        // and the article show.
        return new SimpleDateFormat("dd, MMM yyyy").format(new SimpleDateFormat("yyyy-MM-dd").parse(date));
    }

    /** Volley's network threads alive in this JVM: each new request queue starts four more. */
    private static long volleyThreads() {
        // Counts live NetworkDispatcher threads across the JVM. An equal count before and after a
        // fetch shows that no new queue was made.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    /** The bitmap Picasso puts in the view once it has loaded, after the placeholder. */
    private static Bitmap loaded(ImageView view) throws Exception {
        // Polls until the drawable is Picasso's own type, which replaces the placeholder, and then
        // reads the bitmap from it as a BitmapDrawable.
        Site.waitUntil(() -> view.getDrawable() != null && view.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void highlightsShowTheUncategorizedPostsAsCards() throws Exception {
        // Category 1's posts are the expected highlights cards, in the order the site serves them.
        JSONArray posts = Site.posts(1);
        MainActivity activity = openTab(0);
        RecyclerView strip = activity.findViewById(R.id.imp_rec_section);
        // The wait needs both the full count and a laid-out child, because
        // findViewHolderForAdapterPosition below only finds holders that are bound.
        Site.waitUntil(() -> count(strip) == posts.length() && strip.getChildCount() > 0);

        View card = strip.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(posts.getJSONObject(0).getJSONObject("title").getString("rendered"), text(card, R.id.recycler_item_imp_title));
        // A pixel at (2, 2) of the bitmap is compared, which can only happen after loading has
        // finished and the placeholder is gone.
        assertEquals(Color.rgb(120, 40, 160), loaded((ImageView) card.findViewById(R.id.recycler_item_imp_img)).getPixel(2, 2));
        assertEquals(View.GONE, activity.findViewById(R.id.imp_retry).getVisibility());

        // A second start fetches on the app's one queue: no new Volley threads.
        long threads = volleyThreads();
        // A second MainActivity start must fetch without creating threads, so the thread count
        // taken before it must still hold after it loads.
        RecyclerView again = openTab(0).findViewById(R.id.imp_rec_section);
        Site.waitUntil(() -> count(again) == posts.length());
        assertEquals(threads, volleyThreads());
    }

    /**
     * Shared body of the three list tests. tab selects both the category and the row of view ids;
     * ids[3] is the list and ids[4] is More.
     */
    private void checkList(int tab) throws Exception {
        JSONArray posts = Site.posts(CATEGORIES[tab]);
        int[] ids = LIST_VIEWS[tab];
        MainActivity activity = openTab(tab);
        RecyclerView list = activity.findViewById(ids[3]);
        View more = activity.findViewById(ids[4]);
        // The first page shows at most 15 rows. With category 16's 17 posts, that is min(15, 17) =
        // 15 rows, and More must then be visible.
        Site.waitUntil(() -> count(list) == Math.min(15, posts.length()) && more.getVisibility() == View.VISIBLE);

        // Each row shows its post, and still does once a change notification rebinds the holders.
        for (int pass = 0; pass < 2; pass++) {
            // Only laid-out children are checked. Child i is compared with post i because the list
            // sits at its top and the site serves posts newest first.
            for (int i = 0; i < list.getChildCount(); i++) {
                JSONObject post = posts.getJSONObject(i);
                View row = list.getChildAt(i);
                assertEquals(day(post.getString("date")), text(row, R.id.recycler_all_date));
                assertEquals(plain(post.getJSONObject("title").getString("rendered")), text(row, R.id.recycler_all_title));
                assertEquals(plain(post.getJSONObject("excerpt").getString("rendered")), text(row, R.id.recycler_all_description).trim());
                assertEquals(post.getJSONObject("_embedded").getJSONArray("author").getJSONObject(0).getString("name"), text(row, R.id.recycler_all_author));
            }
            // Forcing a rebind checks that the holders take their text from the data each time
            // they bind, not from what the first bind left in them.
            list.getAdapter().notifyDataSetChanged();
            // Waits for the relayout that the notification requests before the second pass reads
            // the rows again.
            Site.waitUntil(() -> !list.isLayoutRequested());
        }
        // Keeps the first adapter so the wait below can tell when More has installed a new one.
        RecyclerView.Adapter<?> first = list.getAdapter();
        long threads = volleyThreads();
        // More must hide itself at once and load every post on the same queue. For category 16,
        // that means 17 rows and no new Volley threads.
        more.performClick();
        assertEquals(View.GONE, more.getVisibility());
        // Waits until the adapter is replaced and every post has a laid-out child, so the last row
        // can be read by index.
        Site.waitUntil(() -> list.getAdapter() != first && list.getChildCount() == posts.length());
        assertEquals(posts.length(), count(list));
        assertEquals(threads, volleyThreads());
        assertEquals(plain(posts.getJSONObject(posts.length() - 1).getJSONObject("title").getString("rendered")),
                text(list.getChildAt(posts.length() - 1), R.id.recycler_all_title));
        assertEquals(View.GONE, more.getVisibility());
    }

    @Test
    public void matchPreviewsListAndMore() throws Exception {
        // Category 16 must hold more posts than the 15-row first page; otherwise the More path
        // would not be exercised.
        assertEquals(17, Site.posts(16).length());
        checkList(0);
    }

    @Test
    public void latestNewsListAndMoreWithTheForbiddenImagePostShown() throws Exception {
        // Category 17 includes a post whose featured media comes back as an error object, and the
        // list must still show that row.
        checkList(1);
    }

    @Test
    public void fantasyWebsitesListAndMore() throws Exception {
        checkList(2);
    }

    /**
     * The post id travels as the string extra "read_id", and setup starts the article fetch.
     */
    private FullArticleActivity openArticle(String id) {
        return Robolectric.buildActivity(FullArticleActivity.class,
                new Intent(app, FullArticleActivity.class).putExtra("read_id", id)).setup().get();
    }

    @Test
    public void rowTapOpensTheFullArticleWithTitleDateBodyImageAndShare() throws Exception {
        JSONObject post = Site.posts(16).getJSONObject(0);
        MainActivity main = openTab(0);
        RecyclerView list = main.findViewById(R.id.previews_recyclerview);
        Site.waitUntil(() -> list.getChildCount() > 0);
        // The click goes to the row's card view, which carries the listener, not to the row's
        // root.
        list.getChildAt(0).findViewById(R.id.recycler_item_cardview_for_all).performClick();
        Intent read = shadowOf(main).getNextStartedActivity();
        assertEquals(FullArticleActivity.class.getName(), read.getComponent().getClassName());
        // The id is passed as a string, even though it is numeric in the JSON.
        assertEquals(post.getString("id"), read.getStringExtra("read_id"));

        FullArticleActivity article = Robolectric.buildActivity(FullArticleActivity.class, read).setup().get();
        String title = post.getJSONObject("title").getString("rendered");
        Site.waitUntil(() -> text(article.getWindow().getDecorView(), R.id.full_article_title).equals(title));
        // The shown date is the part of modified_gmt before "T", formatted like the rows' dates,
        // and not the post's "date" field.
        assertEquals(day(post.getString("modified_gmt").split("T")[0]), text(article.getWindow().getDecorView(), R.id.full_article_date));
        String body = post.getJSONObject("content").getString("rendered");
        // The WebView's last loadData must be a style block that sizes images, followed by the
        // post body unchanged.
        String page = shadowOf((WebView) article.findViewById(R.id.full_article_webview)).getLastLoadData().data;
        assertTrue(page.startsWith("<style>img{width:") && page.endsWith("</style>" + body));
        assertEquals(Color.rgb(233, 30, 99), loaded((ImageView) article.findViewById(R.id.full_article_image)).getPixel(2, 2));
        // Both ad views on the article screen must stay GONE.
        assertEquals(View.GONE, article.findViewById(R.id.adView_full_top).getVisibility());
        assertEquals(View.GONE, article.findViewById(R.id.adView_full_bottom).getVisibility());

        article.findViewById(R.id.full_share_button).performClick();
        Intent chooser = shadowOf(article).getNextStartedActivity();
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The shared text is the title, a blank line, the body as Html.fromHtml text, and then the
        // same store address as the main screen's share.
        assertTrue(shared.startsWith(title + "\n\n" + Html.fromHtml(body)));
        assertTrue(shared.contains("https://play.google.com/store/apps/details?id=fantasy.cric.informer"));
    }

    @Test
    public void forbiddenFeaturedImageShowsTheLogoInTheArticle() throws Exception {
        // Finds a news post whose embedded featured media carries a "code" key, meaning the site
        // refused it. If several posts match, the last one is used.
        JSONArray news = Site.posts(17);
        String forbidden = null;
        for (int i = 0; i < news.length(); i++) {
            JSONArray media = news.getJSONObject(i).getJSONObject("_embedded").optJSONArray("wp:featuredmedia");
            if (media != null && media.getJSONObject(0).has("code")) {
                forbidden = news.getJSONObject(i).getString("id");
            }
        }
        FullArticleActivity article = openArticle(forbidden);
        Bitmap image = loaded((ImageView) article.findViewById(R.id.full_article_image));
        // The centre pixel of whatever finally loaded is compared, and the test expects the app's
        // logo to be there in place of the refused image.
        assertEquals(Color.rgb(198, 40, 40), image.getPixel(image.getWidth() / 2, image.getHeight() / 2));
    }

    @Test
    public void offlineShowsRetryWithoutRequestsAndRetryOnlineLoads() throws Exception {
        // Offline from the start: the highlights strip shows its retry button instead of
        // requesting anything.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity main = openTab(0);
        View highlightsRetry = main.findViewById(R.id.imp_retry);
        assertEquals(View.VISIBLE, highlightsRetry.getVisibility());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Reconnected, retry hides at once and then loads the strip's four cards.
        highlightsRetry.performClick();
        assertEquals(View.GONE, highlightsRetry.getVisibility());
        RecyclerView strip = main.findViewById(R.id.imp_rec_section);
        Site.waitUntil(() -> count(strip) == 4);

        for (int tab = 0; tab < 3; tab++) {
            int[] ids = LIST_VIEWS[tab];
            // Each tab opens offline. The sleep and idle give a stray request time to land, so
            // null adapters afterwards show that none was sent.
            shadowOf(connectivity).setActiveNetworkInfo(null);
            MainActivity activity = openTab(tab);
            Thread.sleep(300);
            shadowOf(getMainLooper()).idle();
            assertEquals(OFFLINE, text(activity.getWindow().getDecorView(), ids[0]));
            assertEquals(View.GONE, activity.findViewById(ids[2]).getVisibility());
            assertNull(((RecyclerView) activity.findViewById(ids[3])).getAdapter());
            // The highlights strip must also stay without an adapter on every tab while offline.
            assertNull(((RecyclerView) activity.findViewById(R.id.imp_rec_section)).getAdapter());

            shadowOf(connectivity).setActiveNetworkInfo(network);
            // Back online, the tab's retry button hides itself and its list fills.
            activity.findViewById(ids[1]).performClick();
            assertEquals(View.GONE, activity.findViewById(ids[1]).getVisibility());
            RecyclerView list = activity.findViewById(ids[3]);
            Site.waitUntil(() -> count(list) > 0);
        }

        // The article screen shows the offline text in its title, and retrying after reconnecting
        // loads the real title.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        JSONObject post = Site.posts(18).getJSONObject(0);
        FullArticleActivity article = openArticle(post.getString("id"));
        assertEquals(OFFLINE, text(article.getWindow().getDecorView(), R.id.full_article_title));
        shadowOf(connectivity).setActiveNetworkInfo(network);
        article.findViewById(R.id.full_article_retry).performClick();
        String title = post.getJSONObject("title").getString("rendered");
        Site.waitUntil(() -> text(article.getWindow().getDecorView(), R.id.full_article_title).equals(title));
    }

    @Test
    public void networkErrorShowsCheckBackLaterAndErrorToasts() throws Exception {
        // Every WebUrl address now names a port with nothing listening, so each request fails with
        // a connection error.
        Site.pointWebUrlAt(Site.closedPort());
        for (int tab = 0; tab < 3; tab++) {
            int[] ids = LIST_VIEWS[tab];
            // Toasts are cleared for each tab because every start adds its own failures to the
            // count.
            ShadowToast.reset();
            MainActivity activity = openTab(tab);
            // On failure the category title becomes the check-back text, and More stays hidden.
            Site.waitUntil(() -> text(activity.getWindow().getDecorView(), ids[5]).equals("Please check back later..."));
            assertEquals(View.GONE, activity.findViewById(ids[4]).getVisibility());
            // The highlights, the first Previews list and this tab's list each fail.
            Site.waitUntil(() -> ShadowToast.shownToastCount() == 3);
            // Each failure toast reads "Error", and the highlights retry button is shown as well.
            assertEquals("Error", ShadowToast.getTextOfLatestToast());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.imp_retry).getVisibility());
        }

        ShadowToast.reset();
        // An article fetch that cannot connect shows one toast containing the exception's class
        // name.
        FullArticleActivity article = openArticle("1");
        Site.waitUntil(() -> ShadowToast.shownToastCount() == 1);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("ConnectException"));
        assertEquals(View.VISIBLE, article.findViewById(R.id.full_article_retry).getVisibility());

        // The site answers 404 for an id it lacks; that ClientError has no message of its own.
        Site.pointWebUrlAt(Site.URL);
        // The site itself is reachable again, so the only failure left is the missing id.
        ShadowToast.reset();
        openArticle("999999");
        Site.waitUntil(() -> ShadowToast.shownToastCount() == 1);
        // A 404 reaches the toast as ClientError.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("ClientError"));
    }
}

/*
 * Runs the app's main screen: a bottom tab bar swaps four content fragments into one frame, and a
 * horizontal list is filled from a fetched JSON array of posts held in three parallel arrays.
 * onCreate wires every view and listener. It also decides from a stored one-shot flag and the
 * network state whether to fetch at once, and shows a retry button when offline or after a failed
 * or unreadable response. A privacy dialog gates first use through a default-preferences boolean,
 * a banner ad is shown only once it loads, and twenty taps on the logo open a separate activity.
 */
package fantasy.cric.informer;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.luseen.luseenbottomnavigation.BottomNavigation.BottomNavigationItem;
import com.luseen.luseenbottomnavigation.BottomNavigation.BottomNavigationView;
import com.luseen.luseenbottomnavigation.BottomNavigation.OnBottomNavigationItemClickListener;
import com.podcopic.animationlib.library.AnimationType;
import com.podcopic.animationlib.library.StartSmartAnimation;
import com.wang.avi.AVLoadingIndicatorView;
import com.yarolegovich.lovelydialog.LovelyCustomDialog;
import com.yarolegovich.lovelydialog.LovelyStandardDialog;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    /**
     * Name of the private preferences file that holds the "check_cache_cricket" flag read in
     * onCreate.
     */
    public static final  String MY_PREFS_NAME = "DreamTeamCric_";
    Context    context;
    ImageView imageViewlogo,home_share_button,home_privacy_button;
    /**
     * Logo taps counted since launch or since PrivateActivity was last opened; it goes back to 0
     * at the twentieth tap.
     */
    int clickcount = 0;
    ScrollView scrollView;
    RelativeLayout relativeLayoutimpbox;
    /**
     * imp_id, imp_image and imp_tittle are parallel: index i of each describes the same post. All
     * three are replaced together, sized to the response, on every successful fetch.
     */
    public String[] imp_id;
    public String[] imp_image;
    public String[] imp_tittle;
    RecyclerView imp_rec_section;
    AVLoadingIndicatorView avLoadingIndicatorView;
    Button imp_retry;
    /**
     * String flag holding "1" or "0". When it is "1", makeJsonArrayRequest expires the cached
     * response before sending, so the fetch must go to the network.
     */
    String chache_check = "0";
    AdView adView_main;
    /**
     * pref and editor both address the private preferences file named by MY_PREFS_NAME.
     */
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context = this;
        imageViewlogo = (ImageView) findViewById(R.id.head_main_logo);
        imageViewlogo.setVisibility(View.INVISIBLE);
        // The logo starts INVISIBLE; the library animation and the delayed runnable below are what
        // bring it into view.
        StartSmartAnimation.startAnimation(imageViewlogo, AnimationType.FadeInRight, 3000, 100, true);
        //show the logo after a delay of 2000 ms
        new Handler().postDelayed(new Runnable() {
            public void run() {
                imageViewlogo.setVisibility(View.VISIBLE);
            }
        }, 2000);
        home_share_button = (ImageView)findViewById(R.id.home_share_button);
        home_privacy_button = (ImageView)findViewById(R.id.home_privacy_button);
        // The share button appears only after 5000 ms. Its click listener is attached later in
        // this method, so the button already responds when it becomes visible.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                home_share_button.setVisibility(View.VISIBLE);
            }
        }, 5000);
        BottomNavigationView bottomNavigationView = (BottomNavigationView) findViewById(R.id.bottomNavigation);

        scrollView = (ScrollView) findViewById(R.id.scrollview_main);
        relativeLayoutimpbox = (RelativeLayout) findViewById(R.id.relativelay_impbox);
        imp_rec_section = (RecyclerView) findViewById(R.id.imp_rec_section);
        avLoadingIndicatorView = (AVLoadingIndicatorView) findViewById(R.id.imp_loading);
        imp_retry = (Button) findViewById(R.id.imp_retry);
        // Retry starts hidden and is shown only when the device is offline at launch or a fetch
        // fails.
        imp_retry.setVisibility(View.GONE);

        /*Chache chacking code start below*/

        pref = context.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        editor = context.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
        // A stored "1" is a one-shot request to bypass the cache. It is reset to "0" and committed
        // before use, so it affects this launch only. With no key, or any other value,
        // chache_check stays "0".
        if (pref.contains("check_cache_cricket")) {
            String checkCacheCricket = pref.getString("check_cache_cricket", null);
            if (checkCacheCricket.equals("1")) {
                editor.putString("check_cache_cricket", "0");
                editor.commit();
                chache_check = "1";
            } else {
                chache_check = "0";
            }
        }
        // When online, chache_check is set to "1" here whatever the block above produced, so a
        // launch fetch always expires the cache first. An offline launch sends nothing and only
        // reveals the retry button.
        if (AppStatus.getInstance(context).isOnline()) {
            try {
                chache_check = "1";
                makeJsonArrayRequest();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            imp_retry.setVisibility(View.VISIBLE);
        }

        /*Chache chacking code End above*/

        home_privacy_button.setVisibility(View.VISIBLE);
        // Lets the user reread the policy at any time; this dialog has no buttons and changes no
        // preference.
        home_privacy_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new LovelyCustomDialog(MainActivity.this)

                        .setIcon(R.drawable.privacy_icon_24dp)
                        .setTopColor(getResources().getColor(R.color.colorSky))
                        .setTitle("Privacy Policy")
                        .setMessage(R.string.Privacy_policy)
                        .show();
            }
        });

        // Accept Privacy Policy
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The "Time" flag in the default preferences records acceptance. Until it is true, this
        // dialog appears on every launch, including after it is dismissed without a choice.
        if (!prefs.getBoolean("Time",false)) {

          new   LovelyStandardDialog(this)

                    .setIcon(R.drawable.privacy_icon_24dp)
                    .setTopColor(getResources().getColor(R.color.colorSky))
                    .setTitle("Privacy Policy")
                    .setMessage(R.string.Privacy_policy)
                    .setPositiveButton("Accept", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Toast.makeText(context, "Welcome", Toast.LENGTH_SHORT).show();

                            // Local editor on the default preferences, separate from the editor
                            // field that writes MY_PREFS_NAME.
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putBoolean("Time",true);
                            editor.commit();
                        }
                    })
                    .setNegativeButton("Decline", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Declining closes this activity, and "Time" stays false, so the
                            // dialog returns on the next launch.
                            finish();
                        }
                    })
                    .show();
        }

        /* Admob banner */
        adView_main = (AdView) findViewById(R.id.adView_main);
        AdRequest request = new AdRequest.Builder().build();
        adView_main.loadAd(request);
        // The banner's visibility follows the load outcome: it is shown once an ad arrives and
        // removed from the layout on failure, so it leaves no blank space.
        adView_main.setAdListener(new AdListener() {
                                      @Override
                                      public void onAdLoaded() {
                                          super.onAdLoaded();
                                          adView_main.setVisibility(View.VISIBLE);

                                      }

                                      @Override
                                      public void onAdFailedToLoad(int i) {
                                          super.onAdFailedToLoad(i);
                                          adView_main.setVisibility(View.GONE);
                                      }
                                  }

        );
        Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=fantasy.cric.informer"));
        PendingIntent.getActivity(context, 0, in, PendingIntent.FLAG_UPDATE_CURRENT);

        imp_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Takes the same path as the launch fetch; forcing chache_check to "1" makes a
                // retry skip any cached response.
                if (AppStatus.getInstance(context).isOnline()) {
                    try {
                        chache_check = "1";
                        makeJsonArrayRequest();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The retry button is hidden as soon as a request is queued. The error
                    // listener shows it again.
                    imp_retry.setVisibility(View.GONE);


                } else {
                    imp_retry.setVisibility(View.VISIBLE);
                }
            }
        });

        // The order of the addTab calls below fixes the indexes handled in the click listener: 0
        // Previews, 1 News, 2 Fantasy, 3 Info.
        BottomNavigationItem previewsItem = new BottomNavigationItem("Previews", ContextCompat.getColor(this, R.color.colorPink), R.drawable.ic_subject_black_24dp);
        BottomNavigationItem newsItem = new BottomNavigationItem("News", ContextCompat.getColor(this, R.color.orange), R.drawable.ic_latest_news_black_24dp);
        BottomNavigationItem fantasyItem = new BottomNavigationItem("Fantasy", ContextCompat.getColor(this, R.color.colorGreen), R.drawable.ic_web_black_24dp);
        BottomNavigationItem infoItem = new BottomNavigationItem("Info", ContextCompat.getColor(this, R.color.colorSky), R.drawable.ic_info_black_24dp);

       //Add tabs
        bottomNavigationView.addTab(previewsItem);
        bottomNavigationView.addTab(newsItem);
        bottomNavigationView.addTab(fantasyItem);
        bottomNavigationView.addTab(infoItem);

        // Tab 0 is selected and its fragment and pink status bar are applied directly, matching
        // case 0 of the listener, which is only registered further down.
        bottomNavigationView.selectTab(0);
        FragmentManager fm  = getSupportFragmentManager();
        FragmentTransaction ft  = fm.beginTransaction();
        ft.replace(R.id.main_frame_layout , new MatchPreviewsFragment());
        ft.commit();
        // setStatusBarColor exists only from API 21, so older devices keep the theme's status bar.
        // The window must also draw system bar backgrounds for the colour to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window statusBar = getWindow();
            statusBar.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            statusBar.setStatusBarColor(getResources().getColor(R.color.colorPink));
        }
        bottomNavigationView.setOnBottomNavigationItemClickListener(new OnBottomNavigationItemClickListener() {
            @Override
            public void onNavigationItemClick(int index) {
                // Each case replaces the frame's fragment with a new instance and tints the status
                // bar with that tab's colour. No transaction joins the back stack, so Back never
                // returns to an earlier tab. An index outside 0 to 3 does nothing.
                switch (index){
                    case 0:
                        FragmentManager fragmentManager  =   getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.main_frame_layout  , new MatchPreviewsFragment());
                        fragmentTransaction.commit();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                            Window statusBar = getWindow();
                            statusBar.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                            statusBar.setStatusBarColor(getResources().getColor(R.color.colorPink));
                        }
                        break;
                    case 1:
                        FragmentManager fragmentManager1  =   getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction1 = fragmentManager1.beginTransaction();
                        fragmentTransaction1.replace(R.id.main_frame_layout  , new LatestNewsFragment());
                        fragmentTransaction1.commit();

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                            Window statusBar = getWindow();
                            statusBar.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                            statusBar.setStatusBarColor(getResources().getColor(R.color.orange));
                        }
                        break;
                    case 2:
                        FragmentManager fragmentManager2  =   getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction2 = fragmentManager2.beginTransaction();
                        fragmentTransaction2.replace(R.id.main_frame_layout  , new FantasyWebsitesFragment());
                        fragmentTransaction2.commit();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                            Window statusBar = getWindow();
                            statusBar.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                            statusBar.setStatusBarColor(getResources().getColor(R.color.colorGreen));
                        }
                        break;
                    case 3:
                        FragmentManager fragmentManager3  =   getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction3 = fragmentManager3.beginTransaction();
                        fragmentTransaction3.replace(R.id.main_frame_layout  , new InfoFragment());
                        fragmentTransaction3.commit();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                            Window statusBar = getWindow();
                            statusBar.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                            statusBar.setStatusBarColor(getResources().getColor(R.color.colorSky));
                        }
                        break;
                }

            }
        });

        imageViewlogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toasts at 10 and 15 taps count down to 20 (10 + 10, then 15 + 5). The twentieth
                // tap opens PrivateActivity and resets the count, so another 20 taps are needed to
                // open it again.
                clickcount++;
                if (clickcount == 10) {
                    Toast.makeText(getApplicationContext(), "Click 10 times more to open Admin Panel", Toast.LENGTH_SHORT).show();
                }
                if (clickcount == 15) {
                    Toast.makeText(getApplicationContext(), "Click 5 times more to open Admin Panel", Toast.LENGTH_SHORT).show();
                }
                if (clickcount == 20) {
                    Intent intent = new Intent(MainActivity.this, PrivateActivity.class);
                    clickcount = 0;
                    startActivity(intent);

                }
            }
        });

        home_share_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a plain-text share message and opens the system chooser so the user picks
                // the sending app.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "CricInformer App");
                String shareBody = "Download Fantasy Sports Prediction App Click on The URL below" + "\n" + "https://play.google.com/store/apps/details?id=fantasy.cric.informer";
                intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(intent, "Choose sharing method"));

            }
        });

    }

    /**
     * Loads the layout_up_to_down layout animation and schedules it, so the items animate in on
     * the list's next layout pass. It is called right after a new adapter is set.
     */
    private void runAnimation(RecyclerView recyclerView) {
        Context context = recyclerView.getContext();
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_up_to_down);

        recyclerView.setLayoutAnimation(controller);
        recyclerView.scheduleLayoutAnimation();
    }

    /**
     * Fetches the post list from WebUrl.UncategorizedUrl on AppController's queue and fills the
     * horizontal list. The indicator is shown on entry and hidden on every outcome: after parsing,
     * whether or not parsing threw, and in the error listener. Every failure shows an "Error"
     * toast and the retry button.
     */
    private void makeJsonArrayRequest() {
        avLoadingIndicatorView.show();
        JsonArrayRequest ImpReq = new JsonArrayRequest(WebUrl.UncategorizedUrl,

                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {


                            Log.e("TAG", response.toString());

                            // The arrays are sized to the response, so an empty array yields an
                            // adapter with zero items and an empty list.
                            imp_id = new String[response.length()];
                            imp_image = new String[response.length()];
                            imp_tittle = new String[response.length()];

                            for (int i = 0; i < response.length(); i++) {

                                // Each element needs "id", a "title" object with "rendered" and an
                                // "_embedded" object; a missing one throws and abandons the whole
                                // list to the catch below. Example: an element with title.rendered
                                // "A" and _embedded.wp:featuredmedia[0].source_url "B" puts its
                                // id, "A" and "B" in slot i of the three arrays.
                                JSONObject jo = response.getJSONObject(i);
                                imp_id[i] = jo.getString("id");
                                JSONObject title = jo.getJSONObject("title");
                                imp_tittle[i] = title.getString("rendered");
                                JSONObject embedded = jo.getJSONObject("_embedded");
                                JSONArray jarr = embedded.optJSONArray("wp:featuredmedia");
                                // A post without a featured image has no "wp:featuredmedia" entry.
                                JSONObject jobjectimg = jarr == null ? null : jarr.optJSONObject(0);
                                // An entry with "code" is an error object rather than media. For
                                // it, and for no entry, the drawable resource id is stored as a
                                // decimal string in the same array as image URLs, so readers of
                                // imp_image must handle both forms.
                                if (jobjectimg == null || jobjectimg.has("code")) {
                                    Log.e("rest_forbidden", "rest_forbidden");
                                    imp_image[i] = String.valueOf(R.drawable.logo);
                                } else {
                                    imp_image[i] = jobjectimg.getString("source_url");

                                }


                            }

                            // A new layout manager and adapter replace any earlier ones on each
                            // success, so a retry rebuilds the list rather than appending to it.
                            imp_rec_section.setLayoutManager(new LinearLayoutManager(MainActivity.this, LinearLayoutManager.HORIZONTAL, false));

                            imp_rec_section.setAdapter(new Imp_CustomAdapter(context, imp_id, imp_tittle, imp_image));
                            runAnimation(imp_rec_section);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A response that can't be read is shown as an error too.
                            Toast.makeText(context, "Error", Toast.LENGTH_LONG).show();
                            imp_retry.setVisibility(View.VISIBLE);
                        }
                        // Runs after both the parsed path and the failed-parse path.
                        avLoadingIndicatorView.hide();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley routes network failures, timeouts left after all retries and error
                // responses here.
                VolleyLog.d("TAG", "Error: " + error.getMessage());
                Toast.makeText(context, "Error", Toast.LENGTH_LONG).show();
                avLoadingIndicatorView.hide();
                imp_retry.setVisibility(View.VISIBLE);
            }
        });
        // Both branches use a 30000 ms initial timeout with Volley's default retry count and
        // backoff multiplier. Only the "1" branch first fully expires the cache entry for this
        // URL, so a stored response cannot be served in place of a network fetch.
        if (chache_check.equals("1")) {
            ImpReq.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().getRequestQueue().getCache().invalidate(WebUrl.UncategorizedUrl, true);

            // Every call sends on AppController's one queue.
            AppController.getInstance().addToRequestQueue(ImpReq);

        } else {
            ImpReq.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            AppController.getInstance().addToRequestQueue(ImpReq);
        }


    }

    /**
     * Back closes the activity directly instead of using default handling. Because tab switches
     * never touch the back stack, this ends the screen from any tab.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

}

/*
 * Shows the latest match-preview posts in a list that can be expanded to a larger fetch. When
 * online it requests the posts feed through Volley, parses each post into nine parallel string
 * arrays and hands them to All_CustomAdapter. When offline it shows a message and a retry button.
 * The more button reloads the list from the 100-post URL and then stays hidden. The chache_check
 * field decides whether the cached response for a URL is expired before the request is queued.
 */
package fantasy.cric.informer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.wang.avi.AVLoadingIndicatorView;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class MatchPreviewsFragment extends Fragment {
    /**
     * This is the same file name as SplashActivity.MY_PREFS_NAME_, which is where the one-shot
     * "check_cache_cricket" flag comes from.
     */
    public static final String MY_PREFS_NAME = "DreamTeamCric_";
    Context context;
    /**
     * When this is "1", makeJsonArrayRequest expires the cached entry for the URL so the feed is
     * read from the network. Any other value lets the cache answer.
     */
    String chache_check = "0";
    RecyclerView recyler_cricket;
    AVLoadingIndicatorView avLoadingIndicatorView;
    Button moreButton_MatchPreviewsFragment;
    Button previews_retry_button;
    TextView previews_category_internettext;
    /**
     * Parallel arrays: index i of every array belongs to post i of the last response. Each
     * response replaces all of them.
     */
    public String[] cricket_id;
    public String[] cricket_date;
    public String[] cricket_tittle;
    public String[] cricket_content;
    public String[] cricket_name;
    public String[] cricket_img;
    public String[] temp_date;
    public String[] check_ad;
    public String[] check_activity;
    LinearLayout previews_content_layout;
    TextView previews_category_title_text;
    TextView textViewtitle;
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    /**
     * Fragments are re-created by the framework through this public no-argument constructor.
     */
    public MatchPreviewsFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_match_previews,container,false);
        context=view.getContext();
        avLoadingIndicatorView=(AVLoadingIndicatorView)view.findViewById(R.id.previews_loading);

        previews_category_title_text=(TextView)view.findViewById(R.id.previews_category_title_text);
        previews_category_title_text.setTextColor(getResources().getColor(R.color.colorPrimary));
        previews_category_title_text.setBackgroundColor(getResources().getColor(R.color.colorPink));
        textViewtitle=(TextView)view.findViewById(R.id.recycler_all_title);
        previews_category_internettext=(TextView)view.findViewById(R.id.previews_category_internettext);
        previews_retry_button=(Button)view.findViewById(R.id.previews_retry_button);
        moreButton_MatchPreviewsFragment=(Button)view.findViewById(R.id.moreButton_MatchPreviewsFragment);

        previews_retry_button.setVisibility(View.GONE);
        previews_content_layout=(LinearLayout) view.findViewById(R.id.previews_content_layout);
        recyler_cricket=(RecyclerView)view.findViewById(R.id.previews_recyclerview);
        recyler_cricket.setFocusable(false);
        // Keeps up to 20 off-screen row views ready for reuse, and declares that item changes
        // don't resize the list.
        recyler_cricket.setItemViewCacheSize(20);
        recyler_cricket.setHasFixedSize(true);
        recyler_cricket.setDrawingCacheEnabled(true);
        recyler_cricket.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recyler_cricket.setNestedScrollingEnabled(false);
        pref=context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        editor=context.getSharedPreferences(MY_PREFS_NAME,Context.MODE_PRIVATE).edit();

        // Consumes the flag SplashActivity writes as "1" at launch. It is reset to "0" right away,
        // so only the first view after a launch reads "1".
        if(pref.contains("check_cache_cricket")){
            String checkCacheCricket=pref.getString("check_cache_cricket",null);
            if(checkCacheCricket.equals("1")){
                editor.putString("check_cache_cricket","0");
                editor.commit();
                chache_check="1";
            }else{
                chache_check="0";
            }
        }

        // When online, the flag is set to "1" no matter what the stored flag said, so this first
        // load always expires the cache.
        if (AppStatus.getInstance(context).isOnline()) {
            try {
                chache_check="1";
                makeJsonArrayRequest(WebUrl.MatchPreviewsUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            previews_retry_button.setVisibility(View.VISIBLE);
            previews_content_layout.setVisibility(View.GONE);
            previews_category_internettext.setVisibility(View.VISIBLE);
            previews_category_internettext.setText("No Internet connection, Make sure Wi-Fi or cellular data is turned on, then try again.");
        }

        // The retry path repeats the online check. On success it shows the content area and hides
        // the message before the response arrives, and the loader covers the wait.
        previews_retry_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppStatus.getInstance(context).isOnline()) {
                    try {
                        chache_check="1";
                        makeJsonArrayRequest(WebUrl.MatchPreviewsUrl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    previews_retry_button.setVisibility(View.GONE);
                    previews_content_layout.setVisibility(View.VISIBLE);
                    previews_category_internettext.setVisibility(View.GONE);
                } else {
                    previews_retry_button.setVisibility(View.VISIBLE);
                    previews_content_layout.setVisibility(View.GONE);
                    previews_category_internettext.setVisibility(View.VISIBLE);
                    previews_category_internettext.setText("No Internet connection, Make sure Wi-Fi or cellular data is turned on, then try again.");
                }
            }
        });
        //moreButtonAction
        moreButtonAction();

        return view;
    }


    /**
     * The more button replaces the list with the 100-per-page result rather than appending to it,
     * because onResponse builds a new adapter. It reuses whatever chache_check currently holds.
     */
    private void moreButtonAction() {
        moreButton_MatchPreviewsFragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeJsonArrayRequest(WebUrl.MatchPreviewsUrlF);
                avLoadingIndicatorView.setVisibility(View.VISIBLE);
                moreButton_MatchPreviewsFragment.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Shows the loader, queues a GET for a JSON array, and on success rebuilds the whole list.
     * Both listeners run on the main thread, as Volley delivers there.
     */
    private void makeJsonArrayRequest(String url) {
        avLoadingIndicatorView.setVisibility(View.VISIBLE);

        JsonArrayRequest req = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {
                    Log.e("TAG", response.toString());
                    // All arrays are sized from the response. An empty array gives an empty list,
                    // and the more button is still shown after the 15-post URL.
                    cricket_id=new String[response.length()];
                    cricket_date=new String[response.length()];
                    cricket_tittle=new String[response.length()];
                    cricket_content=new String[response.length()];
                    cricket_name=new String[response.length()];
                    cricket_img=new String[response.length()];
                    temp_date=new String[response.length()];
                    check_ad=new String[response.length()];
                    check_activity=new String[response.length()];

                    // Any missing required key throws a JSONException. These keys are id, date,
                    // title.rendered, excerpt.rendered, _embedded and author[0].name. The catch
                    // below then drops the entire list, not only that post.
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject post = response.getJSONObject(i);

                            //cricket_id
                            cricket_id[i] = post.getString("id");
                            //date
                            String CricketDate = post.getString("date");
                            // temp_date is reused as scratch for the split. For example,
                            // "YYYY-MM-DDThh:mm:ss" becomes {"YYYY-MM-DD", "hh:mm:ss"}, and only
                            // the date part is kept.
                            temp_date= CricketDate.split("T");
                            cricket_date[i] = temp_date[0];
                            //title
                            JSONObject CricketTitleRendered = post.getJSONObject("title");
                            cricket_tittle[i] = CricketTitleRendered.getString("rendered");
                            //excerpt
                            JSONObject CricketContentRendered = post.getJSONObject("excerpt");
                            cricket_content[i] = CricketContentRendered.getString("rendered");
                            //check_ad
                            check_ad[i] = String.valueOf(i);
                            //cricket_name and cricket_img
                            JSONObject _embedded = post.getJSONObject("_embedded");
                            //cricket_name
                            JSONArray author = _embedded.getJSONArray("author");
                            // getJSONObject(0) throws on an empty author array, which fails the
                            // whole response.
                            JSONObject firstAuthor = author.getJSONObject(0);
                            firstAuthor.getString("id");
                            cricket_name[i] = firstAuthor.getString("name");
                            //checkActivity
                            check_activity[i] = "4";
                            //cricket_img
                            JSONArray wp_featuredmedia = _embedded.optJSONArray("wp:featuredmedia");
                            // The opt* calls return null instead of throwing, so a post without
                            // media reaches the fallback below.
                            JSONObject wp_featuredmedia_JSONObject = wp_featuredmedia == null ? null : wp_featuredmedia.optJSONObject(0);
                            // A post without a featured image, and a media entry that carries
                            // "code", have no source_url. The logo resource id is stored as a
                            // string instead, so cricket_img mixes URLs and resource ids.
                            if(wp_featuredmedia_JSONObject == null || wp_featuredmedia_JSONObject.has("code")){
                                Log.e("rest_forbidden","rest_forbidden");
                                cricket_img[i]=String.valueOf(R.drawable.logo);
                            }else{
                                cricket_img[i] = wp_featuredmedia_JSONObject.getString("source_url");
                            }

                    }
                    // A fresh layout manager and adapter are set on each response. That is why a
                    // later load replaces the rows instead of adding to them.
                    recyler_cricket.setLayoutManager(new LinearLayoutManager(context));
                        recyler_cricket.setAdapter(new All_CustomAdapter(context, cricket_id, cricket_date, cricket_tittle, cricket_content, cricket_name, cricket_img, check_ad, check_activity));
                    runAnimation(recyler_cricket);
                    // After the 100-post load the button stays hidden. After any other URL it is
                    // offered again.
                    moreButton_MatchPreviewsFragment.setVisibility(url.equals(WebUrl.MatchPreviewsUrlF) ? View.GONE : View.VISIBLE);
                }catch (Exception e){
                    e.printStackTrace();
                    // A response that can't be read is shown as an error too.
                    Toast.makeText(context, "Error", Toast.LENGTH_LONG).show();
                    previews_category_title_text.setText("Please check back later...");
                }
                // This runs after both a parsed list and a caught parse failure, so the loader
                // never stays visible after a response.
                avLoadingIndicatorView.setVisibility(View.GONE);
                previews_category_title_text.setVisibility(View.VISIBLE);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP failure the more button is hidden too, and the title shows
                // the fallback text.
                VolleyLog.d("TAG", "Error: " + error.getMessage());
                Toast.makeText(context, "Error", Toast.LENGTH_LONG).show();
                avLoadingIndicatorView.setVisibility(View.GONE);
                previews_category_title_text.setText("Please check back later...");
                previews_category_title_text.setVisibility(View.VISIBLE);
                moreButton_MatchPreviewsFragment.setVisibility(View.GONE);
            }
        });
        // Both branches use a 30000 ms timeout with Volley's default retry count and backoff. They
        // differ only in the invalidate call. Passing true marks the cached entry for this URL
        // fully expired, so the queue must fetch it from the network.
        if (chache_check.equals("1")) {
            req.setRetryPolicy(new DefaultRetryPolicy(30000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().getRequestQueue().getCache().invalidate(url, true);
            // Each call sends on AppController's one queue.
            AppController.getInstance().addToRequestQueue(req);
        } else {
            req.setRetryPolicy(new DefaultRetryPolicy(30000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(req);
        }
    }

    /**
     * Loads the top-to-bottom layout animation and schedules it for the next layout pass. The rows
     * of the adapter just set then animate in.
     */
    private void runAnimation(RecyclerView recyclerView) {
        Context context = recyclerView.getContext();
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_up_to_down);

        recyclerView.setLayoutAnimation(controller);
        recyclerView.scheduleLayoutAnimation();
    }
}

/*
 * Shows a list of posts fetched as a JSON array with Volley, turning each entry into parallel
 * arrays that feed All_CustomAdapter. onCreateView wires the views, reads and resets a one-shot
 * cache flag in shared preferences, then either requests FantasyWebsitesUrl or shows an offline
 * message with a retry button that repeats the same check. Each successful response replaces the
 * list's adapter and animates the rows in; after a FantasyWebsitesUrl response a more button
 * appears, and tapping it requests FantasyWebsitesUrlF, whose response replaces the list and hides
 * the button. The field chache_check decides whether a request first expires Volley's cached copy.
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
public class FantasyWebsitesFragment extends Fragment {
    /**
     * Name of the shared preferences file that holds the check_cache_website flag.
     */
    public static final String MY_PREFS_NAME = "DreamTeamCric_";
    AVLoadingIndicatorView avLoadingIndicatorView;
    TextView fantasywebsites_category_title_text,fantasywebsites_category_internettext;
    Button fantasywebsites_retry_button,moreButton_FantasyWebsitesFragment;
    LinearLayout fantasywebsites_content_layout;
    Context context;
    SharedPreferences.Editor editor;
    SharedPreferences pref;
    RecyclerView recyler_cricket;
    /**
     * Read by makeJsonArrayRequest; "1" makes it expire the cached response before sending, and
     * every request started from onCreateView or the retry button sets it to "1" first.
     */
    String chache_check="0";
    /**
     * Parallel per-post arrays, reallocated at each successful response to the response's length
     * and handed to the adapter by reference.
     */
    public String cricket_id[];
    public String cricket_date[];
    public String cricket_tittle[];
    public String cricket_content[];
    public String cricket_name[];
    public String cricket_img[];
    public String temp_date[],check_ad[],check_activity[];

    public FantasyWebsitesFragment() {
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView=inflater.inflate(R.layout.fragment_fantasy_websites,container,false);
        context=rootView.getContext();
        avLoadingIndicatorView=(AVLoadingIndicatorView)rootView.findViewById(R.id.fantasywebsites_loading);
        fantasywebsites_category_title_text=(TextView) rootView.findViewById(R.id.fantasywebsites_category_title_text);
        fantasywebsites_category_title_text.setTextColor(getResources().getColor(R.color.colorPrimary));
        fantasywebsites_category_title_text.setBackgroundColor(getResources().getColor(R.color.colorGreen));
        fantasywebsites_category_internettext=(TextView) rootView.findViewById(R.id.fantasywebsites_category_internettext);
        fantasywebsites_retry_button=(Button)rootView.findViewById(R.id.fantasywebsites_retry_button);
        moreButton_FantasyWebsitesFragment=(Button)rootView.findViewById(R.id.moreButton_FantasyWebsitesFragment);
        fantasywebsites_retry_button.setVisibility(View.GONE);
        fantasywebsites_content_layout=(LinearLayout) rootView.findViewById(R.id.fantasywebsites_content_layout);
        recyler_cricket=(RecyclerView)rootView.findViewById(R.id.fantasywebsites_recyclerview);
        recyler_cricket.setFocusable(false);
        recyler_cricket.setNestedScrollingEnabled(false);
        pref = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        editor = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
        // A stored "1" is consumed: commit writes "0" back synchronously, so the flag applies to
        // one view creation only.
        if(pref.contains("check_cache_website"))
        {
            String checkCacheWebsite = pref.getString("check_cache_website", null);
            if(checkCacheWebsite.equals("1"))
            {
                editor.putString("check_cache_website", "0");
                editor.commit();
                chache_check="1";
            }
            else
            {
                chache_check="0";
            }
        }
        // Online, the request goes out at once; offline, the content layout is swapped for the
        // message and the retry button.
        if(AppStatus.getInstance(context).isOnline())
        {
            try{
                chache_check="1";
                makeJsonArrayRequest(WebUrl.FantasyWebsitesUrl);}catch (Exception E){E.printStackTrace();}
        }
        else
        {
            fantasywebsites_retry_button.setVisibility(View.VISIBLE);
            fantasywebsites_content_layout.setVisibility(View.GONE);
            fantasywebsites_category_internettext.setVisibility(View.VISIBLE);
            fantasywebsites_category_internettext.setText("No Internet connection, Make sure Wi-Fi or cellular data is turned on, then try again.");
        }
        fantasywebsites_retry_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(AppStatus.getInstance(context).isOnline())
                {
                    try{
                        chache_check="1";
                        makeJsonArrayRequest(WebUrl.FantasyWebsitesUrl);}catch (Exception E){E.printStackTrace();}
                    // The request runs asynchronously, so these visibility changes take effect
                    // before any response arrives.
                    fantasywebsites_retry_button.setVisibility(View.GONE);
                    fantasywebsites_content_layout.setVisibility(View.VISIBLE);
                    fantasywebsites_category_internettext.setVisibility(View.GONE);
                }
                else
                {
                    fantasywebsites_retry_button.setVisibility(View.VISIBLE);
                    fantasywebsites_content_layout.setVisibility(View.GONE);
                    fantasywebsites_category_internettext.setVisibility(View.VISIBLE);
                    fantasywebsites_category_internettext.setText("No Internet connection, Make sure Wi-Fi or cellular data is turned on, then try again.");
                }
            }
        });
        moreButtonAction();
        return rootView;
    }
    private void moreButtonAction()
    {
        moreButton_FantasyWebsitesFragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // makeJsonArrayRequest shows the indicator too; hiding the button keeps it from
                // being tapped again while the request is pending.
                makeJsonArrayRequest(WebUrl.FantasyWebsitesUrlF);
                avLoadingIndicatorView.setVisibility(View.VISIBLE);
                moreButton_FantasyWebsitesFragment.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Fetches url as a JSON array and, in Volley's listeners on the main thread, rebuilds the list
     * from it; the indicator shown here is hidden by both the success and the error path.
     */
    private void makeJsonArrayRequest(String url) {
        avLoadingIndicatorView.setVisibility(View.VISIBLE);
        JsonArrayRequest req = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {
                    JSONObject object;
                    JSONObject object1;
                    JSONObject object2;
                    JSONArray marray;
                    JSONObject entry_obj;
                    Log.e("TAG", response.toString());
                    // Every array takes the response's length, so index i in each refers to the
                    // same post; an empty response gives an empty list.
                    cricket_id = new String[response.length()];
                    cricket_date = new String[response.length()];
                    cricket_tittle = new String[response.length()];
                    cricket_content = new String[response.length()];
                    cricket_name = new String[response.length()];
                    cricket_img = new String[response.length()];
                    temp_date=new String[response.length()];
                    check_ad=new String[response.length()];
                    check_activity=new String[response.length()];
                    for (int i = 0; i < response.length(); i++) {
                        object=response.getJSONObject(i);
                        cricket_id[i]=object.getString("id");
                        String date=object.getString("date");
                        // Only the part before "T" is kept, so a value shaped like
                        // yyyy-MM-ddThh:mm:ss becomes yyyy-MM-dd, the input format the adapter
                        // parses.
                        temp_date=date.split("T");
                        cricket_date[i]=temp_date[0];
                        // title and excerpt each hold their HTML under "rendered"; the excerpt is
                        // what the adapter renders with Html.fromHtml.
                        object1=object.getJSONObject("title");
                        cricket_tittle[i]=object1.getString("rendered");
                        object1=object.getJSONObject("excerpt");
                        cricket_content[i]=object1.getString("rendered");
                        check_ad[i]=String.valueOf(i);
                        object2=object.getJSONObject("_embedded");
                        // The author's name comes from the first element of _embedded.author; a
                        // missing key or element throws and sends the whole response to the catch,
                        // leaving the previous adapter in place.
                        marray=object2.getJSONArray("author");
                        entry_obj=marray.getJSONObject(0);
                        entry_obj.getString("id");
                        cricket_name[i]=entry_obj.getString("name");
                        check_activity[i]="4";
                        marray=object2.optJSONArray("wp:featuredmedia");
                        entry_obj=marray == null ? null : marray.optJSONObject(0);
                        // A post without a featured image, and an entry carrying "code", have no
                        // "source_url". The drawable resource id is then stored as decimal text in
                        // place of a URL.
                        if(entry_obj == null || entry_obj.has("code")){
                            Log.e("rest_forbidden","rest_forbidden");
                            cricket_img[i]=String.valueOf(R.drawable.logo);
                        }
                        else
                        {
                            cricket_img[i]=entry_obj.getString("source_url");
                        }
                    }
                    // A new layout manager and adapter are set on each response, so a later load
                    // replaces the rows rather than appending to them.
                    recyler_cricket.setLayoutManager(new LinearLayoutManager(context));
                    recyler_cricket.setAdapter(new All_CustomAdapter(context,cricket_id,cricket_date,cricket_tittle,cricket_content,cricket_name,cricket_img,check_ad,check_activity));
                    runAnimation(recyler_cricket);
                    // Shown after any response except the one for FantasyWebsitesUrlF, so the
                    // button offers exactly one further load from that URL.
                    moreButton_FantasyWebsitesFragment.setVisibility(url.equals(WebUrl.FantasyWebsitesUrlF) ? View.GONE : View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A response that can't be read is shown as an error too.
                    Toast.makeText(context, "Error", Toast.LENGTH_LONG).show();
                    fantasywebsites_category_title_text.setText("Please check back later...");
                }
                // Reached after both a filled list and a caught failure, so the indicator is
                // hidden and the title shown either way.
                avLoadingIndicatorView.setVisibility(View.GONE);
                fantasywebsites_category_title_text.setVisibility(View.VISIBLE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("TAG", "Error: " + error.getMessage());
                Toast.makeText(context, "Error", Toast.LENGTH_LONG).show();
                avLoadingIndicatorView.setVisibility(View.GONE);
                // Hidden on error so a failed load doesn't offer the FantasyWebsitesUrlF request.
                moreButton_FantasyWebsitesFragment.setVisibility(View.GONE);
                fantasywebsites_category_title_text.setText("Please check back later...");
                fantasywebsites_category_title_text.setVisibility(View.VISIBLE);
            }
        });
        // Both branches use a 30000 ms timeout with Volley's default retry count and backoff, and
        // each call sends on AppController's one queue. Only the "1" branch first marks that
        // queue's cached entry for this url as fully expired.
        if(chache_check.equals("1")) {
            req.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().getRequestQueue().getCache().invalidate(url, true);
            AppController.getInstance().addToRequestQueue(req);
        }
        else {
            req.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(req);
        }
    }

    /**
     * Loading the controller and calling scheduleLayoutAnimation makes the rows play
     * layout_up_to_down on the next layout pass, which follows the adapter just set.
     */
    private void runAnimation(RecyclerView recyclerView)
    {
        Context context = recyclerView.getContext();
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_up_to_down);
        recyclerView.setLayoutAnimation(controller);
        recyclerView.scheduleLayoutAnimation();
    }

}

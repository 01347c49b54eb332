/*
 * Shows one article fetched by id. onCreate wires the views, limits the WebView to vertical
 * single-finger scrolling and reads the "read_id" extra. If AppStatus reports a connection it
 * calls make_READ_MORE_Request; when offline, or after a failed load, the retry button runs the
 * same check and request again. The Volley response fills the title, formatted date, featured
 * image and HTML body, and only then sets up the share button, which reuses the title and body
 * from that response. Two banner ads load on their own, and onBackPressed drops the shared-element
 * return animation that the list started under the transition name "image".
 */
package fantasy.cric.informer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;
import com.wang.avi.AVLoadingIndicatorView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class FullArticleActivity extends AppCompatActivity {

    AVLoadingIndicatorView full_article_loading;
    Button full_article_retry;
    WebView full_article_webview;

    TextView full_article_title, full_article_date;
    ImageView full_article_image;
    /**
     * Article id from the launching intent; joined with WebUrl.PostLoadUrl and "?_embed" to build
     * both the request URL and the cache key cleared before each request.
     */
    String get_id = "";
    Button sharebutton;
    /**
     * Text appended after the article when sharing; the blank lines before and after it keep it
     * apart from the article body.
     */
    String link = "\n" + "\n" + "Download For More: https://play.google.com/store/apps/details?id=fantasy.cric.informer" + "\n" + "\n";
    String check_refrsh = "";
    /**
     * Title from the last successful response; the share listener reads it at click time, so it
     * always matches the most recent load.
     */
    String ptitle = "";
    String date_after;
    String androidId = "";
    private AdView mAdView, mAdViewbottom;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_article);

        context = this;

        full_article_image = (ImageView) findViewById(R.id.full_article_image);
        full_article_title = (TextView) findViewById(R.id.full_article_title);
        full_article_date = (TextView) findViewById(R.id.full_article_date);
        full_article_retry = (Button) findViewById(R.id.full_article_retry);
        full_article_retry.setVisibility(View.GONE);
        full_article_webview = (WebView) findViewById(R.id.full_article_webview);
        // Consuming the long press by returning true, and marking the view not long-clickable,
        // keeps the WebView from starting text selection or a context menu on the article.
        full_article_webview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {
                return true;
            }
        });
        full_article_webview.setLongClickable(false);

        full_article_webview.setHorizontalScrollBarEnabled(false);

        // Overview mode plus the single-column layout fit the page to the view's width, which goes
        // with the disabled horizontal scrollbar and the touch filter below.
        full_article_webview.getSettings().setLoadWithOverviewMode(
                true);
        full_article_webview
                .getSettings()
                .setLayoutAlgorithm(
                        WebSettings.LayoutAlgorithm.SINGLE_COLUMN);



        // Block multi-touch and horizontal movement inside the web view
        full_article_webview.setOnTouchListener(new View.OnTouchListener() {
            // X position of the latest ACTION_DOWN; every later event of the same gesture is
            // pinned to it.
            float m_downX;

            public boolean onTouch(View view, MotionEvent event) {
                // Any event with two or more pointers is consumed here before the WebView sees it,
                // so pinch zoom never reaches the page.
                if (event.getPointerCount() > 1) {
                    return true;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        m_downX = event.getX();
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_MOVE: {
                        // Putting the event back at the down x while keeping its y means the
                        // WebView sees only vertical motion; a drag from (100, 400) to (160, 250)
                        // arrives as (100, 250).
                        event.setLocation(m_downX, event.getY());
                        break;
                    }
                }
                // Returning false lets the WebView handle the rewritten event itself, so vertical
                // scrolling and taps still work.
                return false;
            }
        });



        // The intent must carry a "read_id" string extra, as Imp_CustomAdapter supplies; without
        // it getStringExtra returns null and toString throws, ending onCreate.
        get_id = getIntent().getStringExtra("read_id").toString();
        full_article_loading = (AVLoadingIndicatorView) findViewById(R.id.full_article_loading);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Same transition name the list gives its thumbnail, so the shared-element animation
            // lands on this image.
            full_article_image.setTransitionName("image");
        }

        // Offline at start, no request is made: the indicator hides, retry appears and the message
        // replaces the title, the same state a retry falls back to.
        if (AppStatus.getInstance(context).isOnline()) {
            try {
                check_refrsh = "0";
                make_READ_MORE_Request();

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            full_article_loading.setVisibility(View.GONE);
            full_article_retry.setVisibility(View.VISIBLE);
            full_article_title.setText("No Internet connection, Make sure Wi-Fi or cellular data is turned on, then try again.");
        }


        full_article_retry.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The connection is checked again on every tap, so retrying while still offline
                // just restores the offline state.
                if (AppStatus.getInstance(context).isOnline()) {

                    try {
                        check_refrsh = "0";
                        make_READ_MORE_Request();
                    } catch (Exception e) {
                        e.printStackTrace();
                        full_article_retry.setVisibility(View.GONE);
                    }
                } else {
                    full_article_loading.setVisibility(View.GONE);
                    full_article_retry.setVisibility(View.VISIBLE);
                    full_article_title.setText("No Internet connection, Make sure Wi-Fi or cellular data is turned on, then try again.");
                }

            }
        });


        Log.e("get_id", "" + get_id);




        androidId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);


        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {


            }
        };
        handler.postDelayed(runnable, 5000);
        mAdView = (AdView) findViewById(R.id.adView_full_top);
        mAdViewbottom = (AdView) findViewById(R.id.adView_full_bottom);

        AdRequest adRequest = new AdRequest.Builder().build();
        AdRequest adRequestbottom = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Each banner has its own request and listener: a load shows the view and a failure sets
        // it GONE, so an empty slot takes no layout space.
        mAdViewbottom.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdViewbottom.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                mAdViewbottom.setVisibility(View.GONE);
                super.onAdFailedToLoad(i);
            }
        });
        mAdViewbottom.loadAd(adRequestbottom);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                mAdView.setVisibility(View.GONE);
                super.onAdFailedToLoad(i);
            }
        });

    }

    private void make_READ_MORE_Request() {
        // The indicator is shown before queuing; both the success and the error callback hide it
        // again.
        full_article_loading.show();
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, WebUrl.PostLoadUrl + get_id + "?_embed", null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {

                    // ptitle

                    JSONObject title_obj = response.getJSONObject("title");
                    ptitle = title_obj.getString("rendered");


                    String datefull = response.getString("modified_gmt");
                    // Only the part of "modified_gmt" before "T", the date, is kept;
                    // formateDateFromstring turns it into day, short month and year, or into an
                    // empty string if it does not parse.
                    String[] separated = datefull.split("T");
                    String date_before = separated[0];
                    date_after = formateDateFromstring("yyyy-MM-dd", "dd, MMM yyyy", date_before);

                    full_article_date.setText(date_after);


                    Typeface font_title = Typeface.createFromAsset(getAssets(), "fonts/Muli-Italic.ttf");
                    full_article_title.setTypeface(font_title);
                    full_article_title.setText(ptitle);


                    // get author details Start
                    JSONObject embedded_obj = response.getJSONObject("_embedded");

                    // If "_embedded" or its "author" array is missing or empty, these calls throw
                    // a JSONException that jumps to the catch, so the image, body and share button
                    // are not set up.
                    JSONArray jarray_author = embedded_obj.getJSONArray("author");
                    JSONObject job_auth = jarray_author.getJSONObject(0);
                    job_auth.getString("id");
                    job_auth.getString("name");


                    // get author details End

                    if (embedded_obj.has("wp:featuredmedia")) {
                        JSONArray array = embedded_obj.getJSONArray("wp:featuredmedia");
                        JSONObject obj_img = array.getJSONObject(0);
                        if (obj_img.has("code")) {

                            Picasso.with(context).load(R.drawable.logo).fit().into(full_article_image);
                        } else {
                            Picasso
                                    .with(context)
                                    .load(obj_img.getString("source_url"))
                                    .fit()
                                    .placeholder(R.drawable.placeholder_img)
                                    .into(full_article_image);
                        }
                    } else {
                        Picasso.with(context).load(R.drawable.logo).fit().into(full_article_image);
                    }

                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    // Screen width sets the size of the article images: each img is forced to a
                    // quarter of it, so a 1080 px wide screen gives 270 px images, with
                    // height:auto keeping their proportions.
                    int width = displayMetrics.widthPixels;
                    Log.e("width", "" + width);

                    JSONObject content_obj = response.getJSONObject("content");

                    final String rendered = content_obj.getString("rendered");
                    // The style block goes before the rendered body so its rules cover the whole
                    // article.
                    String styled_html = "<style>img{width:" + (width / 4) + "px !important; height:auto;" + "overflow:hidden;} p{line-height: 20px;}</style>";
                    styled_html = styled_html + rendered;
                    Log.e("pehchaan", "" + styled_html);
                    full_article_webview.loadData(styled_html, "text/html", "UTF-8");


                    // The listener is attached only after the response has been parsed this far,
                    // so until then the button does nothing; rendered is final so the listener can
                    // keep this response's body.
                    sharebutton = (Button) findViewById(R.id.full_share_button);
                    sharebutton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Html.fromHtml strips the markup, so the shared text is the title, a
                            // blank line, the article as plain text, then the link block.
                            String content = ptitle + "\n" + "\n" + Html.fromHtml(rendered) + link;
                            Intent sharingIntent = new Intent();
                            sharingIntent.setAction(Intent.ACTION_SEND);
                            sharingIntent.setType("text/plain");
                            sharingIntent.putExtra(Intent.EXTRA_TEXT, content);
                            startActivity(Intent.createChooser(sharingIntent, "Share via"));
                        }
                    });


                } catch (Exception e) {
                    e.printStackTrace();
                }

                full_article_loading.hide();
                full_article_loading.setVisibility(View.GONE);
                full_article_retry.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // The error message is shown as-is; an HTTP error carries none, so its name is
                // shown instead. The retry button is shown to load again.
                VolleyLog.d("TAG", "Error: " + error.getMessage());
                Toast.makeText(getApplicationContext(), error.getMessage() != null
                        ? error.getMessage() : error.toString(), Toast.LENGTH_SHORT).show();

                full_article_loading.hide();
                full_article_loading.setVisibility(View.GONE);
                full_article_retry.setVisibility(View.VISIBLE);
            }
        });

        // Marking the cached entry for this URL fully expired makes Volley go to the network each
        // time, so retries and reopened articles are not served a cached copy.
        AppController.getInstance().getRequestQueue().getCache()
                .invalidate(WebUrl.PostLoadUrl + get_id + "?_embed", true);

        // Adding request to request queue

        AppController.getInstance().addToRequestQueue(jsObjRequest);
    }

    /**
     * Parses inputDate with inputFormat and rewrites it with outputFormat, both in the default
     * locale, so month names follow that locale; a ParseException is swallowed and the empty
     * string is returned.
     */
    public static String formateDateFromstring(String inputFormat, String outputFormat, String inputDate) {

        Date parsed = null;
        String outputDate = "";

        SimpleDateFormat df_input = new SimpleDateFormat(inputFormat, Locale.getDefault());
        SimpleDateFormat df_output = new SimpleDateFormat(outputFormat, Locale.getDefault());//output format

        try {

            parsed = df_input.parse(inputDate);
            outputDate = df_output.format(parsed);

        } catch (ParseException e) {

        }

        return outputDate;

    }

    @Override
    public void onBackPressed() {

        // On Lollipop and later the shared-element return and reenter transitions are cleared and
        // the image and body hidden before finishing, so the activity closes without animating the
        // image back into the list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setSharedElementReturnTransition(null);
            getWindow().setSharedElementReenterTransition(null);
            full_article_image.setVisibility(View.GONE);
            full_article_webview.setVisibility(View.GONE);

            full_article_image.setTransitionName("image");
        }
        super.onBackPressed();

    }
}

/*
 * Fetches a JSON array of news posts with Volley, flattens each post into parallel string arrays
 * and shows them through a RecyclerView adapter. onCreateView inflates the layout, reads a
 * one-shot cache flag from shared preferences, then either requests the first URL or shows an
 * offline message with a retry button. The retry and "more" buttons both go through
 * makeJsonArrayRequest, which reads the shared chache_check field to decide whether to drop
 * Volley's cached entry first. Each response rebuilds every array and sets a new adapter, so
 * loading the "more" URL replaces the list rather than appending to it.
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
public class LatestNewsFragment extends Fragment {

	RecyclerView recyler_cricket;

	/**
	 * Parallel arrays: index i in each one describes the same post. All of them are reallocated on
	 * every successful response, while temp_date only holds the pieces of the last date split.
	 */
	public String cricket_id[], cricket_date[], cricket_tittle[],
			cricket_content[], cricket_name[], cricket_img[], check_ad[],
			check_activity[], temp_date[];

	AVLoadingIndicatorView avLoadingIndicatorView;
	LinearLayout latestnews_content_layout;
	TextView latestnews_category_title_text, latestnews_category_internettext;
	Button latestnews_retry_button, moreButton_LatestNewsFragment;
	Context context;

	 /**
	  * "1" makes makeJsonArrayRequest invalidate the cached entry for its URL before queueing.
	  * Every online request path in onCreateView and the retry button sets it to "1", so the value
	  * read from preferences only survives when the device is offline.
	  */
	 String chache_check = "0";


	public LatestNewsFragment() {
	}

	SharedPreferences pref;
	SharedPreferences.Editor editor;
	public static final String MY_PREFS_NAME = "DreamTeamCric_";

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment returns the view and the framework attaches
		// it to the container.
		View view = inflater.inflate(R.layout.fragment_latest_news, container,
				false);

		context = view.getContext();


		avLoadingIndicatorView = (AVLoadingIndicatorView) view
				.findViewById(R.id.latestnews_loading);
		latestnews_category_title_text = (TextView) view
				.findViewById(R.id.latestnews_category_title_text);
		latestnews_category_title_text.setTextColor(getResources().getColor(
				R.color.colorPrimary));
		latestnews_category_title_text.setBackgroundColor(getResources().getColor(
				R.color.orange));
		latestnews_category_internettext = (TextView) view
				.findViewById(R.id.latestnews_category_internettext);
		latestnews_retry_button = (Button) view
				.findViewById(R.id.latestnews_retry_button);
		moreButton_LatestNewsFragment = (Button) view
				.findViewById(R.id.moreButton_LatestNewsFragment);

		latestnews_retry_button.setVisibility(View.GONE);

		latestnews_content_layout = (LinearLayout) view
				.findViewById(R.id.latestnews_content_layout);
		recyler_cricket = (RecyclerView) view
				.findViewById(R.id.latestnews_recyclerview);
		// The list takes no focus and does no nested scrolling of its own, so scrolling is left to
		// whatever contains it.
		recyler_cricket.setFocusable(false);
		recyler_cricket.setNestedScrollingEnabled(false);

		pref = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
		editor = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();

		// A stored "1" is consumed once: it is reset to "0" and committed synchronously before the
		// flag is copied into chache_check.
		if (pref.contains("check_cache_news")) {
			String checkCacheNews = pref.getString("check_cache_news", null);
			if (checkCacheNews.equals("1")) {
				editor.putString("check_cache_news", "0");
				editor.commit();
				chache_check = "1";
			} else {
				chache_check = "0";
			}
		}

		// Offline at creation, no request is made; content is hidden and the retry button and
		// message are shown instead.
		if (AppStatus.getInstance(context).isOnline()) {
			try {
				chache_check = "1";
				makeJsonArrayRequest(WebUrl.NewsUrl);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			latestnews_retry_button.setVisibility(View.VISIBLE);
			latestnews_content_layout.setVisibility(View.GONE);
			latestnews_category_internettext.setVisibility(View.VISIBLE);
			latestnews_category_internettext
					.setText("No Internet connection, Make sure Wi-Fi or cellular data is turned on, then try again.");
		}

		latestnews_retry_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Connectivity is checked again on each tap, so a tap while still offline only
				// redraws the offline state.
				if (AppStatus.getInstance(context).isOnline()) {
					try {
						chache_check = "1";
						makeJsonArrayRequest(WebUrl.NewsUrl);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// These views are switched as soon as the request is queued, before any
					// response arrives; the spinner stays visible until a listener hides it.
					latestnews_retry_button.setVisibility(View.GONE);
					latestnews_content_layout.setVisibility(View.VISIBLE);
					latestnews_category_internettext.setVisibility(View.GONE);
				} else {
					latestnews_retry_button.setVisibility(View.VISIBLE);
					latestnews_content_layout.setVisibility(View.GONE);
					latestnews_category_internettext.setVisibility(View.VISIBLE);
					latestnews_category_internettext
							.setText("No Internet connection, Make sure Wi-Fi or cellular data is turned on, then try again.");
				}

			}
		});

		moreButtonAction();

		return view;
	}

	/**
	 * The "more" button loads NewsUrlF and hides itself at once, so a second tap cannot queue a
	 * duplicate request while the first is pending.
	 */
	private void moreButtonAction() {
		moreButton_LatestNewsFragment
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						makeJsonArrayRequest(WebUrl.NewsUrlF);
						avLoadingIndicatorView.setVisibility(View.VISIBLE);
						moreButton_LatestNewsFragment.setVisibility(View.GONE);
					}
				});
	}

	/**
	 * Builds a JSON array request for url, shows the spinner, and on success fills the arrays and
	 * installs a new adapter; on a network error or an unreadable response it shows a toast and a
	 * "check back later" title.
	 */
	private void makeJsonArrayRequest(String url) {

		avLoadingIndicatorView.setVisibility(View.VISIBLE);

		JsonArrayRequest req = new JsonArrayRequest(url,
				new Response.Listener<JSONArray>() {

					@Override
					public void onResponse(JSONArray response) {
						try {
							Log.e("TAG", response.toString());
							// All arrays are sized from the response length; an empty array yields
							// empty arrays and an empty list without error.
							cricket_id = new String[response.length()];
							cricket_date = new String[response.length()];
							cricket_tittle = new String[response.length()];
							cricket_content = new String[response.length()];
							cricket_name = new String[response.length()];
							cricket_img = new String[response.length()];
							temp_date = new String[response.length()];
							check_ad = new String[response.length()];
							check_activity = new String[response.length()];

							for (int i = 0; i < response.length(); i++) {
								JSONObject jo = response.getJSONObject(i);

								cricket_id[i] = jo.getString("id");
								// keep only the date part of the ISO timestamp
								cricket_date[i] = jo.getString("date");
								// A value such as "YYYY-MM-DDThh:mm:ss" splits into two parts and
								// only the first is kept; with no "T" the whole string is kept
								// unchanged.
								temp_date = cricket_date[i].split("T");
								cricket_date[i] = temp_date[0];

								JSONObject title = jo.getJSONObject("title");
								cricket_tittle[i] = title.getString("rendered");

								JSONObject excerpt = jo.getJSONObject("excerpt");
								cricket_content[i] = excerpt.getString("rendered");

								// The post's position as text, so the third post gets "2".
								check_ad[i] = String.valueOf(i);

								// getJSONObject and getJSONArray throw when "_embedded" or a
								// non-empty "author" array is absent, which aborts the whole loop
								// and falls into the catch, so one malformed post leaves no list
								// at all.
								JSONObject embedded = jo.getJSONObject("_embedded");
								JSONObject author = embedded.getJSONArray("author")
										.getJSONObject(0);
								author.getString("id");
								cricket_name[i] = author.getString("name");
								// Every post gets the same marker "4".
								check_activity[i] = "4";

								// A post without a "wp:featuredmedia" array has no image.
								JSONArray medias = embedded.optJSONArray("wp:featuredmedia");
								JSONObject media = medias == null ? null : medias.optJSONObject(0);
								// no image, or an error "code" (the image is not accessible): fall back to the logo
								if (media == null || media.has("code")) {
									Log.e("rest_forbidden", "rest_forbidden");
									// The drawable resource id, written as a decimal string, takes
									// the place of an image URL.
									cricket_img[i] = String.valueOf(R.drawable.logo);
								} else {
									cricket_img[i] = media.getString("source_url");
								}
							}

							recyler_cricket.setLayoutManager(new LinearLayoutManager(
									context));
							recyler_cricket.setAdapter(new All_CustomAdapter(context,
									cricket_id, cricket_date, cricket_tittle,
									cricket_content, cricket_name, cricket_img,
									check_ad, check_activity));

							runAnimation(recyler_cricket);

							// The button appears only after a load of the first URL and stays
							// hidden after the NewsUrlF load, so only one extra page can be
							// requested.
							moreButton_LatestNewsFragment.setVisibility(url.equals(WebUrl.NewsUrlF) ? View.GONE : View.VISIBLE);

						} catch (Exception e) {
							e.printStackTrace();
							// A response that can't be read is shown as an error too.
							Toast.makeText(context, "Error", Toast.LENGTH_LONG).show();
							latestnews_category_title_text.setText("Please check back later...");
						}
						// Runs after both a normal parse and a caught exception, so the spinner is
						// hidden whenever any response arrives.
						avLoadingIndicatorView.setVisibility(View.GONE);
						latestnews_category_title_text.setVisibility(View.VISIBLE);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						VolleyLog.d("TAG", "Error: " + error.getMessage());
						Toast.makeText(context, "Error", Toast.LENGTH_LONG).show();
						avLoadingIndicatorView.setVisibility(View.GONE);
						// The "more" button is hidden after a failure, so no further page can be
						// asked for until a retry succeeds.
						moreButton_LatestNewsFragment.setVisibility(View.GONE);
						latestnews_category_title_text.setText("Please check back later...");
						latestnews_category_title_text.setVisibility(View.VISIBLE);
					}
				});

		// Both branches use the same 30-second timeout with Volley's default retry count and
		// backoff; the only difference is the cache invalidation.
		if (chache_check.equals("1")) {
			req.setRetryPolicy(new DefaultRetryPolicy(30000,
					DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			// drop any cached copy so fresh data is fetched
			// With fullExpire true, the entry for this URL is treated as expired, so it is not
			// served before a refresh.
			AppController.getInstance().getRequestQueue().getCache().invalidate(url, true);
			AppController.getInstance().addToRequestQueue(req);
		} else {
			req.setRetryPolicy(new DefaultRetryPolicy(30000,
					DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			AppController.getInstance().addToRequestQueue(req);
		}
	}

	/**
	 * Loads the top-to-bottom layout animation and schedules it, so it plays on the next layout
	 * pass of the newly set adapter's rows.
	 */
	private void runAnimation(RecyclerView recyclerView) {
		LayoutAnimationController controller =
				AnimationUtils.loadLayoutAnimation(recyclerView.getContext(),
						R.anim.layout_up_to_down);
		recyclerView.setLayoutAnimation(controller);
		recyclerView.scheduleLayoutAnimation();
	}
}

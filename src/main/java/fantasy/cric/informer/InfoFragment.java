/*
 * About and contact screen. onCreateView inflates the layout, applies two asset fonts and animates
 * the logo and the three follow icons into view. Each animated view is set INVISIBLE first and
 * made VISIBLE by a runnable posted 200 ms later, so it does not show in its final place before
 * its animation starts. The contact row sends a mail intent to the support address with a fixed
 * subject, and each follow icon opens its social page through ACTION_VIEW.
 */
package fantasy.cric.informer;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.podcopic.animationlib.library.AnimationType;
import com.podcopic.animationlib.library.StartSmartAnimation;

@SuppressLint("ValidFragment")
public class InfoFragment extends Fragment {

    TextView info_about_us_text, contactus_1, contactus_2, follow_us_title;
    ImageView info_logo, follow_facebook, follow_twitter, follow_insta;
    RelativeLayout contact_us_layout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_info, container, false);

        info_about_us_text = (TextView) rootView.findViewById(R.id.info_about_us_text);
        contactus_1 = (TextView) rootView.findViewById(R.id.contactus_1);
        contactus_2 = (TextView) rootView.findViewById(R.id.contactus_2);
        follow_us_title = (TextView) rootView.findViewById(R.id.follow_us_title);
        info_logo = (ImageView) rootView.findViewById(R.id.info_logo);
        // Hidden here and shown by the delayed runnable below; every follow icon uses the same
        // pattern.
        info_logo.setVisibility(View.INVISIBLE);

        follow_facebook = (ImageView) rootView.findViewById(R.id.follow_facebook);
        follow_facebook.setVisibility(View.INVISIBLE);

        follow_twitter = (ImageView) rootView.findViewById(R.id.follow_twitter);
        follow_twitter.setVisibility(View.INVISIBLE);

        follow_insta = (ImageView) rootView.findViewById(R.id.follow_insta);
        follow_insta.setVisibility(View.INVISIBLE);

        contact_us_layout = (RelativeLayout) rootView.findViewById(R.id.contact_us_layout);


        // One typeface is shared by the about text and both contact lines; the follow title gets a
        // second font.
        Typeface info_font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Muli-SemiBold.ttf");

        info_about_us_text.setTypeface(info_font);
        contactus_1.setTypeface(info_font);
        contactus_2.setTypeface(info_font);

        Typeface acme_regular = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Acme-Regular.ttf");
        follow_us_title.setTypeface(acme_regular);

        // Each view gets a different entrance direction (down, left, up, right); the Handler is
        // created on the main thread, so its runnable runs there and may touch the view.
        StartSmartAnimation.startAnimation(info_logo, AnimationType.FadeInDown, 300, 0, true);
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {


            @Override
            public void run() {

                info_logo.setVisibility(View.VISIBLE);
            }
        };
        // After 200 ms the logo is made visible, once its entrance animation has begun.
        handler.postDelayed(runnable, 200);

        StartSmartAnimation.startAnimation(follow_facebook, AnimationType.FadeInLeft, 300, 0, true);
        Handler handler2 = new Handler();
        Runnable runnable2 = new Runnable() {


            @Override
            public void run() {

                follow_facebook.setVisibility(View.VISIBLE);
            }
        };
        handler2.postDelayed(runnable2, 200);

        StartSmartAnimation.startAnimation(follow_twitter, AnimationType.FadeInUp, 300, 0, true);
        Handler handler3 = new Handler();
        Runnable runnable3 = new Runnable() {


            @Override
            public void run() {

                follow_twitter.setVisibility(View.VISIBLE);
            }
        };
        handler3.postDelayed(runnable3, 200);

        StartSmartAnimation.startAnimation(follow_insta, AnimationType.FadeInRight, 300, 0, true);
        Handler handler4 = new Handler();
        Runnable runnable4 = new Runnable() {


            @Override
            public void run() {

                follow_insta.setVisibility(View.VISIBLE);
            }
        };
        handler4.postDelayed(runnable4, 200);

        contact_us_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(Intent.ACTION_SEND);
                // The message/rfc822 type leaves only mail handlers and setPackage narrows the
                // intent to one app; EXTRA_EMAIL must be a String array, and the body starts empty
                // for the user to fill in.
                i.setType("message/rfc822");
                i.setPackage("com.google.android.gm");
                i.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@sportsnews.example"});
                i.putExtra(Intent.EXTRA_SUBJECT, "For Query");
                i.putExtra(Intent.EXTRA_TEXT, "");
                try {
                    // If starting the chooser throws ActivityNotFoundException, a toast is shown
                    // instead and the fragment keeps running.
                    startActivity(Intent.createChooser(i, "Send mail..."));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(rootView.getContext(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        follow_facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ACTION_VIEW on the page URI lets any installed app or browser that handles the
                // link open it.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/sportsnewspage/"));
                startActivity(intent);
            }
        });

        follow_twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/sportsnewspage"));
                startActivity(intent);
            }
        });

        follow_insta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/sportsnewspage/"));
                startActivity(intent);
            }
        });

        return rootView;


    }

}

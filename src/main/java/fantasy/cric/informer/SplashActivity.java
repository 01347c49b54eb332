/*
 * Acts as the launch screen. Each start wipes the "DreamTeamCric" preferences file and writes four
 * "check_cache_*" flags as "1" into "DreamTeamCric_". Screens such as MatchPreviewsFragment read
 * their flag once and reset it, so their first load after launch expires the Volley cache. After
 * the spinner runs for 2000 ms, MainActivity is started and this activity finishes, so Back does
 * not return here.
 */
package fantasy.cric.informer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.wang.avi.AVLoadingIndicatorView;

public class SplashActivity extends AppCompatActivity {
    public static final String MY_PREFS_NAME_ = "DreamTeamCric_";
    /**
     * The two file names differ only by the trailing underscore. One holds the cache flags, and
     * the other is cleared on every launch.
     */
    public static final String MY_PREFS_NAME = "DreamTeamCric";
    Context context;
    private static int SPLASH_TIME_OUT = 2000;//1000= 1sec
    ImageView imageViewlogo;
    AVLoadingIndicatorView splash_loading;
    SharedPreferences.Editor editor;
    SharedPreferences.Editor catcheEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        context=this;
        editor=context.getSharedPreferences(MY_PREFS_NAME,MODE_PRIVATE).edit();
        // clear() removes every key in "DreamTeamCric". commit() writes it synchronously before
        // the cache flags are set.
        editor.clear();
        editor.commit();

        catcheEditor=context.getSharedPreferences(MY_PREFS_NAME_,MODE_PRIVATE).edit();
        catcheEditor.putString("check_cache_cricket","1");
        catcheEditor.putString("check_cache_news","1");
        catcheEditor.putString("check_cache_football","1");
        catcheEditor.putString("check_cache_website","1");
        catcheEditor.commit();

        imageViewlogo=(ImageView)findViewById(R.id.splash_img);
        splash_loading=(AVLoadingIndicatorView)findViewById(R.id.splash_loading);

            splash_loading.show();
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    Intent intent= new Intent(SplashActivity.this,MainActivity.class);
                    startActivity(intent);
                    // Finishing removes the splash from the back stack.
                    finish();
                }
            }, SPLASH_TIME_OUT );
        }

}

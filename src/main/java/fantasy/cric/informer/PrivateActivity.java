/*
 * Shows the activity_private layout, and Back simply finishes this activity.
 */
package fantasy.cric.informer;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class PrivateActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private);
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}

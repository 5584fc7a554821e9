/*
 * Shows the static help layout under a title bar. The bar's back button closes the screen.
 */
package solrorix.com.ble.bloodglucosemeter.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import solrorix.com.ble.bloodglucosemeter.R;
import solrorix.com.ble.bloodglucosemeter.widget.TopTitleBar;

public class HelpeActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        TopTitleBar topTitleBar= (TopTitleBar) findViewById(R.id.help_topbar);
        topTitleBar.setTitle(R.string.help);
        topTitleBar.setOnTopBackListener(new TopTitleBar.OnTopBackClickListener() {
            @Override
            public void onTopBackClick(View view) {
                finish();
                // Runs right after finish, so the closing transition slides in from the left and
                // out to the right instead of using the default animation.
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }
        });
    }
}

/*
 * Sets up the about screen: a title bar whose back button closes the screen with a slide
 * animation, and a line showing the installed version name read from the package manager.
 */
package solrorix.com.ble.bloodglucosemeter.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import solrorix.com.ble.bloodglucosemeter.R;
import solrorix.com.ble.bloodglucosemeter.widget.TopTitleBar;

/**
 * About screen: the app's name and version.
 */
public class AboutActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        TopTitleBar topTitleBar = (TopTitleBar) findViewById(R.id.about_topbar);
        topTitleBar.setTitle(R.string.more_item_about);
        topTitleBar.setOnTopBackListener(new TopTitleBar.OnTopBackClickListener() {
            @Override
            public void onTopBackClick(View view) {
                // finish() comes first; overridePendingTransition then replaces the default exit
                // animation, so this screen slides out to the right.
                finish();
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }
        });
        // Starts empty so the version line is still filled, with an empty version, if the lookup
        // below fails.
        String versionName = "";
        try {
            // Flags 0 asks for no extra package data; only versionName is read.
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed.
        }
        ((TextView) findViewById(R.id.about_version)).setText(getString(R.string.about_version, versionName));
    }
}

/*
 * An activity that only runs the base onCreate and sets no layout.
 */
package solrorix.com.ble.bloodglucosemeter.ui;

import android.app.Activity;
import android.os.Bundle;

public class GetCode_Activity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

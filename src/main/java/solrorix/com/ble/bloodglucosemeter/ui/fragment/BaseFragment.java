package solrorix.com.ble.bloodglucosemeter.ui.fragment;

import android.support.v4.app.Fragment;

/**
 * Common base of the tab fragments, so that MainActivity can hold and switch them as one type.
 */
public class BaseFragment extends Fragment {
}

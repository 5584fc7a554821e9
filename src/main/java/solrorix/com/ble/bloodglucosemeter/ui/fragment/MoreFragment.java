/*
 * A settings menu screen whose four rows each open another activity through the host
 * MainActivity's readyGo. getMoreFragment returns one lazily created shared instance. Views are
 * bound with ButterKnife in onCreateView and unbound in onDestroyView, so the row fields are valid
 * only between those two calls.
 */
package solrorix.com.ble.bloodglucosemeter.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import solrorix.com.ble.bloodglucosemeter.R;
import solrorix.com.ble.bloodglucosemeter.ui.AboutActivity;
import solrorix.com.ble.bloodglucosemeter.ui.HelpeActivity;
import solrorix.com.ble.bloodglucosemeter.ui.MainActivity;
import solrorix.com.ble.bloodglucosemeter.ui.ModifyUserPasswordActivity;
import solrorix.com.ble.bloodglucosemeter.ui.PageSetUpActivity;

public class MoreFragment extends BaseFragment {
    private static MoreFragment moreFragment;
    @Bind(R.id.more_change_password_rela)
    RelativeLayout moreChangePasswordRela;
    @Bind(R.id.more_paper_set_up_rela)
    RelativeLayout morePaperSetUpRela;
    @Bind(R.id.more_helper_rela)
    RelativeLayout moreHelperRela;
    @Bind(R.id.more_about_rela)
    RelativeLayout moreAboutRela;

    /**
     * Creates the instance on first call and returns that same object afterwards.
     */
    public static MoreFragment getMoreFragment() {
        if (moreFragment == null) {
            moreFragment = new MoreFragment();
        }
        return moreFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more, container, false);
        ButterKnife.bind(this,view);
        return view;
    }

    /**
     * The host activity is cast to MainActivity, so this fragment only works inside a
     * MainActivity. Any other host throws ClassCastException on click.
     */
    @OnClick(R.id.more_change_password_rela)
    public void goToModifyPassword(){
        ((MainActivity)getActivity()).readyGo(ModifyUserPasswordActivity.class);
    }
    /**
     * The paper setup, help and about rows follow the same pattern, each opening its own activity.
     */
    @OnClick(R.id.more_paper_set_up_rela)
    public void goToPagerSetUp(){
        ((MainActivity)getActivity()).readyGo(PageSetUpActivity.class);
    }@OnClick(R.id.more_helper_rela)
    public void goToHelp(){
        ((MainActivity)getActivity()).readyGo(HelpeActivity.class);
    }@OnClick(R.id.more_about_rela)
    public void goToAbout(){
        ((MainActivity)getActivity()).readyGo(AboutActivity.class);
    }
    /**
     * Unbinding after super clears the row fields once the view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}

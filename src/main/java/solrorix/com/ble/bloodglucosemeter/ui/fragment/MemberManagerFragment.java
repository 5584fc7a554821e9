/*
 * Shows the account's family members, each with its latest glucose reading, and lets the user add
 * or edit members. When the view is created, the list is requested from the server if the network
 * is connected; otherwise it is read from the LitePal table. A non-empty server list replaces that
 * table, and then members are walked one at a time. The position field picks the member, and each
 * reply, through noticeAdapter, triggers the next request until the last one refreshes the adapter
 * and closes the progress dialog. Results from AddMemberActivity are merged into the in-memory
 * list. A true "add_memeber_callback" event on EventBus triggers a full reload.
 */
package solrorix.com.ble.bloodglucosemeter.ui.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import app.mvp.MvpFragment;
import app.util.Utils;
import app.widget.NetErrorView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

import solrorix.com.ble.bloodglucosemeter.R;
import solrorix.com.ble.bloodglucosemeter.mvp.model.MemberGloucoseParam;
import solrorix.com.ble.bloodglucosemeter.mvp.model.MemberList;
import solrorix.com.ble.bloodglucosemeter.mvp.model.MemberListParam;
import solrorix.com.ble.bloodglucosemeter.ui.AddMemberActivity;
import solrorix.com.ble.bloodglucosemeter.ui.adapter.MemberManagerAdapter;
import solrorix.com.ble.bloodglucosemeter.util.PreferenceUtils;
import solrorix.com.ble.bloodglucosemeter.util.Tools;
import solrorix.com.ble.bloodglucosemeter.widget.TopTitleBar;

public class MemberManagerFragment extends MvpFragment<MemberPresenter.MemberView, MemberPresenter> implements TopTitleBar.OnTopMoreClickListener, MemberPresenter.MemberView {
    /**
     * Lazily created shared instance, returned by setMemberManagerFragment.
     */
    private static MemberManagerFragment memberManagerFragment;
    @Bind(R.id.member_manager_topbar)
    TopTitleBar memberManagerTopBar;
    @Bind(R.id.member_manager_listview)
    ListView memberManagerListView;
    @Bind(R.id.no_content)
    FrameLayout noContent;
    @Bind(R.id.v_net_error)
    NetErrorView mNetErrorV;
    private MemberManagerAdapter memberAdapter;
    /**
     * Stays null until loaded from the server or cache, so the adapter is first built with null.
     */
    private List<MemberListParam> memberListParams;
    /**
     * The two request codes tell onActivityResult whether a member was added or edited.
     */
    private static final int REQUEST_ADD_MEMBER = 100;
    private static final int REQUEST_EDITE_MEMBER = 101;
    private ProgressDialog progressDialog;

    public static MemberManagerFragment setMemberManagerFragment() {
        if (memberManagerFragment == null) {
            memberManagerFragment = new MemberManagerFragment();
        }
        return memberManagerFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This dialog is created but not shown, so a later dismiss works even when loadData never
        // ran, as in offline mode.
        progressDialog = new ProgressDialog(getActivity());
        View memberView = inflater.inflate(R.layout.fragment_memeber_manager, container, false);
        ButterKnife.bind(this, memberView);
        // Registration is paired with the unregister call in onDestroyView.
        EventBus.getDefault().register(this);
        mNetErrorV.setOnNetErrorListener(new NetErrorView.OnNetErrorListener() {
            @Override
            public void onRetry() {
                loadData();
            }

            @Override
            public void onSettingNet() {
                Utils.startNetworkSettingActivity(getContext());
            }
        });
        memberManagerTopBar.setTitle(R.string.member_manager);
        memberManagerTopBar.setRightImage(R.drawable.add_selector);
        memberManagerTopBar.setOnTopMoreListener(this);
        memberManagerTopBar.hideNavigate();
        memberAdapter = new MemberManagerAdapter(memberListParams, getActivity(), editListener);
        memberManagerListView.setAdapter(memberAdapter);
        return memberView;
    }

    // The clicked row's position is stored in the view's tag
    private View.OnClickListener editListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int position = (Integer) v.getTag();
            Intent intent = new Intent(getContext(), AddMemberActivity.class);
            // The selected member is passed as a Parcelable under "data", and its edits come back
            // through REQUEST_EDITE_MEMBER.
            intent.putExtra("data", (Parcelable) memberListParams.get(position));
            startActivityForResult(intent, REQUEST_EDITE_MEMBER);
        }
    };


    private void loadData() {
        // A newly shown dialog replaces the stored reference. It stays up until the per-member
        // chain finishes or an error path dismisses it.
        progressDialog = ProgressDialog.show(getActivity(), "", "正在加载请稍等");
        presenter.getMemberData();

    }

    @Override
    public void showMemberData(Object o) {
        mNetErrorV.setVisibility(View.GONE);
        MemberList memberList = (MemberList) o;
        // Error codes 0 and -3 are both handled as a usable member list. Every other code goes to
        // the load-error view.
        if (memberList.getError() == 0 || memberList.getError() == -3) {
            memberListParams = memberList.getParams();
            if (memberListParams != null && memberListParams.size() != 0) {
                // The cached table is cleared and rewritten only when the server returned at least
                // one member. An empty reply leaves the old cache in place.
                DataSupport.deleteAll(MemberListParam.class);
                DataSupport.saveAll(memberListParams);
                noContent.setVisibility(View.GONE);
                // Starts the sequential fetch of each member's latest reading, beginning at the
                // current position.
                loadMemberData();
            } else {
                memberListParams = new ArrayList<>();
                noContent.setVisibility(View.VISIBLE);
                progressDialog.dismiss();
                // With no members, the stored selection is reset to id -1 and empty name and icon
                // strings.
                PreferenceUtils.setPrefInt(getContext(), "select_member_id", -1);
                PreferenceUtils.setPrefString(getContext(), "select_member_name", "");
                PreferenceUtils.setPrefString(getContext(), "select_member_user_icon", "");
            }
        } else {
            showLoadMembersDataError();
        }
    }

    @Override
    public void showLoadMembersDataError() {
        progressDialog.dismiss();
        showToast("网络异常");
        mNetErrorV.setVisibility(View.VISIBLE);
    }

    public void showToast(String msg) {
        super.showToast(msg, Toast.LENGTH_SHORT);
    }

    @Override
    public void onStart() {
        super.onStart();

    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The connectivity check decides between a fresh server load and the local cache. The
        // cached path never shows a dialog.
        if (Tools.isNetworkConnected(getActivity())) {
            loadData();
        } else {
            loadCacheData();
        }


    }

    private void loadCacheData() {
        memberListParams = DataSupport.findAll(MemberListParam.class);
        // An empty cache shows the empty-state view and leaves the adapter unchanged.
        if (memberListParams.size() == 0) {
            noContent.setVisibility(View.VISIBLE);
        } else {
            memberAdapter.changeAdapterData(memberListParams);
        }

    }

    public void clearListView() {
        memberListParams = new ArrayList<>();
        memberAdapter.changeAdapterData(memberListParams);
    }

    /**
     * Runs on the main thread for events posted with this tag. A false value is ignored.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "add_memeber_callback")
    public void addMemberCallBack(boolean hasAdd) {
        if (hasAdd) {
            loadData();
            noticeDataChange();
        }
    }

    public void noticeDataChange() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
    }

    @Override
    protected MemberPresenter createPresenter() {
        return new MemberPresenter();
    }

    @Override
    public void onTopImageBtnClick(View view) {
        startActivityForResult(AddMemberActivity.createIntent(getContext()), REQUEST_ADD_MEMBER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A newly added member is appended locally without a server round trip. The empty-state
        // view is hidden even if no member came back in the result.
        if (requestCode == REQUEST_ADD_MEMBER) {
            if (resultCode == Activity.RESULT_OK) {
                MemberListParam memberListParam = data.getParcelableExtra("member");
                if (memberListParam != null) {
                    memberListParams.add(memberListParam);
                    memberAdapter.changeAdapterData(memberListParams);
                }
                noContent.setVisibility(View.GONE);
            }
        } else if (requestCode == REQUEST_EDITE_MEMBER) {
            if (resultCode == Activity.RESULT_OK) {
                MemberListParam memberListParam = data.getParcelableExtra("member");
                if (memberListParam != null) {
                    // Members are matched by member id with TextUtils.equals. Only avatar,
                    // birthday, name, height and weight are copied, so the existing entry keeps
                    // its glucose reading.
                    for (int i = 0; i < memberListParams.size(); i++) {
                        if (TextUtils.equals(memberListParams.get(i).getMemberid(), memberListParam.getMemberid())) {
                            memberListParams.get(i).setAvatar(memberListParam.getAvatar());
                            memberListParams.get(i).setBirthday(memberListParam.getBirthday());
                            memberListParams.get(i).setName(memberListParam.getName());
                            memberListParams.get(i).setHeight(memberListParam.getHeight());
                            memberListParams.get(i).setWeight(memberListParam.getWeight());
                        }
                    }
                    if (memberListParams.size() == 0) {
                        noContent.setVisibility(View.VISIBLE);
                    }
                    memberAdapter.changeAdapterData(memberListParams);
                }
            }
        }
        // Dismissed for every result, including canceled ones and unrelated request codes.
        progressDialog.dismiss();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showLoadMemberDataError() {

        // A failed lookup for one member passes null, so that member keeps whatever reading it had
        // and the chain still moves on to the next member.
        noticeAdapter(null);
    }

    @Override
    public void showLoadMemberDataSuccessful(List<MemberGloucoseParam> params) {
        noticeAdapter(params);
    }

    /**
     * Cursor into memberListParams, shared by loadMemberData and noticeAdapter. It is reset to 0
     * after the last member.
     */
    private int position;

    public void loadMemberData() {
        presenter.loadMemberData(memberListParams.get(position));
    }

    private void noticeAdapter(List<MemberGloucoseParam> params) {
        if (params != null) {
            // Only the first reading in the reply is attached to the current member.
            memberListParams.get(position).setMemberGloucoseParam(params.get(0));
        }

        // For three members, replies at positions 0 and 1 advance the cursor and request again. At
        // position 2, the check 2 < 2 fails, so the adapter refreshes, the cursor resets to 0 and
        // the dialog closes.
        if (position < memberListParams.size() - 1) {
            position++;
            loadMemberData();
        } else {
            memberAdapter.changeAdapterData(memberListParams);
            position = 0;
            progressDialog.dismiss();
        }
    }
}

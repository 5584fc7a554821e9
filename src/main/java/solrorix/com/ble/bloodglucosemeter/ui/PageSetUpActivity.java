/*
 * Settings screen for the paper count and a notification switch, both kept in preferences.
 * onCreate restores the toggle state and the stored totals into their labels, then attaches
 * listeners: the toggle writes its state back, and tapping the size row opens a number dialog.
 * Confirming a non-blank number saves it under both page_total_size and page_total_sy_size and
 * shows it in both labels, so this screen keeps the two totals equal.
 */
package solrorix.com.ble.bloodglucosemeter.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import solrorix.com.ble.bloodglucosemeter.R;
import solrorix.com.ble.bloodglucosemeter.util.PreferenceUtils;
import solrorix.com.ble.bloodglucosemeter.widget.TopTitleBar;

/**
 * Page setup Activity
 */

public class PageSetUpActivity extends BaseActivity {
    @Bind(R.id.page_setup_topbar)
    TopTitleBar pageSetupTopBar;
    @Bind(R.id.page_setup_toggle_notify)
    ToggleButton pageSetupToggleNotify;
    @Bind(R.id.page_setup_size)
    RelativeLayout pageSetupSize;
    @Bind(R.id.page_setup_shop)
    RelativeLayout pageSetupShop;
    @Bind(R.id.page_setup_sy_size)
    RelativeLayout pageSetupSySize;
    /**
     * Created on first use by showDialog and reused afterwards, so the entered number stays in its
     * field between openings.
     */
    private AlertDialog alertDialog;
    /**
     * A single reused toast, so repeated messages replace each other instead of queueing.
     */
    private Toast mToast;
    @Bind(R.id.page_total_size_tv)
    TextView pageTotalSizeTv;
    @Bind(R.id.page_total_sy_tv)
    TextView pageTotalSyTv;
    @Bind(R.id.page_total_shopp_tv)
    TextView pageTotalShopTv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_set_up);
        ButterKnife.bind(this);
        pageSetupTopBar.setTitle(R.string.set_up_paper);
        // The stored state is applied before the change listener is attached, so restoring it does
        // not write the preference back.
        boolean set_up_page_notify = PreferenceUtils.getPrefBoolean(this, "set_up_page_notify", false);
        pageSetupToggleNotify.setChecked(set_up_page_notify);
        pageSetupTopBar.setOnTopBackListener(new TopTitleBar.OnTopBackClickListener() {
            @Override
            public void onTopBackClick(View view) {
                finish();
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }
        });
        pageSetupToggleNotify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stores exactly isChecked under set_up_page_notify.
                if (isChecked)
                    PreferenceUtils.setPrefBoolean(PageSetUpActivity.this, "set_up_page_notify", true);
                else PreferenceUtils.setPrefBoolean(PageSetUpActivity.this, "set_up_page_notify", false);
            }
        });
        pageSetupSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
        String page_total_size = PreferenceUtils.getPrefString(this, "page_total_size", "");
        // An unset or empty preference leaves the layout's own text. Otherwise the label reads the
        // stored number followed by the page_ string, for example "50" plus that suffix.
        if (!TextUtils.isEmpty(page_total_size)) {
            pageTotalSizeTv.setText(String.format("%s%s", page_total_size, getStr(R.string.page_)));
        }
        String page_total_sy_size = PreferenceUtils.getPrefString(this, "page_total_sy_size", "");
        if (!TextUtils.isEmpty(page_total_sy_size)) {
            pageTotalSyTv.setText(String.format("%s%s", page_total_sy_size, getStr(R.string.page_)));
        }
    }

    /**
     * set paper count dialog
     */
    @SuppressLint("InflateParams")
    private void showDialog() {
        // The dialog, its view and the done listener are built only once. Later calls just show
        // the same instance.
        if (alertDialog == null) {
            View inflate = getLayoutInflater().inflate(R.layout.linearlayout_dialog, null, false);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            alertDialog = builder
                    .setView(inflate)
                    .create();
            final EditText editText = (EditText) inflate.findViewById(R.id.et_number);
            inflate.findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Blankness is tested on the trimmed text, but the untrimmed text is what gets
                    // shown and saved, so " 50 " is stored with its spaces. A blank entry only
                    // toasts and closes, leaving stored values unchanged.
                    if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                        showToast(getString(R.string.page_set_paper_empty));
                        alertDialog.dismiss();
                    } else {
                        pageTotalSizeTv.setText(String.format("%s%s", editText.getText().toString(), getStr(R.string.page_)));
                        pageTotalSyTv.setText(String.format("%s%s", editText.getText().toString(), getStr(R.string.page_)));
                        PreferenceUtils.setPrefString(PageSetUpActivity.this, "page_total_size", editText.getText().toString());
                        PreferenceUtils.setPrefString(PageSetUpActivity.this, "page_total_sy_size", editText.getText().toString());
                        alertDialog.dismiss();
                    }
                }
            });
            alertDialog.show();
        } else {
            alertDialog.show();
        }

    }

    @SuppressLint("ShowToast")
    private void showToast(String msg) {
        if (mToast == null) {
            mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(msg);
        }
        mToast.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog window from outliving the activity. It runs before
        // unbind, which clears the bound view fields.
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        ButterKnife.unbind(this);
    }


}

/*
 * Screen that collects a member's name, weight, height, birthday and avatar, then asks
 * AddPresenter to create a new member or edit an existing one. A "data" extra switches it to edit
 * mode and pre-fills every field from that member. The avatar passes through a chain of steps:
 * permission check, bottom popup, camera or gallery, crop, display. These steps share mOutputFile,
 * and picturesPath later reads the same file. The confirm button shows a progress dialog and calls
 * the presenter. The getters read the entered text back, and the success and error callbacks close
 * the dialog.
 */
package solrorix.com.ble.bloodglucosemeter.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.simple.eventbus.EventBus;

import solrorix.com.ble.bloodglucosemeter.R;
import solrorix.com.ble.bloodglucosemeter.mvp.model.MemberListParam;
import solrorix.com.ble.bloodglucosemeter.mvp.presenter.AddPresenter;
import solrorix.com.ble.bloodglucosemeter.mvp.view.AddMemberView;
import solrorix.com.ble.bloodglucosemeter.util.BitMapTools;
import solrorix.com.ble.bloodglucosemeter.util.DateUtils;
import solrorix.com.ble.bloodglucosemeter.util.PreferenceUtils;
import solrorix.com.ble.bloodglucosemeter.util.TimeUntil;
import solrorix.com.ble.bloodglucosemeter.util.Tools;
import solrorix.com.ble.bloodglucosemeter.widget.GlideCircleTransform;
import solrorix.com.ble.bloodglucosemeter.widget.InputDialog;
import solrorix.com.ble.bloodglucosemeter.widget.TopTitleBar;

public class AddMemberActivity extends BaseActivity
        implements TopTitleBar.OnTopMoreClickListener, TopTitleBar.OnTopBackClickListener, AddMemberView, View.OnClickListener {

    /**
     * Extra key under which the saved MemberListParam goes back to the caller in the result
     * intent.
     */
    public static final String MEMBER = "member";
    //选择拍照
    private static final int REQUEST_CODE_TAKE_PHOTO = 102;
    //选择相册
    private static final int REQUEST_CODE_PICK_PHOTO = 103;
    //裁剪图片
    private static final int REQUEST_CODE_CLIP_PHOTO = 1;
    @Bind(R.id.add_member_top)
    TopTitleBar addMemberTop;
    @Bind(R.id.add_member_profile)
    ImageView addMemberProfile;
    @Bind(R.id.add_memeber_tv_name)
    TextView addMemberTvName;
    @Bind(R.id.add_memeber_tv_weight)
    TextView addMemberTvWeight;
    @Bind(R.id.add_memeber_tv_height)
    TextView addMemberTvHeight;
    @Bind(R.id.add_memeber_tv_birthday)
    TextView addMemberTvBirthday;
    /**
     * Non-null once a photo flow has started. Once the flow has written it, picturesPath encodes
     * this file instead of reusing user_avatar.
     */
    private File mOutputFile;
    private PopupWindow popupWindow;
    /**
     * Set only by getAllGlucose in edit mode; the birthday picker writes only the text view and
     * leaves these three untouched.
     */
    private int years;
    private int month;
    private int days;
    /**
     * Hex avatar of the member being edited, which picturesPath returns when no new picture file
     * exists.
     */
    private String user_avatar;
    /**
     * Passed to addPresenter.edit; stays empty for a new member.
     */
    private String selectMemberId = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_member);
        ButterKnife.bind(this);
        addMemberTop.setRightImage(R.drawable.comfirm_selector);
        addMemberTop.setOnTopMoreListener(this);
        addMemberTop.setOnTopBackListener(this);
        // The presenter must exist before any click on confirm; the click handler uses it without
        // a null check.
        addPresenter = new AddPresenter(this, this);
        addMemberTop.setTitle(R.string.add_member);
        // A default round head is shown first, and in edit mode getAllGlucose may replace it with
        // the stored avatar.
        Glide
                .with(this)
                .load(R.mipmap.head_a)
                .transform(new GlideCircleTransform(this))
                .into(addMemberProfile);
        // Edit mode is chosen only by the presence of the parcelable, and isEdit then routes
        // confirm to edit instead of submit.
        if (getIntent().getParcelableExtra("data") != null) {
            MemberListParam param = getIntent().getParcelableExtra("data");
            selectMemberId = param.getMemberid();
            isEdit = true;
            getAllGlucose(param);
        }
    }

    /**
     * 创建 intent
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, AddMemberActivity.class);
    }


    @OnClick(R.id.add_memeber_name_rela)
    public void onNameClick() {
        new InputDialog.Builder(this)
                .setTitle(getString(R.string.input_name_title))
                .setInputHint(getString(R.string.input_name_hint))
                .setPositiveButton(getString(R.string.input_confirm), new InputDialog.ButtonActionListener() {
                    @Override
                    public void onClick(CharSequence inputText) {
                        // Empty input only shows a toast, so the previous name stays in the field.
                        if (TextUtils.isEmpty(inputText))
                            Toast.makeText(AddMemberActivity.this, getStr(R.string.input_empty), Toast.LENGTH_SHORT).show();
                        else {
                            addMemberTvName.setText(inputText);
                        }
                    }
                })
                .setNegativeButton(getString(R.string.input_confirm_cancel), new InputDialog.ButtonActionListener() {
                    @Override
                    public void onClick(CharSequence inputText) {
                    }
                })
                .show();
    }

    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * All three permissions are requested together, even if only one is missing.
     */
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.CAMERA",
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * If any one of the three checks fails, it requests them all and the popup waits for
     * onRequestPermissionsResult; otherwise the popup opens at once.
     */
    public void verifyStoragePermissions(Activity activity) {
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permission1 = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
        int permission2 = ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
        if (permission != PackageManager.PERMISSION_GRANTED ||
                permission1 != PackageManager.PERMISSION_GRANTED ||
                permission2 != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        } else {
            showBottomPopu();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Any single denial returns early, so the popup never opens and super is not reached. The
        // request code is not checked.
        for (Integer integer : grantResults) {
            if (integer != PackageManager.PERMISSION_GRANTED)
                return;
        }
        showBottomPopu();
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @OnClick(R.id.add_member_profile)
    public void showImagePup() {
        // Runtime permission prompts exist only from API 23; below that the grants come at
        // install, so the popup opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            verifyStoragePermissions(this);
        } else {
            showBottomPopu();
        }
    }

    private void takePhoto() {
        File sdPath = Environment
                .getExternalStorageDirectory();
        Logger.e("sdPath1     " + sdPath.getAbsolutePath());
        // The camera writes to a fixed temp.png at the external storage root, so each capture
        // overwrites the last one.
        mOutputFile = new File(sdPath, "temp.png");
        Uri uri = Uri.fromFile(mOutputFile);

        Intent newIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        newIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(newIntent, REQUEST_CODE_TAKE_PHOTO);
    }

    private void onTakePhotoFinished(int result, Intent data) {
        // A cancelled capture leaves the old picture in place.
        if (result == Activity.RESULT_OK) {
            // The crop reads and writes the same file in the camera case, so the cropped image
            // replaces the capture.
            clipPhoto(Uri.fromFile(mOutputFile));
        }
    }

    private void clipPhoto(Uri uri) {
        Log.d("TAG", "uri " + uri.getPath());
        // This crop action is served by camera apps outside the platform API, and the extras below
        // are that convention's keys.
        Intent intent = new Intent("com.android.camera.action.CROP");
        //指定裁剪类型
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // A 1:1 aspect with a 150x150 output gives a square avatar before picturesPath scales it
        // again to 120x120.
        intent.putExtra("aspectX", 1);//裁剪比例，参数需要是整型，这里提供1：1的比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        // Whatever the source URI, the crop result lands in mOutputFile, which onClipPhotoFinished
        // and picturesPath both read.
        intent.putExtra("output", Uri.fromFile(new File(mOutputFile.getAbsolutePath())));
        startActivityForResult(intent, REQUEST_CODE_CLIP_PHOTO);
    }

    public void pickupGallery() {
        String sdCardPath = Tools.getSDCardPath();
        // The file only gets a timestamped name here. It exists on disk only after a crop writes
        // it, which keeps picturesPath on user_avatar until then.
        mOutputFile = new File(sdCardPath, System.currentTimeMillis() + ".jpg");

        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_PICK_PHOTO);
    }

    private void onClipPhotoFinished(int result, Intent data) {
        // The bitmap is shown at once, then Glide replaces it with the
        // circular version.
        if (result != Activity.RESULT_CANCELED) {
            Bitmap bm = BitmapFactory.decodeFile(mOutputFile.getAbsolutePath());
            addMemberProfile.setImageBitmap(bm);
            Glide
                    .with(this)
                    .load(mOutputFile.getAbsolutePath())
                    .transform(new GlideCircleTransform(this))
                    .crossFade()
                    .into(addMemberProfile);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera goes to crop with the file URI, gallery goes to crop with the picked content URI,
        // and crop goes to display.
        if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
            Logger.e("拍照结束");
            onTakePhotoFinished(resultCode, data);
        } else if (requestCode == REQUEST_CODE_CLIP_PHOTO) {
            onClipPhotoFinished(resultCode, data);
            Logger.e("图片剪切结束");
        } else if (requestCode == REQUEST_CODE_PICK_PHOTO) {
            // A null intent means the gallery was backed out of, so no crop starts and mOutputFile
            // stays pointing at a file that does not exist.
            if (data != null) {
                Uri uri = data.getData();
                clipPhoto(uri);
            }
        }
    }


    private void showBottomPopu() {
        // A view is inflated on every call, but only the first one becomes the popup content and
        // gets the button listeners.
        View contentView = View.inflate(this, R.layout.pop_picture_window, null);
        if (popupWindow == null) {
            popupWindow = new PopupWindow(this);
            // A background drawable together with outside-touchable lets a tap outside the popup
            // dismiss it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setContentView(contentView);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setAnimationStyle(R.style.popuStyle);
            // The popup is anchored to the bottom of the add_content root and spans the full
            // width.
            popupWindow.showAtLocation((View) this.findViewById(R.id.add_content), Gravity.BOTTOM, 0, 0);

            contentView.findViewById(R.id.pop_picture_btn_take).setOnClickListener(this);
            contentView.findViewById(R.id.pop_picture_btn_gallery).setOnClickListener(this);
            contentView.findViewById(R.id.pop_picture_btn_cancel).setOnClickListener(this);
        } else {
            popupWindow.showAtLocation((View) this.findViewById(R.id.add_content), Gravity.BOTTOM, 0, 0);
        }
    }


    @Override
    public void onClick(View v) {
        // Only the popup's three buttons use this listener; the other click targets go through the
        // view binder.
        switch (v.getId()) {
            case R.id.pop_picture_btn_take:
                takePhoto();
                break;
            case R.id.pop_picture_btn_gallery:
                pickupGallery();
                break;
            case R.id.pop_picture_btn_cancel:
                break;
        }
        // Every button, including take and gallery, closes the popup after starting its action.
        if (popupWindow != null)
            popupWindow.dismiss();
    }

    @OnClick(R.id.add_memeber_weight_rela)
    public void onWeightClick() {
        // Three digit wheels: the first runs 0–1 and the other two 0–9, giving 0–199 kg.
        ArrayList<String> strings = getWeightM(0, 2);
        OptionsPickerView<String> optionsPickerView = new OptionsPickerView<>(this);
        optionsPickerView.setTitle(getString(R.string.add_member_activity_weight));
        ArrayList<ArrayList<String>> strings1 = new ArrayList<>();

        for (int i = 0; i < 10; i++) {
            strings1.add(getWeightM(0, 10));
        }

        ArrayList<ArrayList<ArrayList<String>>> arrayLists = new ArrayList<>();
        // Every third-level branch is the same list of digit lists, so each wheel acts as an
        // independent digit.
        for (int i = 0; i < 10; i++) {
            arrayLists.add(strings1);
        }
        optionsPickerView.setPicker(strings, strings1, arrayLists, true);
        optionsPickerView.setSelectOptions(0, 0, 0);
        optionsPickerView.setCyclic(true);
        optionsPickerView.setCancelable(true);
        optionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {
                // The all-zero choice 0 kg is rejected with a toast and the field is left as it
                // was.
                if (options1 == 0 && options2 == 0 && options3 == 0) {
                    Toast.makeText(AddMemberActivity.this, R.string.add_member_activity_input_error_weight, Toast.LENGTH_SHORT).show();
                } else {
                    // Leading zeros are stripped. For example, 0,7,5 gives "075kg", which starts
                    // with "0" and becomes "75kg". And 0,0,8 gives "008kg", where both flags are
                    // true, so it becomes "8kg". Both flags are computed before either rewrite.
                    String s = options1 + "" + options2 + "" + options3 + "kg";
                    boolean startsWithZero = s.startsWith("0");
                    boolean startsWithTwoZeros = s.startsWith("00");
                    if (startsWithZero) {
                        s = options2 + "" + options3 + "kg";
                    }
                    if (startsWithTwoZeros) {
                        s = options3 + "kg";
                    }
                    addMemberTvWeight.setText(s);
                }
            }
        });
        optionsPickerView.show();
    }

    /**
     * Returns the numbers from start up to index−1 as strings; for example (0,3) gives
     * "0","1","2".
     */
    private ArrayList<String> getWeightM(int start, int index) {
        ArrayList<String> objects = new ArrayList<>();
        for (int i = start; i < index; i++) {
            objects.add(i + "");
        }
        return objects;
    }

    @OnClick(R.id.add_memeber_height_rela)
    public void onHeightClick() {
        // The first wheel runs 0–2 here, so heights go up to 299 cm.
        ArrayList<String> strings = getWeightM(0, 3);
        OptionsPickerView<String> optionsPickerView = new OptionsPickerView<>(this);
        optionsPickerView.setTitle(getString(R.string.add_member_activity_height));
        ArrayList<ArrayList<String>> strings1 = new ArrayList<>();

        for (int i = 0; i < 10; i++) {
            strings1.add(getWeightM(0, 10));
        }

        ArrayList<ArrayList<ArrayList<String>>> arrayLists = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            arrayLists.add(strings1);
        }
        optionsPickerView.setPicker(strings, strings1, arrayLists, true);
        optionsPickerView.setSelectOptions(0, 0, 0);
        optionsPickerView.setCyclic(true);
        optionsPickerView.setCancelable(true);
        optionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {
                // Only the first two wheels are checked, so the minimum accepted is 10 cm. For
                // example, 0,0,9 is rejected, 0,1,5 gives "15cm" and 2,0,3 gives "203cm".
                if (options1 == 0 && options2 == 0) {
                    Toast.makeText(AddMemberActivity.this, R.string.add_member_activity_input_error_height, Toast.LENGTH_SHORT).show();
                } else {
                    if (options1 != 0) {
                        addMemberTvHeight.setText(options1 + "" + options2 + "" + options3 + "cm");
                    } else {
                        addMemberTvHeight.setText(options2 + "" + options3 + "cm");
                    }
                }
            }
        });
        optionsPickerView.show();
    }

    @OnClick(R.id.add_memeber_birthday_rela)
    public void onBirthdayClick() {
        TimePickerView timePickerView = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        timePickerView.setTitle(getString(R.string.add_member_activity_input_birthday));
        // Years run from 1950 to the current year; the chosen date is written in dash form, which
        // getBirthdayTime also accepts.
        timePickerView.setRange(1950, Calendar.getInstance().get(Calendar.YEAR));
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                addMemberTvBirthday.setText(DateUtils.formatDate(date, "yyyy-MM-dd"));
            }
        });
        timePickerView.setCancelable(true);
        timePickerView.show();
    }

    private ProgressDialog dialog;
    private boolean isEdit;
    private AddPresenter addPresenter;

    @Override
    public void getAllGlucose(MemberListParam glucoseInfo) {
        // The stored birthday is a millisecond string, turned into year-month-day text and split
        // on dashes into the three int fields.
        String[] split = TimeUntil.convertTotime(Long.valueOf(glucoseInfo.getBirthday()), "yyyy-MM-dd").split("-");
        years = Integer.valueOf(split[0]);

        month = Integer.valueOf(split[1]);

        days = Integer.valueOf(split[2]);
        // The display text puts the localized year, month and day suffixes after each part;
        // getBirthdayTime turns these suffixes back into dashes.
        addMemberTvBirthday.setText(split[0] + "" + getStr(R.string.year) + split[1] + getStr(R.string.month) + split[2] + getStr(R.string.day));
        addMemberTvName.setText(glucoseInfo.getName());

        addMemberTvWeight.setText(glucoseInfo.getWeight() + "kg");

        addMemberTvHeight.setText(glucoseInfo.getHeight() + "cm");

        user_avatar = glucoseInfo.getAvatar();
        if (!TextUtils.isEmpty(glucoseInfo.getAvatar())) {
            // The avatar is stored as hex, so it is decoded to raw bytes for Glide before the
            // circle transform.
            Glide.with(this)
                    .load(BitMapTools.hexStringToBytes(glucoseInfo.getAvatar()))
                    .transform(new GlideCircleTransform(this))
                    .into(addMemberProfile);
        }
    }

    @Override
    public String getBirthdayTime() {
        String replace = null;
        if (!TextUtils.isEmpty(addMemberTvBirthday.getText().toString())) {
            replace = addMemberTvBirthday.getText().toString();

            replace = replace.replace(getStr(R.string.year), "-");

            replace = replace.replace(getStr(R.string.month), "-");

            replace = replace.replace(getStr(R.string.day), "-");

            //去掉日后缀替换出的末尾分隔符
            if (replace.endsWith("-")) {
                replace = replace.substring(0, replace.length() - 1);
            }

            replace = TimeUntil.getlongTime2(replace);
        }
        return replace;
    }

    @Override
    public void success(MemberListParam param) {
        if (dialog != null)
            dialog.dismiss();
        Intent intent = new Intent();
        intent.putExtra(MEMBER, param);
        setResult(Activity.RESULT_OK, intent);
        // Besides the activity result, a true event is posted under the "add_memeber_callback" tag
        // for any subscriber listening on it.
        EventBus.getDefault().post(true, "add_memeber_callback");

        finish();
    }

    @Override
    public String getAccountId() {
        // A missing login id comes back as an empty string, never null.
        String login_user_id = PreferenceUtils.getPrefString(this, "login_user_id", "");
        if (TextUtils.isEmpty(login_user_id))
            login_user_id = "";
        return login_user_id;
    }

    @Override
    public String getName() {
        return addMemberTvName.getText().toString();
    }

    @Override
    public int getWeight() {
        int weight = 0;
        String trim_tv = addMemberTvWeight.getText().toString();
        if (!TextUtils.isEmpty(trim_tv)) {
            String[] split = trim_tv.split("kg");
            weight = Integer.valueOf(split[0]);
        }
        return weight;
    }

    @Override
    public int getHeight() {
        int height = 0;
        String height_tv = addMemberTvHeight.getText().toString();
        if (!TextUtils.isEmpty(height_tv)) {
            String[] split = height_tv.split("cm");
            height = Integer.valueOf(split[0]);
        }
        return height;
    }

    @Override
    public int birthday_year() {
        return years;
    }

    /**
     * Without a new picture (none chosen, or no file written as the pick or crop was cancelled)
     * this returns the existing avatar hex, which may be null for a new member. Otherwise it
     * decodes the cropped file, scales it to 120x120 and hex-encodes the bytes.
     */
    @Override
    public String picturesPath() {
        String name_path;
        if (mOutputFile == null || !mOutputFile.exists()) {
            name_path = user_avatar;
        } else {
            Bitmap bitmap = BitmapFactory.decodeFile(mOutputFile.getAbsolutePath());
            // The 150x150 crop is scaled to 120x120 before being turned into bytes and hex-encoded
            // for the presenter.
            bitmap = BitMapTools.zoomImage(bitmap, 120.0, 120.0);
            name_path = BitMapTools.bytesToHexString(BitMapTools.convertBitmapToBytes(bitmap));
        }
        return name_path;
    }

    @Override
    public int birthday_month() {
        return month;
    }

    @Override
    public int birthday_day() {
        return days;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the bound view fields; any view access after this point would throw.
        ButterKnife.unbind(this);
    }

    @Override
    public void error(int errorMsg) {
        // Only MEMBER_HAD_EXISTE and INPUT_EMTPY show a toast; the other two codes just close the
        // dialog.
        if (dialog != null)
            dialog.dismiss();
        if (errorMsg == AddPresenter.MEMBER_HAD_EXISTE) {
            Toast.makeText(this, getStr(R.string.member_exist), Toast.LENGTH_SHORT).show();
        } else if (errorMsg == AddPresenter.MEMBER_NOT_EXISTE) {

        } else if (errorMsg == AddPresenter.ADD_MEMBER_ERROR) {

        } else if (errorMsg == AddPresenter.INPUT_EMTPY) {
            Toast.makeText(this, getStr(R.string.input_empty), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void success() {

    }

    @Override
    public void successEditer(MemberListParam param) {
        if (dialog != null)
            dialog.dismiss();
        Intent intent = new Intent();
        intent.putExtra(MEMBER, param);
        setResult(Activity.RESULT_OK, intent);
        EventBus.getDefault().post(true, "add_memeber_callback");
        finish();
    }

    @Override
    public void onTopImageBtnClick(View view) {
        // The dialog stays up until success, successEditer, error or dismissProgressDialog closes
        // it.
        dialog = ProgressDialog.show(this, "", getString(R.string.add_member_activity_saving_data));
        if (!isEdit)
            addPresenter.submit();
        else
            addPresenter.edit(selectMemberId);
    }

    @Override
    public void onTopBackClick(View view) {
        finish();
    }

    /**
     * Does nothing if no save has started, since dialog is null until the first confirm.
     */
    public void dismissProgressDialog() {
        if (dialog != null)
            dialog.dismiss();
    }
}

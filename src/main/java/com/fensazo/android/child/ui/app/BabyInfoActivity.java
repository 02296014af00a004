/*
 * Shows an existing child's profile, read from the key_student extra, and lets each field be
 * changed in place. Sex, blood and birthday go one at a time to
 * StudentPresenter.updateStudentProfile with a field key. The name is edited in another screen and
 * returns through onActivityResult. A new avatar goes from camera or gallery to ClipImageActivity
 * for cropping, then to uploadStudentHead. Labels change as soon as the user picks, and a
 * NetworkResult in onEvent or a returned name sets edited, which onBackPressed reports as
 * key_is_edit.
 */
package com.fensazo.android.child.ui.app;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fensazo.android.child.R;
import com.fensazo.android.child.bean.NetworkResult;
import com.fensazo.android.child.bean.StudentBean;
import com.fensazo.android.child.injector.component.DaggerActivityComponent;
import com.fensazo.android.child.injector.provider.ActivityModule;
import com.fensazo.android.child.ui.BaseActivity;
import com.fensazo.android.child.ui.app.presenter.StudentPresenter;
import com.fensazo.android.child.ui.app.presenter.UserPresenter;
import com.fensazo.android.child.util.CustomToast;
import com.fensazo.android.child.util.FileUtils;
import com.fensazo.android.child.util.Navigator;
import com.fensazo.android.child.prefs.AppPrefs;
import com.fensazo.android.child.view.ActionSheetDialog;
import com.fensazo.android.child.view.BloodSelectDialogs;
import com.fensazo.android.child.view.MyItemView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BabyInfoActivity extends BaseActivity {
    @BindView(R.id.draweeView)
    SimpleDraweeView mDraweeView;
    @BindView(R.id.item_baby_name)
    MyItemView mItemBabyName;
    @BindView(R.id.item_baby_sex)
    MyItemView mItemBabySex;
    @BindView(R.id.item_blood)
    MyItemView mItemBlood;
    @BindView(R.id.item_baby_brithday)
    MyItemView mItemBabyBrithday;

    private UserPresenter presenter;

    // Request Code
    public static final int REQUEST_CAMERA = 1;
    /**
     * These codes are matched in onActivityResult next to the gallery code 233; Java rejects
     * duplicate case labels, so none may equal another.
     */
    public static final int REQUEST_CROP = 2;
    public static final int REQUEST_EDIT_NAME = 3;

    /**
     * File the camera is told to write to; it is set just before launching and read when
     * REQUEST_CAMERA returns.
     */
    private String photoPath;
    /**
     * Image being made into the avatar: first the gallery pick before cropping, then the cropped
     * file that is uploaded.
     */
    private String avatarPath;

    private StudentBean student;

    private TimePickerView timePicker;
    private String selectedBirthday;

    private StudentPresenter babyPresenter;

    /**
     * Set by a NetworkResult event or a returned name edit, never reset, and passed to the caller
     * on back.
     */
    private boolean edited = false;

    /**
     * Current blood code, seeded from the student and updated on each confirm, so the dialog
     * reopens on the last choice.
     */
    private int blood = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString("key_photo_path");
        }
        setContentView(R.layout.activity_baby_info);

        initInjector();

        ButterKnife.bind(this);

        loadBabyInfo();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("key_photo_path", photoPath);
    }

    private void loadBabyInfo() {
        // The caller must put a StudentBean under key_student with a non-null birthday, since both
        // are dereferenced directly. The stored yyyy-MM-dd birthday is shown with dots.
        student = (StudentBean) getIntent().getSerializableExtra("key_student");
        mItemBabyBrithday.setTextContent(student.getBirthday().replace("-", "."));
        // Code 2 shows as 男 (male) and every other value as 女 (female), the inverse of what the
        // sex dialog sends.
        mItemBabySex.setTextContent(student.getSex() == 2 ? "男" : "女");
        mItemBlood.setTextContent(bloodTypeText());
        mItemBabyName.setTextContent(student.getName());
        blood = student.getBlood();
        if (!TextUtils.isEmpty(student.getAvatar())) {
            mDraweeView.setImageURI(student.getAvatar());
        } else {
            mDraweeView.setImageResource(R.mipmap.default_avatar);
        }
    }

    /**
     * Maps codes 0 to 3 onto A, B, AB and O; any other code gives an empty label.
     */
    private String bloodTypeText() {
        String bloodType = "";
        switch (student.getBlood()) {
            case 0: {
                bloodType = "A";
                break;
            }
            case 1: {
                bloodType = "B";
                break;
            }
            case 2: {
                bloodType = "AB";
                break;
            }
            case 3: {
                bloodType = "O";
                break;
            }
        }
        return bloodType;
    }

    private void initInjector() {
        // Builds a new component bound to this activity only to get the StudentPresenter that
        // every edit and upload goes through.
        babyPresenter = DaggerActivityComponent.builder()
                .activityModule(new ActivityModule(this))
                .build()
                .getGuidePresenter();
    }

    @OnClick({R.id.layout_header_back, R.id.item_baby_name, R.id.item_baby_sex, R.id.item_blood, R.id.layout_header, R.id.item_baby_brithday})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_header_back: {
                onBackPressed();
                break;
            }
            case R.id.layout_header: {
                new ActionSheetDialog.Builder(this)
                        .setItemTexts("从图库选择", "拍照")
                        .setCallback(new ActionSheetDialog.OnActionClickListener() {
                            @Override
                            public void onItemSelected(Dialog dialog, String item) {
                                // Items are matched by exact text, so this string must equal the
                                // one given to setItemTexts; any other item takes the camera
                                // branch.
                                if (item.equals("从图库选择")) {
                                    new com.tbruyelle.rxpermissions.RxPermissions(BabyInfoActivity.this).request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new rx.functions.Action1<Boolean>() {
                                        @Override
                                        public void call(Boolean aBoolean) {
                                            // The Boolean decides the branch: true continues into
                                            // the gallery chain, false shows the no-permission
                                            // toast.
                                            if (aBoolean) {
                                                me.iwf.photopicker.PhotoPicker.builder()
                                                        .setPhotoCount(1)
                                                        .setShowCamera(false)
                                                        .setPreviewEnabled(false)
                                                        .start(BabyInfoActivity.this);
                                            } else {
                                                CustomToast.showToast(R.string.toast_none_permission);
                                            }
                                        }
                                    });
                                } else {
                                    new com.tbruyelle.rxpermissions.RxPermissions(BabyInfoActivity.this).request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new rx.functions.Action1<Boolean>() {
                                        @Override
                                        public void call(Boolean aBoolean) {
                                            if (aBoolean) {
                                                // 进入相机
                                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                                // Current millis plus .png inside the picture
                                                // directory gives each shot a new file. The path is
                                                // also saved in AppPrefs under key_uri_picture,
                                                // while onActivityResult reads the photoPath field.
                                                photoPath = FileUtils.getPictureDir() + System.currentTimeMillis() + ".png";
                                                Uri photoUri = Uri.fromFile(new File(photoPath));
                                                AppPrefs.getInstance().putString(BabyInfoActivity.this, "key_uri_picture", photoPath);
                                                // EXTRA_OUTPUT makes the camera write the full image
                                                // to this file, so the REQUEST_CAMERA result is
                                                // handled from photoPath, not from the returned
                                                // intent.
                                                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                                                startActivityForResult(intent, REQUEST_CAMERA);
                                            } else {
                                                CustomToast.showToast(R.string.toast_none_permission);
                                            }
                                        }
                                    });
                                }
                                dialog.dismiss();
                            }
                        })
                        .show();
                break;
            }
            case R.id.item_baby_name: {
                // Passes the student id and the displayed name; the answer returns under
                // REQUEST_EDIT_NAME with key_name.
                Navigator.startUpdateName(this, student.getId(), mItemBabyName.getTextContent(), REQUEST_EDIT_NAME);
                break;
            }
            case R.id.item_baby_sex: {
                new ActionSheetDialog.Builder(this)
                        .setItemTexts("男", "女")
                        .setCallback(new ActionSheetDialog.OnActionClickListener() {
                            @Override
                            public void onItemSelected(Dialog dialog, String item) {
                                mItemBabySex.setTextContent(item);

                                // 男 sends 2 and 女 sends 1, as a string under key_sex. The label
                                // has already changed, whatever the request's outcome.
                                String sex = item.equals("男") ? "2" : "1";
                                babyPresenter.updateStudentProfile(student.getId(), sex, "key_sex");

                                dialog.dismiss();
                            }
                        }).show();
                break;
            }
            case R.id.item_blood: {
                new BloodSelectDialogs.BloodSelectDialogBuilder(this).setBloodType(blood).setCallback(new BloodSelectDialogs.BloodSelectCallback() {
                    @Override
                    public void onConfirm(Dialog dialog, int type, String value) {
                        dialog.dismiss();

                        // Unlike AddBabyActivity, the label shows the bare value without 型. The
                        // numeric code is sent as its decimal string under key_blood.
                        blood = type;
                        mItemBlood.setTextContent(value);

                        babyPresenter.updateStudentProfile(student.getId(), type + "", "key_blood");
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
                break;
            }
            case R.id.item_baby_brithday: {
                Calendar selectedDate;
                // The first opening uses defaultBirthday, which reads the stored birthday; later
                // openings in this visit start from the last pick.
                if (selectedBirthday == null) {
                    selectedDate = defaultBirthday();
                } else {
                    selectedDate = parseBirthday(selectedBirthday);
                }
                Calendar startDate = Calendar.getInstance();
                startDate.set(2000, 1, 23);
                timePicker = new com.bigkoo.pickerview.builder.TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        // The yyyy-MM-dd string is sent under key_birhtday unchanged, and the
                        // label shows it with dots.
                        selectedBirthday = formatDate(date);
                        babyPresenter.updateStudentProfile(student.getId(), selectedBirthday, "key_birhtday");

                        mItemBabyBrithday.setTextContent(selectedBirthday.replace("-", "."));
                        timePicker.dismiss();
                    }
                }).setBgColor(-1).setDividerColor(getResources().getColor(R.color.blue_dark)).setTextColorCenter(getResources().getColor(R.color.text_normal)).setTextColorOut(getResources().getColor(R.color.text_light))
                        .setDate(selectedDate)
                        .setRangDate(startDate, Calendar.getInstance())
                        .setLayoutRes(R.layout.dialog_select_date, new com.bigkoo.pickerview.listener.CustomListener() {

                            @Override
                            public void customLayout(View v) {
                                TextView tvConfirm = v.findViewById(R.id.tv_dialog_wheel_confirm);
                                tvConfirm.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        timePicker.returnData();
                                    }
                                });
                            }
                        })
                        .setContentTextSize(18)
                        .setType(new boolean[]{true, true, true, false, false, false})
                        .setLabel("", "", "", "时", "分", "秒")
                        .setLineSpacingMultiplier(2.0F)
                        .isCenterLabel(false)
                        .build();

                timePicker.show();
                break;
            }
        }
    }

    /**
     * Parses yyyy-MM-dd in the default time zone; on failure it prints the trace and returns the
     * current time.
     */
    private Calendar parseBirthday(String birthday) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();

        try {
            Date date = simpleDateFormat.parse(birthday);
            calendar.setTime(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return calendar;
    }

    @Override
    public void onEvent(Object events) {
        super.onEvent(events);
        if (events instanceof NetworkResult) {
            edited = true;

            showToast("修改成功");
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("key_is_edit", edited);
        setResult(RESULT_OK, intent);
        finish();

        super.onBackPressed();
    }

    private Calendar defaultBirthday() {
        // A null student or an empty birthday falls back to four years before now; otherwise the
        // stored birthday is parsed. If parsing throws, the calendar stays at the current time.
        String dateStr = student == null ? "" : student.getBirthday();

        Calendar calendar = Calendar.getInstance();
        Date date;
        try {
            if (TextUtils.isEmpty(dateStr)) {
                // four years before today
                date = new Date(System.currentTimeMillis());
                // Date.getYear counts from 1900, so subtracting 4 keeps the month, day and time
                // and moves the date back four years.
                date.setYear(date.getYear() - 4);
            } else {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                date = simpleDateFormat.parse(dateStr);
            }

            calendar.setTime(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return calendar;
    }

    /**
     * Produces the yyyy-MM-dd shape that parseBirthday and defaultBirthday read back, using the
     * default locale and time zone.
     */
    private String formatDate(Date date) {
        Log.d("getTime()", "choice date millis: " + date.getTime());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(date);
    }

    private void startCrop(Uri uri) {
        // A null uri ends the avatar flow quietly and leaves the current image.
        if (uri == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, ClipImageActivity.class);
        intent.setData(uri);
        // The image goes as the intent data; the crop result is read under REQUEST_CROP from the
        // returned intent's data.
        startActivityForResult(intent, REQUEST_CROP);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results return before the switch and before super.onActivityResult, so nothing
        // changes.
        if (resultCode != RESULT_OK) {
            return;
        }
        List<String> photos = null;
        switch (requestCode) {
            case REQUEST_CAMERA:
                startCrop(Uri.parse(photoPath));
                break;
            // result of the photo picker
            case 233:
                // Only the first SELECTED_PHOTOS entry is used, and avatarPath is replaced only
                // when at least one path came back.
                if (data != null) {
                    photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                }
                if (photos != null && photos.size() > 0) {
                    avatarPath = (String) photos.get(0);
                }
                startCrop(Uri.parse(avatarPath));
                break;
            case REQUEST_CROP:
                Uri uri = data.getData();
                if (uri != null) {
                    avatarPath = FileUtils.getPathFromUri(getApplicationContext(), uri);
                    mDraweeView.setImageURI(Uri.parse("file://" + avatarPath));
                    List<String> paths = new ArrayList<>();
                    paths.add(avatarPath);
                    babyPresenter.uploadStudentHead(student.getId(), paths);
                }
                break;
            case REQUEST_EDIT_NAME:
                // The new name is shown and edited is set at once, without waiting for a
                // NetworkResult.
                String name = data.getStringExtra("key_name");
                mItemBabyName.setTextContent(name);
                edited = true;
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}

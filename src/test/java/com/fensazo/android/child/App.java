package com.fensazo.android.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fensazo.android.child.api.ChildApi;
import com.fensazo.android.child.bean.StudentBean;
import com.fensazo.android.child.dialog.CustomDialogFragment;
import com.fensazo.android.child.prefs.AppPrefs;
import com.fensazo.android.child.ui.MainActivity;
import com.fensazo.android.child.ui.my.MyFragment;
import com.fensazo.android.child.util.ActivityTracker;
import com.fensazo.android.child.util.JsonUtils;
import com.fensazo.android.child.view.AutoEditTextView;
import com.fensazo.android.child.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Drives the app's screens the way the device would: start, tap, type, follow to the next screen. */
public final class App {
    private App() {
    }

    /**
     * A fresh process: statics the sandbox keeps between tests start as they would (the fake clock
     * restarts with each test, the dialogs' 500 ms guard against a repeated show doesn't).
     */
    public static void freshProcess() {
        try {
            Field lastTag = CustomDialogFragment.class.getDeclaredField("lastTag");
            lastTag.setAccessible(true);
            lastTag.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        ActivityTracker.getInstance().clear();
        AppApplication.isTest = false;
    }

    /** The manifest's launcher, started as the home screen would. */
    public static Activity launch() {
        TestServer.start();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(intent);
    }

    public static Activity start(Intent intent) {
        TestServer.start();
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            TestServer.waitFor(() -> true);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The screen the activity started last, started in turn. */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started from " + from.getClass().getSimpleName(), intent);
        return start(intent);
    }

    /**
     * Logs in from the welcome screen with an SMS code (the server makes the account on first
     * use); returns the screen the login opens (AddBaby without students, else Main).
     */
    public static Activity login(String phone) {
        AppPrefs.getInstance().saveValue(RuntimeEnvironment.getApplication(), AppPrefs.KEY_WELCOME_START, true);
        Activity welcome = launch();
        AutoEditTextView phoneField = welcome.findViewById(R.id.aet_phone);
        phoneField.setContent("");
        type(phoneField.getEditTextView(), phone);
        welcome.findViewById(R.id.btn_get_code).performClick();
        TestServer.waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        Activity getCode = next(welcome);
        type(firstEditText(getCode.findViewById(R.id.verification_code)), TestServer.smsCode(phone));
        TestServer.waitFor(() -> shadowOf(getCode).peekNextStartedActivity() != null);
        return next(getCode);
    }

    /**
     * With a login stored: adds a student through the app's own API client, applies to the seed's
     * small class (teacher 13800000001) and has the teacher accept; returns the student id.
     */
    public static int addStudentInClass(String name) {
        ChildApi api = AppApplication.getDataManager();
        int id = (api.addStudent(JsonUtils.createJsonBody("{\"name\":\"" + name
                + "\",\"sex\":1,\"birthday\":\"2021-05-01\",\"blood\":0,\"roleType\":1,"
                + "\"companionType\":1,\"howLookType\":0}")).blockingFirst().getData().getId());
        api.updateStudentGradeInfo(id, JsonUtils.createJsonBody("{\"teachPhone\":\"13800000001\"}")).blockingFirst();
        TestServer.dev("dev/approve?studentId=" + id);
        return id;
    }

    /** Logs in, adds a student in the seed's class, starts the app again and opens the My tab once it shows the student. */
    public static MainActivity myTab(String phone, String name) {
        login(phone);
        addStudentInClass(name);
        Activity main = next(launch());
        assertEquals(MainActivity.class, main.getClass());
        click(main, R.id.rl_all);
        TestServer.waitFor(() -> {
            MyFragment my = (MyFragment) ((MainActivity) main).getSupportFragmentManager().findFragmentByTag(MainActivity.TAG_MY);
            return my != null && my.student != null;
        });
        return (MainActivity) main;
    }

    /** The logged-in user's first student, as the server holds it. */
    public static StudentBean serverStudent() {
        return AppApplication.getDataManager().getStudent().blockingFirst().getData().get(0);
    }

    /** Taps the view, then lets the main looper run what the tap posted (ButterKnife re-enables clicks there). */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        TestServer.waitFor(() -> true);
    }

    /** Clicks and waits until the toast shows the text. */
    public static void clickForToast(View view, String text) {
        ShadowToast.reset();
        view.performClick();
        TestServer.waitFor(() -> text.equals(toast()));
    }

    /** The screen the activity starts, once the server has answered, started in turn. */
    public static Activity waitForNext(Activity from) {
        TestServer.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the toast shown last (the app's toasts carry it in their own view). */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_toast)).getText().toString();
    }

    /** The view in the newest showing dialog that has it, once it is up (a loading dialog may show above the app's dialog). */
    public static View dialogView(int id) {
        View[] found = new View[1];
        TestServer.waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(id) != null) {
                    found[0] = d.findViewById(id);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    public static String dialogText(int id) {
        return ((TextView) dialogView(id)).getText().toString();
    }

    public static void dialogClick(int id) {
        dialogView(id).performClick();
        TestServer.waitFor(() -> true);
    }

    /** A view of a showing dialog that shows exactly the text, once it is up. */
    public static View dialogViewWithText(String text) {
        View[] found = new View[1];
        TestServer.waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                for (View v : d.isShowing() ? views(d.getWindow().getDecorView()) : new ArrayList<View>()) {
                    if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
                        found[0] = v;
                    }
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The view and those under it, depth first. */
    public static List<View> views(View view) {
        List<View> all = new ArrayList<>();
        all.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.addAll(views(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all;
    }

    /** The list's row at the position, with the screen laid out. */
    public static View row(Activity activity, RecyclerView list, int position) {
        layout(activity);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger's tap inside the view, just left of its right padding, where right-aligned text ends. */
    public static void tapRightEnd(Activity activity, TextView view) {
        layout(activity);
        float x = view.getWidth() - view.getTotalPaddingRight() - 4;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Lays the screen out at 1080 x 1920. */
    public static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** The WeChat app on the simulated device, as the SDK looks for it. */
    public static void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /** Plays the WeChat app: its answer to the auth request, sent to the app's entry screen as the SDK sends it. */
    public static void weChatAnswers(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.state = "diandi_wx_login";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = bundle;
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), intent.getComponent().getClassName());
        start(intent);
    }

    /** Types into the field, one character at a time as a keyboard would. */
    public static void type(EditText field, String text) {
        for (char c : text.toCharArray()) {
            field.getText().append(c);
        }
    }

    public static EditText firstEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Writes the screen as target/screens/NAME.png (needs native graphics). */
    public static void shot(Activity activity, String name) {
        layout(activity);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        activity.getWindow().getDecorView().draw(new android.graphics.Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

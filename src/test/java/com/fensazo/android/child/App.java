package com.fensazo.android.child;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fensazo.android.child.api.ChildApi;
import com.fensazo.android.child.prefs.AppPrefs;
import com.fensazo.android.child.util.JsonUtils;
import com.fensazo.android.child.view.AutoEditTextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** Drives the app's screens the way the device would: start, tap, type, follow to the next screen. */
public final class App {
    private App() {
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
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

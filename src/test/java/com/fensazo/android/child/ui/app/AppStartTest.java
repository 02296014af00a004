/*
 * Walks a first run from launch to the main screen, writing a PNG of each screen it reaches. The
 * walk goes from the guide pages to the welcome screen, then a code login for a phone without
 * students ends on AddBaby. A student is then added in class through the API, and a second launch
 * goes straight to MainActivity because the login is stored. Native graphics mode is set on the
 * class because App.shot draws real bitmaps. Each step starts the next screen from the intent the
 * previous activity recorded.
 */
package com.fensazo.android.child.ui.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.fensazo.android.child.App;
import com.fensazo.android.child.R;
import com.fensazo.android.child.TestServer;
import com.fensazo.android.child.ui.MainActivity;
import com.fensazo.android.child.view.AutoEditTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The start: README's start command runs this, and writes each screen it reaches to target/screens/. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Before
    public void freshProcess() {
        // Resets the dialog show guard, the activity tracker and the test flag, so that this
        // launch behaves as a first start.
        App.freshProcess();
    }

    @Test
    public void firstRunShowsGuideThenWelcomeAndAStoredLoginOpensMain() {
        // With no welcome flag stored, the launcher's next screen is the guide.
        Activity launcher = App.launch();
        Activity guide = App.next(launcher);
        assertEquals(GuideActivity.class, guide.getClass());
        App.shot(guide, "1-guide");

        ((android.support.v4.view.ViewPager) guide.findViewById(R.id.vg_welcome)).setCurrentItem(2);
        // Idles the main looper so the page change has settled before the button on the last page
        // is tapped.
        TestServer.waitFor(() -> true);
        guide.findViewById(R.id.btn_go).performClick();
        Activity welcome = App.next(guide);
        assertEquals(LoginWelcomeActivity.class, welcome.getClass());
        // The guide finishes itself when it moves on to the welcome screen.
        assertTrue(guide.isFinishing());
        App.shot(welcome, "2-welcome");

        // a code login stores the login; the next start goes straight to the main screen
        String phone = "13900000001";
        AutoEditTextView phoneField = welcome.findViewById(R.id.aet_phone);
        App.type(phoneField.getEditTextView(), phone);
        welcome.findViewById(R.id.btn_get_code).performClick();
        TestServer.waitFor(() -> org.robolectric.Shadows.shadowOf(welcome).peekNextStartedActivity() != null);
        Activity getCode = App.next(welcome);
        assertEquals(GetCodeActivity.class, getCode.getClass());
        App.shot(getCode, "3-code");
        EditText codeField = App.firstEditText(getCode.findViewById(R.id.verification_code));
        App.type(codeField, TestServer.smsCode(phone));
        TestServer.waitFor(() -> org.robolectric.Shadows.shadowOf(getCode).peekNextStartedActivity() != null);
        // A new account with no students is sent to AddBaby rather than Main.
        Activity addBaby = App.next(getCode);
        assertEquals(AddBabyActivity.class, addBaby.getClass());

        // Adds the student through the API instead of through the AddBaby screen; the second
        // launch then reads the stored login.
        App.addStudentInClass("小明");
        Activity again = App.launch();
        Activity main = App.next(again);
        assertEquals(MainActivity.class, main.getClass());
        App.shot(main, "4-main");
    }
}

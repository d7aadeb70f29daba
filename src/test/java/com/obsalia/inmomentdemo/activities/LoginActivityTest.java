/*
 * Robolectric tests of the login screen. logIn fills both fields, clicks the button and returns
 * the next started activity's intent, or null when none was started. The latest Toast shows which
 * check refused a try. The password field's end icon toggles masking on a touch release over it.
 */
package com.obsalia.inmomentdemo.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.EditText;
import com.obsalia.inmomentdemo.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    private final EditText password = activity.findViewById(R.id.passwordET);

    static Intent logIn(LoginActivity activity, String account, String password) {
        ((EditText) activity.findViewById(R.id.accountNumberET)).setText(account);
        ((EditText) activity.findViewById(R.id.passwordET)).setText(password);
        activity.findViewById(R.id.buttonLogIn).performClick();
        // getNextStartedActivity removes the intent it returns, so each call sees only the start
        // caused by this click.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void onlyTheDemoPairLogsIn() {
        // Blank and empty fields give one message, a case mismatch gives another, and surrounding
        // spaces in both fields are tolerated.
        assertNull(logIn(activity, "  ", "demo"));
        assertEquals(activity.getString(R.string.alert_empty_credentials), ShadowToast.getTextOfLatestToast());
        assertNull(logIn(activity, "demo", "Demo"));
        assertEquals(activity.getString(R.string.invalid_credentials), ShadowToast.getTextOfLatestToast());
        assertNull(logIn(activity, "demo", ""));
        assertEquals(activity.getString(R.string.alert_empty_credentials), ShadowToast.getTextOfLatestToast());
        assertEquals(BaseActivity.class.getName(), logIn(activity, " demo ", "demo ").getComponent().getClassName());
    }

    private void releaseOnPasswordAt(float x, boolean shown, int icon) {
        // Down time, event time and meta state are 0, so only x decides whether the release hits
        // the icon.
        password.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 1, 0));
        // No transformation method means the text is shown plain.
        assertEquals(shown, password.getTransformationMethod() == null);
        // Index 2 of the relative compound drawables is the end drawable.
        assertEquals(icon, shadowOf(password.getCompoundDrawablesRelative()[2]).getCreatedFromResId());
    }

    @Test
    public void tapOnTheEndIconShowsAndMasksThePassword() {
        float onIcon = password.getRight() - 1;
        // While the field is still empty, a release on the icon leaves it masked.
        releaseOnPasswordAt(onIcon, false, R.drawable.icon_show_password);
        password.setText("secret");
        // A release near the left edge misses the icon and changes nothing.
        releaseOnPasswordAt(password.getLeft() + 1, false, R.drawable.icon_show_password);
        releaseOnPasswordAt(onIcon, true, R.drawable.icon_hide_password);
        releaseOnPasswordAt(onIcon, false, R.drawable.icon_show_password);
    }
}

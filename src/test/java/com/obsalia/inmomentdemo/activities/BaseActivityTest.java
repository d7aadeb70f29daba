/*
 * Robolectric tests of the screen that a successful login opens. They switch sections with the
 * four section buttons, with the navigation drawer and with the toolbar. After each switch,
 * assertSection checks the header label, the fragment in the container, and which button is
 * hidden. JUnit builds a fresh instance for every test, so each test runs the login flow again
 * through LoginActivityTest.logIn and gets a new activity. tap and tapMenuItem drive the drawer's
 * animation by hand, and the last test checks the intent that logging out starts.
 */
package com.obsalia.inmomentdemo.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import com.google.android.material.navigation.NavigationView;
import com.obsalia.inmomentdemo.R;
import com.obsalia.inmomentdemo.fragments.AccountsFragment;
import com.obsalia.inmomentdemo.fragments.PayBillsFragment;
import com.obsalia.inmomentdemo.fragments.TransferFundsFragment;
import java.time.Duration;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    /** Reached from the login screen, as a person does. */
    private final BaseActivity activity = Robolectric.buildActivity(BaseActivity.class,
            LoginActivityTest.logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), "demo", "demo")).setup().get();
    /**
     * Field initializers run in order, so these lookups see the activity built just above.
     */
    private final DrawerLayout drawer = activity.findViewById(R.id.drawerLayout);
    private final NavigationView navigation = activity.findViewById(R.id.navigationView);

    /**
     * This throws if the id is absent or the view is not a TextView.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Exactly hiddenButton among the four section buttons must be GONE and the rest VISIBLE.
     * Idling the main looper first lets pending fragment transactions and posted work finish
     * before anything is read.
     */
    private void assertSection(int label, Class<? extends Fragment> fragment, int hiddenButton) {
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(label), text(R.id.labelTV));
        // Only the class is compared, so a new instance of the same fragment also passes.
        assertEquals(fragment, activity.getSupportFragmentManager().findFragmentById(R.id.fragment).getClass());
        for (int button : new int[] {R.id.transferFunds, R.id.billPay, R.id.accounts, R.id.provideFeedback}) {
            assertEquals(button == hiddenButton ? View.GONE : View.VISIBLE, activity.findViewById(button).getVisibility());
        }
    }

    @Test
    public void accountsComeFirst() {
        assertSection(R.string.accounts, AccountsFragment.class, R.id.accounts);
        // The two HTML parts and the newline that AccountsFragment appends read back as plain text
        // without markup.
        assertEquals("VISA Classic *1234\nBalance", text(R.id.visaClassic));
    }

    /** A short screen, so that the accounts overflow and can be scrolled. */
    @Test
    @Config(qualifiers = "h160dp")
    public void buttonsSwitchSectionsFromTheTop() {
        // With the h160dp qualifier the content overflows, so scrolling to 40 sticks; on a taller
        // screen ScrollView would clamp to 0.
        View scrollView = activity.findViewById(R.id.scrollView);
        scrollView.scrollTo(0, 40);
        assertEquals(40, scrollView.getScrollY());
        activity.findViewById(R.id.transferFunds).performClick();
        // Switching section must bring the scroll back to the top.
        assertEquals(0, scrollView.getScrollY());
        assertSection(R.string.transfer_funds, TransferFundsFragment.class, R.id.transferFunds);
        activity.findViewById(R.id.billPay).performClick();
        assertSection(R.string.pay_bills, PayBillsFragment.class, R.id.billPay);
        activity.findViewById(R.id.accounts).performClick();
        assertSection(R.string.accounts, AccountsFragment.class, R.id.accounts);
        // The feedback button switches no section, so accounts stays shown and its button stays
        // hidden.
        activity.findViewById(R.id.provideFeedback).performClick();
        assertSection(R.string.accounts, AccountsFragment.class, R.id.accounts);
    }

    /** Robolectric draws no frames, so the drawer's slide is run here to its end. */
    private void tap(View view, boolean drawerOpenAfter) {
        view.performClick();
        // Sixty 16 ms frames give about 0.96 s of looper time. computeScroll advances the drawer's
        // slide each frame, and the assertion fails if the slide has not ended.
        for (int frame = 0; frame < 60; frame++) {
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        assertEquals(drawerOpenAfter, drawer.isDrawerOpen(GravityCompat.START));
    }

    private void tapMenuItem(int id, boolean drawerOpenAfter) {
        // Opening without animation puts the drawer in a known open state before the row is
        // searched.
        drawer.openDrawer(GravityCompat.START, false);
        ArrayList<View> titles = new ArrayList<>();
        // The row is found by its title text, and the click goes to the parent of the first match.
        // A missing title makes get(0) throw, and a title shared by two items picks the first.
        navigation.findViewsWithText(titles, navigation.getMenu().findItem(id).getTitle(), View.FIND_VIEWS_WITH_TEXT);
        tap((View) titles.get(0).getParent(), drawerOpenAfter);
    }

    private void selectSection(int item, int label, Class<? extends Fragment> fragment, int hiddenButton) {
        // A section item must close the drawer and also become the checked item.
        tapMenuItem(item, false);
        assertSection(label, fragment, hiddenButton);
        assertEquals(item, navigation.getCheckedItem().getItemId());
    }

    @Test
    public void drawerSwitchesSectionsAndCloses() {
        // The toolbar's second child is tapped, and the drawer must be open afterwards.
        tap(((ViewGroup) activity.findViewById(R.id.toolbar)).getChildAt(1), true);
        selectSection(R.id.action_transfers, R.string.transfer_funds, TransferFundsFragment.class, R.id.transferFunds);
        selectSection(R.id.action_bill_pay, R.string.bill_pay, PayBillsFragment.class, R.id.billPay);
        selectSection(R.id.action_accounts, R.string.accounts, AccountsFragment.class, R.id.accounts);

        // History leaves the drawer open and the checked item unchanged.
        tapMenuItem(R.id.action_history, true);
        assertEquals(R.id.action_accounts, navigation.getCheckedItem().getItemId());
        // The close icon is in the drawer's first header view.
        tap(navigation.getHeaderView(0).findViewById(R.id.closeDrawerIV), false);
    }

    @Test
    public void logOutStartsTheLoginScreenInAFreshTask() {
        tapMenuItem(R.id.action_log_out, false);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        // Masking with these three flags requires each of them to be set, while still allowing
        // other flags.
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(flags, started.getFlags() & flags);
    }
}

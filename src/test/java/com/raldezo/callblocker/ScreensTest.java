/*
 * Walks a user through the three screens that the launcher activity leads to: the country list, a
 * country's whitelist, and the add or edit number screen. Each screen is started through
 * AppStart.open, either from the launch intent or from the intent that the previous screen
 * started. The helpers idle the main looper after every click and before every row lookup, so that
 * work posted to the UI thread, such as list rebinds, has run before any view is read. Most tests
 * grant both permissions before launch, block Albania on the main screen, and open its whitelist.
 * A fresh DBController in setUp checks what each screen wrote.
 */
package com.raldezo.callblocker;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.raldezo.callblocker.pojo.Country;
import com.raldezo.callblocker.pojo.WhiteListPhoneNumber;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each job of the three screens, from the launcher activity on, as a user goes through them. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Albania is position 1 of the alphabetic list, one after Afghanistan at position 0.
     */
    private static final int ALBANIA = 1;
    /**
     * The order matters, because the request is compared element by element against this array.
     */
    private static final String[] PERMISSIONS =
            {Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE};

    private DBController db;

    @Before
    public void setUp() {
        db = new DBController(RuntimeEnvironment.getApplication());
    }

    private Activity startAppGranted() throws Exception {
        // With both permissions granted before launch, the screen builds its list during setup
        // without waiting for a permission callback.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        return AppStart.launch();
    }

    private View row(Activity activity, int listId, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(listId);
        // getChildAt only reaches attached children, so the position is shifted by the first
        // visible one: position 1 with first visible 0 gives child 1. An off-screen position gives
        // null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private void click(View parent, int id) {
        parent.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private ActivityController<?> next(Activity from) throws Exception {
        // getNextStartedActivity removes the intent it returns; if nothing was started it returns
        // null and open fails.
        return AppStart.open(shadowOf(from).getNextStartedActivity());
    }

    /** Blocks Albania on the main screen and opens its whitelist. */
    private ActivityController<?> openAlbaniaWhitelist() throws Exception {
        Activity main = startAppGranted();
        // The first tap blocks Albania and makes its whitelist link visible. The row is looked up
        // again for the second tap because the click may have rebound the list.
        click(row(main, R.id.lvCountryName, ALBANIA), R.id.llCountryName);
        click(row(main, R.id.lvCountryName, ALBANIA), R.id.llWhiteList);
        return next(main);
    }

    private ActivityController<?> seedAndOpen(String... numbers) throws Exception {
        for (String number : numbers) {
            ContentValues cv = new ContentValues();
            cv.put("PhoneNumber", number);
            db.insertWhiteListNumber(cv);
        }
        return openAlbaniaWhitelist();
    }

    @Test
    public void listsAllCountriesOnceBothPermissionsAreGranted() throws Exception {
        Activity main = AppStart.launch();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
        // Until permissions are granted the list has no adapter at all.
        assertNull(((ListView) main.findViewById(R.id.lvCountryName)).getAdapter());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        main.onRequestPermissionsResult(request.requestCode, PERMISSIONS,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The grant callback alone fills the list with all 214 countries.
        assertEquals(214, ((ListView) main.findViewById(R.id.lvCountryName)).getAdapter().getCount());

        Activity granted = startAppGranted();
        ListView list = granted.findViewById(R.id.lvCountryName);
        assertEquals(214, list.getAdapter().getCount());
        View first = row(granted, R.id.lvCountryName, 0);
        assertEquals("Afghanistan", text(first, R.id.tvCountryName));
        // The code text includes its parentheses and the surrounding spaces.
        assertEquals(" (+93) ", text(first, R.id.tvCountryCode));
    }

    @Test
    public void tapBlocksAndTapAgainUnblocks() throws Exception {
        Activity main = startAppGranted();
        View albania = row(main, R.id.lvCountryName, ALBANIA);

        click(albania, R.id.llCountryName);
        assertTrue(db.isCountryBlocked("+355"));
        assertEquals(View.VISIBLE, albania.findViewById(R.id.llWhiteList).getVisibility());
        assertEquals(R.drawable.country_selected,
                shadowOf(albania.findViewById(R.id.vSelected).getBackground()).getCreatedFromResId());

        click(albania, R.id.llCountryName);
        assertFalse(db.isCountryBlocked("+355"));
        // Unblocking hides the link with INVISIBLE, not GONE, so the row keeps its layout.
        assertEquals(View.INVISIBLE, albania.findViewById(R.id.llWhiteList).getVisibility());
        assertEquals(R.drawable.country_normal,
                shadowOf(albania.findViewById(R.id.vSelected).getBackground()).getCreatedFromResId());
    }

    @Test
    public void saveWritesEveryFlagBehindAProgressBar() throws Exception {
        Activity main = startAppGranted();
        click(row(main, R.id.lvCountryName, ALBANIA), R.id.llCountryName);
        // The database loses the flag behind the screen's back; SAVE writes the screen's flags.
        db.getWritableDatabase().execSQL("update COUNTRY set Blocked='N'");
        View progress = main.findViewById(R.id.progressbar);

        main.findViewById(R.id.llSave).performClick();
        // The progress bar is already visible straight after the click, before any background work
        // has finished.
        assertEquals(View.VISIBLE, progress.getVisibility());
        // The save runs off the main thread, so this polls for at most 200 × 50 ms = 10 s and
        // idles the looper each time so the posted UI updates run.
        for (int i = 0; i < 200 && progress.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals("Saved successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(db.isCountryBlocked("+355"));
    }

    @Test
    public void saveWritesEveryFlagWhileTheScreenReloadsItsList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PERMISSIONS);
        ActivityController<?> controller =
                AppStart.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        MainActivity main = (MainActivity) controller.get();
        click(row(main, R.id.lvCountryName, ALBANIA), R.id.llCountryName);
        db.getWritableDatabase().execSQL("update COUNTRY set Blocked='N'");
        // saving opens once the save thread has reached its first row; cleared opens once onResume
        // has started its reload.
        CountDownLatch saving = new CountDownLatch(1);
        CountDownLatch cleared = new CountDownLatch(1);
        // A one-element array lets the anonymous subclass record the save thread from inside its
        // methods.
        Thread[] saver = new Thread[1];
        // The save thread waits after its first row until onResume has cleared the list, and
        // onResume waits for the save to end before it refills the list.
        main.mDBC = new DBController(main) {
            @Override
            public void updateCountryStatus(Country country) {
                // Only the first call records the thread and waits; later rows are written without
                // pausing.
                if (saver[0] == null) {
                    saver[0] = Thread.currentThread();
                    saving.countDown();
                    try {
                        cleared.await();
                    } catch (InterruptedException e) {
                        throw new AssertionError(e);
                    }
                }
                super.updateCountryStatus(country);
            }

            @Override
            public JSONObject getAllCountries() {
                // The latch is released before the join, or the save thread would wait forever for
                // it.
                cleared.countDown();
                try {
                    // The join is limited to 10 000 ms, so a save thread that has stalled delays
                    // the reload without blocking the test for good.
                    saver[0].join(10000);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
                return super.getAllCountries();
            }
        };

        main.findViewById(R.id.llSave).performClick();
        // Without this wait, pause and resume could run before the save has started, and the
        // overlap would never occur.
        assertTrue(saving.await(10, TimeUnit.SECONDS));
        // Pausing and resuming runs onResume, which clears and refills the list while the save
        // thread is still writing.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Saved successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(db.isCountryBlocked("+355"));
    }

    @Test
    public void whitelistOfABlockedCountryStartsEmpty() throws Exception {
        Activity list = (Activity) openAlbaniaWhitelist().get();
        // The whitelist title puts the code before the name, as "(+355) Albania".
        assertEquals("(+355) Albania", text(list.getWindow().getDecorView(), R.id.tvCountryTitle));
        assertEquals(View.VISIBLE, list.findViewById(R.id.tvNoRecord).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.lvPhoneNumberList).getVisibility());
    }

    @Test
    public void addStoresTheTrimmedNumberBehindTheCode() throws Exception {
        ActivityController<?> listController = openAlbaniaWhitelist();
        Activity list = (Activity) listController.get();
        // The first number carries spaces on both sides; the screen trims them before storing it.
        String[] typed = {"  691234567 ", "692222222"};
        for (String number : typed) {
            click(list.getWindow().getDecorView(), R.id.llAddNumber);
            Activity add = (Activity) next(list).get();
            View screen = add.getWindow().getDecorView();
            assertEquals("ADD NUMBER", text(screen, R.id.tvTitle));
            assertEquals("Albania", text(screen, R.id.tvCountryName));
            assertEquals("(+355)", text(screen, R.id.tvCountryCode));
            EditText field = add.findViewById(R.id.etPhoneNumber);
            // Both an empty and an all-space entry are rejected with a toast, and the add screen
            // stays open.
            for (String blank : new String[] {"", "   "}) {
                field.setText(blank);
                click(screen, R.id.llSaveNumber);
                assertEquals("Please enter phone number", ShadowToast.getTextOfLatestToast());
                assertFalse(add.isFinishing());
            }
            field.setText(number);
            click(screen, R.id.llSaveNumber);
            assertTrue(add.isFinishing());
            // Resuming the whitelist screen reloads its rows after each save.
            listController.pause().resume();
        }
        assertEquals(View.VISIBLE, list.findViewById(R.id.lvPhoneNumberList).getVisibility());
        // The stored number is the trimmed input with the country code in front: "  691234567 "
        // becomes "+355691234567".
        assertEquals("+355691234567", text(row(list, R.id.lvPhoneNumberList, 0), R.id.tvPhoneNumber));
        assertEquals("+355692222222", text(row(list, R.id.lvPhoneNumberList, 1), R.id.tvPhoneNumber));
    }

    @Test
    public void editRewritesTheSameRow() throws Exception {
        ActivityController<?> listController = seedAndOpen("+355691234567");
        Activity list = (Activity) listController.get();
        // The row's ID is read before the edit so the test can show that the same row was updated
        // rather than a new one added.
        long id = db.getWhiteListPhoneNumber("+355").get(0).getID();

        click(row(list, R.id.lvPhoneNumberList, 0), R.id.llEdit);
        Activity edit = (Activity) next(list).get();
        assertEquals("EDIT NUMBER", text(edit.getWindow().getDecorView(), R.id.tvTitle));
        EditText field = edit.findViewById(R.id.etPhoneNumber);
        // The edit field shows the number without its country code prefix.
        assertEquals("691234567", field.getText().toString());
        field.setText("699999999");
        click(edit.getWindow().getDecorView(), R.id.llSaveNumber);
        assertTrue(edit.isFinishing());

        ArrayList<WhiteListPhoneNumber> stored = db.getWhiteListPhoneNumber("+355");
        assertEquals(1, stored.size());
        assertEquals(id, stored.get(0).getID());
        assertEquals("+355699999999", stored.get(0).getPhoneNumber());
        // The list shows the new value only after a resume reloads it.
        listController.pause().resume();
        assertEquals("+355699999999", text(row(list, R.id.lvPhoneNumberList, 0), R.id.tvPhoneNumber));
    }

    @Test
    public void deleteAsksThenRemovesOnlyThatRow() throws Exception {
        Activity list = (Activity) seedAndOpen("+355699999999", "+355691111111").get();

        click(row(list, R.id.lvPhoneNumberList, 0), R.id.llDelete);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The confirmation dialog quotes the full stored number of the row that was tapped.
        assertEquals("Do you want to delete this number (+355699999999) ?",
                text(dialog.getWindow().getDecorView(), R.id.tvDeleteText));
        // Cancel closes the dialog and leaves both numbers in place.
        click(dialog.getWindow().getDecorView(), R.id.llCancel);
        assertFalse(dialog.isShowing());
        assertEquals(2, db.getWhiteListPhoneNumber("+355").size());

        click(row(list, R.id.lvPhoneNumberList, 0), R.id.llDelete);
        // Confirming removes only the tapped row; the other Albanian number stays.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.llOk);
        ArrayList<WhiteListPhoneNumber> left = db.getWhiteListPhoneNumber("+355");
        assertEquals(1, left.size());
        assertEquals("+355691111111", left.get(0).getPhoneNumber());
        // The empty-state text stays hidden while at least one number remains.
        assertEquals(View.GONE, list.findViewById(R.id.tvNoRecord).getVisibility());

        click(row(list, R.id.lvPhoneNumberList, 0), R.id.llDelete);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.llOk);
        // After the last number is deleted the dialog has closed, the empty-state text is shown
        // and the list is hidden.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(db.getWhiteListPhoneNumber("+355").isEmpty());
        assertEquals(View.VISIBLE, list.findViewById(R.id.tvNoRecord).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.lvPhoneNumberList).getVisibility());
    }
}

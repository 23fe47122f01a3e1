/*
 * Tests the DBController rules and the PHONE_STATE receiver's decision on the Robolectric
 * application. setUp makes a new DBController for each test. block() finds a country by name in
 * the getAllCountries JSON and writes a Country with only its ID and flag "Y" through
 * updateCountryStatus, and whitelist() inserts a raw PhoneNumber row. The first test registers the
 * receiver's listener by sending broadcasts, then feeds ringing numbers through the shadow
 * telephony manager and sees which ones reach the end-call step. The second checks code lookup,
 * the order of blocked countries and exact whitelist matching.
 */
package com.raldezo.callblocker;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.raldezo.callblocker.pojo.Country;
import com.raldezo.callblocker.pojo.WhiteListPhoneNumber;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The PHONE_STATE receiver's decision, and the database rules that it and the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class CallBlockingTest {
    private Application app;
    private DBController db;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        db = new DBController(app);
    }

    /** Blocks a country the way the main screen does: its row from getAllCountries, flag "Y". */
    private void block(String name) throws Exception {
        // The countries sit under the "COUNTRY" key of the returned object; every row carries ID,
        // CountryName and the other columns.
        JSONArray all = db.getAllCountries().getJSONArray("COUNTRY");
        for (int i = 0; i < all.length(); i++) {
            JSONObject row = all.getJSONObject(i);
            // The loop does not stop at a match, so a name listed twice would have every one of
            // its rows flagged.
            if (row.getString("CountryName").equals(name)) {
                // Only ID and the flag are set, so the update must identify the row by its ID.
                Country country = new Country();
                country.setID(row.getLong("ID"));
                country.setBlocked("Y");
                db.updateCountryStatus(country);
            }
        }
    }

    /** Whitelists a number the way the add screen stores it. */
    private void whitelist(String number) {
        ContentValues cv = new ContentValues();
        // The number is stored exactly as given; nothing is trimmed and no country code is added,
        // so callers pass the full international form.
        cv.put("PhoneNumber", number);
        db.insertWhiteListNumber(cv);
    }

    @Test
    public void ringingCallOfABlockedCodeIsEndedUnlessWhitelisted() throws Exception {
        block("Albania");
        block("Liechtenstein");
        whitelist("+355691234567");
        // Each change of call state sends a broadcast; one listener must serve them all.
        for (int i = 0; i < 2; i++) {
            app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
            // Idling after each broadcast lets the receiver run before the next one is sent.
            shadowOf(Looper.getMainLooper()).idle();
        }
        ShadowTelephonyManager telephony =
                shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));

        // A blocked code that is whitelisted returns normally, so it never reaches the end-call
        // step.
        telephony.setCallState(TelephonyManager.CALL_STATE_RINGING, "+355691234567");
        // +44 is not blocked, so this call also returns without trying to end the call.
        telephony.setCallState(TelephonyManager.CALL_STATE_RINGING, "+447700900123");
        // SDK 35's ITelephony has no endCall(): reaching the end-call step throws this Error.
        NoSuchMethodError ended = assertThrows(NoSuchMethodError.class,
                () -> telephony.setCallState(TelephonyManager.CALL_STATE_RINGING, "+355690000000"));
        assertTrue(ended.getMessage().contains("endCall"));
        // Liechtenstein's +423 is blocked and the number is not whitelisted, so this call reaches
        // the end-call step too.
        assertThrows(NoSuchMethodError.class,
                () -> telephony.setCallState(TelephonyManager.CALL_STATE_RINGING, "+4232345678"));

        telephony.setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "+355690000000");
        assertEquals("Call ending stage ", ShadowToast.getTextOfLatestToast());
        // The count of one shows that none of the ringing calls raised a toast, and that the two
        // broadcasts did not leave two listeners, each adding its own toast for OFFHOOK.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void databaseRulesForCodesAndWhitelist() throws Exception {
        block("Canada");
        // Canada's row is matched through its code "+1" alone.
        assertTrue(db.isCountryBlocked("+1"));
        // Only the codes come back, not the rows.
        assertEquals(Collections.singletonList("+1"), db.getListOfBlockedCountries());

        block("Albania");
        JSONArray blocked = db.getBlockedCountries().getJSONArray("COUNTRY");
        // The order is by name and not by when a country was blocked: Albania comes first although
        // it was blocked after Canada.
        assertEquals(2, blocked.length());
        assertEquals("Albania", blocked.getJSONObject(0).getString("CountryName"));
        assertEquals("Canada", blocked.getJSONObject(1).getString("CountryName"));
        JSONArray all = db.getAllCountries().getJSONArray("COUNTRY");
        // Albania is at index 1 of the full list, and its blocked row has the same JSON shape and
        // values as its row in getAllCountries.
        assertEquals(all.getJSONObject(1).toString(), blocked.getJSONObject(0).toString());

        whitelist("+447700900123");
        whitelist("07700900123");
        // Lookup is by the code prefix, so the local form "07700900123" is left out and only the
        // +44 number is returned.
        ArrayList<WhiteListPhoneNumber> uk = db.getWhiteListPhoneNumber("+44");
        assertEquals(1, uk.size());
        assertEquals("+447700900123", uk.get(0).getPhoneNumber());

        assertTrue(db.isNumberWhiteListed("+447700900123"));
        // Matching is exact: the same digits without the plus, or with one digit more, do not
        // count as whitelisted.
        assertFalse(db.isNumberWhiteListed("447700900123"));
        assertFalse(db.isNumberWhiteListed("+4477009001234"));
    }
}

package com.nd.android.mycontact.common;

import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactoryReset;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The name shown for a user falls back from the nick name to the real name, the user code and the
 * uid; the birthday is the date of birth's month and day.
 */
@RunWith(RobolectricTestRunner.class)
public class UserHelperTest {

    @After
    public void tearDown() {
        AppFactoryReset.reset();
    }

    @Test
    public void displayNameFallsBackInOrder() {
        User user = new User(42);
        assertEquals("42", UserHelper.getUserDisplayName(user));
        user.getOrgExInfo().put("org_user_code", "E042");
        assertEquals("E042", UserHelper.getUserDisplayName(user));
        user.getOrgExInfo().put("real_name", "Zhang San");
        assertEquals("Zhang San", UserHelper.getUserDisplayName(user));
        user.setNickName("zs");
        assertEquals("zs", UserHelper.getUserDisplayName(user));
    }

    @Test
    public void birthdayIsTodaysMonthAndDay() {
        User user = new User(7);
        assertFalse(UserHelper.isBirthdayToday(user));
        Calendar born = Calendar.getInstance();
        born.add(Calendar.YEAR, -30);
        // as the sign-up screen writes it
        user.getOrgExInfo().put("dob", new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(born.getTime()));
        assertTrue(UserHelper.isBirthdayToday(user));
        born.add(Calendar.DAY_OF_MONTH, 1);
        user.getOrgExInfo().put("dob", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(born.getTime()));
        assertFalse(UserHelper.isBirthdayToday(user));
    }
}

package com.seltetix.create.app.v2.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.createappv2.ubk_furniture.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.seltetix.create.app.v2.loyalty.LoyaltyRewardListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppHost;
import stubserver.NewProcess;

/** The user's account: register, e-mail OTP, log in, private modules, profile, passwords, log out. */
@RunWith(NewProcess.class)
public class AccountJobsTest {

    private static final String EMAIL = "weiming.tan@example.com";
    private static final String PASSWORD = "teakwood2024";

    /** The server's user with this e-mail, or null. */
    private static JsonObject user(String email) throws Exception {
        // Reads the server's live data, so a test sees what the app's calls wrote; with duplicate
        // e-mails the first in array order is returned.
        for (JsonElement user : AppHost.server().data().getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("email").getAsString().equals(email)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    /** Waits for the message dialog, taps its OK and gives back its message. */
    private static String answer() {
        // Fails the test when no message dialog shows within waitFor's ten seconds.
        assertTrue(AppHost.waitFor(AppHost::messageShown));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = shadowOf(dialog).getMessage().toString();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets whatever the OK sets off, such as closing or changing screens, finish before
        // the caller's next check.
        AppHost.idle();
        return message;
    }

    private static void type(Activity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    /** The Settings module, opened from the screen the user sees. */
    private static Activity settings(Activity from) {
        return AppHost.openModule(from, "setting");
    }

    /** The login screen, from Settings. */
    private static Activity loginFromSettings() throws Exception {
        Activity settings = settings(AppHost.start());
        settings.findViewById(R.id.login_text_view).performClick();
        // follow gives back the screen that tapping the login line started, set up on top of
        // Settings.
        return AppHost.follow(settings);
    }

    /** Logs in from Settings and opens Settings again. */
    private static Activity settingsLoggedIn() throws Exception {
        Activity login = loginFromSettings();
        AppHost.logIn(login, EMAIL, PASSWORD);
        // A successful login finishes the login screen; waiting for that lets the screen under it
        // become the top one before Settings is opened from it.
        AppHost.waitFor(login::isFinishing);
        return settings(AppHost.top());
    }

    private static void switchEmailVerificationOn() throws Exception {
        // Sets email_verification to "1" in the server's app_config; both tests that use it call
        // it before AppHost.start, so the app runs with the server already answering with it on.
        AppHost.server().data().getAsJsonObject("home").getAsJsonObject("app_config").addProperty("email_verification", "1");
    }

    @Test
    public void register() throws Exception {
        Activity login = loginFromSettings();
        login.findViewById(R.id.register_button).performClick();
        Activity registration = AppHost.follow(login);
        type(registration, R.id.contact_number_edit_text, "+65 9000 1111");
        type(registration, R.id.email_edit_text, "mei.lin@example.com");
        type(registration, R.id.user_password_edit_text, "walnut-table");
        type(registration, R.id.user_repassword_edit_text, "walnut-table");
        ((CheckBox) registration.findViewById(R.id.checkPrivacy)).setChecked(true);
        // The name field is still empty: the screen puts an error on it and no user is created, as
        // the null lookup checks.
        registration.findViewById(R.id.register_button).performClick();
        assertEquals(registration.getString(R.string.usernameRequired),
                ((EditText) registration.findViewById(R.id.user_name_edit_text)).getError().toString());
        assertNull(user("mei.lin@example.com"));

        type(registration, R.id.user_name_edit_text, "Lim Mei Lin");
        type(registration, R.id.email_edit_text, EMAIL);
        // An e-mail that is already registered: the refusal shows as the app's error_message
        // string and the button is enabled again for another try.
        registration.findViewById(R.id.register_button).performClick();
        assertEquals(registration.getString(R.string.error_message), answer());
        assertTrue(registration.findViewById(R.id.register_button).isEnabled());

        type(registration, R.id.email_edit_text, "mei.lin@example.com");
        registration.findViewById(R.id.register_button).performClick();
        assertEquals("You have registered successfully", answer());
        // back on the login screen, which logs the new user in
        assertTrue(AppHost.waitFor(() -> "Logged in successfully".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("Lim Mei Lin", user("mei.lin@example.com").get("name").getAsString());
    }

    @Test
    public void verifyTheEmailWithTheOtp() throws Exception {
        switchEmailVerificationOn();
        Activity login = loginFromSettings();
        // With verification on, logging in this user leads to the OTP screen, which follow picks
        // up.
        AppHost.logIn(login, "rajesh.kumar@example.com", "oakdresser123");
        Activity verification = AppHost.follow(login);
        // A wrong code: the screen stays open and only shows a toast.
        type(verification, R.id.etOtp, "0000");
        verification.findViewById(R.id.btnSubmit).performClick();
        // waitFor returns false on timeout instead of failing, so the next line asserts the toast
        // itself.
        AppHost.waitFor(() -> "The OTP is not valid".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("The OTP is not valid", ShadowToast.getTextOfLatestToast());

        type(verification, R.id.etOtp, user("rajesh.kumar@example.com").get("otp").getAsString()); // the code in the user's mail
        verification.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Your email has been verified", answer());
        assertTrue(verification.isFinishing());
        // otp_status "1" in the server's record is the verified mark.
        assertEquals("1", user("rajesh.kumar@example.com").get("otp_status").getAsString());
    }

    @Test
    public void logIn() throws Exception {
        Activity login = loginFromSettings();
        type(login, R.id.user_name_edit_text, EMAIL);
        type(login, R.id.password_edit_text, "teakwood2023");
        login.findViewById(R.id.login_button).performClick();
        // A close but wrong password is refused with a message dialog, and the login screen stays
        // for the retry below.
        assertEquals("Invalid email or password", answer());

        AppHost.logIn(login, EMAIL, PASSWORD);
        AppHost.waitFor(login::isFinishing);
        assertTrue(login.isFinishing());
        // Settings opened afresh from the top screen shows the logged-in state: Logout in place of
        // Login, and a My profile line.
        Activity settings = settings(AppHost.top());
        assertEquals("Logout", ((TextView) settings.findViewById(R.id.login_text_view)).getText().toString());
        assertTrue(AppHost.visibleTexts(settings).contains("My profile"));
    }

    @Test
    public void aWrongPasswordWithEmailVerificationOnIsInvalid() throws Exception {
        // With verification on, a wrong password still gets the plain refusal.
        switchEmailVerificationOn();
        Activity login = loginFromSettings();
        type(login, R.id.user_name_edit_text, EMAIL);
        type(login, R.id.password_edit_text, "teakwood2023");
        login.findViewById(R.id.login_button).performClick();
        assertEquals("Invalid email or password", answer());
    }

    @Test
    public void aPrivateModuleOpensAfterLogin() throws Exception {
        // rewards needs a login: opening it shows LoginActivity first, and after the login the app
        // goes on to the rewards list and finishes the login screen.
        Activity login = AppHost.openModule(AppHost.start(), "rewards");
        assertEquals(LoginActivity.class, login.getClass());
        AppHost.logIn(login, EMAIL, PASSWORD);
        Activity rewards = AppHost.follow(login);
        assertNotNull(rewards);
        assertEquals(LoyaltyRewardListActivity.class, rewards.getClass());
        assertTrue(login.isFinishing());
    }

    @Test
    public void editTheProfile() throws Exception {
        Activity settings = settingsLoggedIn();
        settings.findViewById(R.id.profile_text_view).performClick();
        Activity profile = AppHost.follow(settings);
        EditText name = profile.findViewById(R.id.profile_name_edit_text);
        // The profile fields are filled after the screen opens, so the test waits for the name
        // before checking it.
        AppHost.waitFor(() -> name.getText().length() > 0);
        assertEquals("Tan Wei Ming", name.getText().toString());

        profile.findViewById(R.id.profile_submit_button).performClick();
        type(profile, R.id.profile_name_edit_text, "Tan Wei Ming Jason");
        type(profile, R.id.profile_contact_edit_text, "+65 9888 7777");
        profile.findViewById(R.id.profile_submit_button).performClick();
        assertEquals("Your profile has been updated", answer());
        assertEquals("Tan Wei Ming Jason", user(EMAIL).get("name").getAsString());
        assertEquals("+65 9888 7777", user(EMAIL).get("contact_number").getAsString());

        // A third submit with the saved values; the name field keeps the new name.
        profile.findViewById(R.id.profile_submit_button).performClick();
        assertEquals("Tan Wei Ming Jason", name.getText().toString());
    }

    @Test
    public void forgotAndChangeThePassword() throws Exception {
        Activity login = loginFromSettings();
        login.findViewById(R.id.fogot_password_button).performClick();
        Activity forgot = AppHost.follow(login);
        type(forgot, R.id.forgot_email_edit_text, EMAIL);
        forgot.findViewById(R.id.forgot_password_button).performClick();
        // the confirmation stays on the forgot-password screen until its OK, which goes back to the login screen
        assertTrue(AppHost.waitFor(AppHost::messageShown));
        assertFalse(forgot.isFinishing());
        assertEquals("A new password has been sent to " + EMAIL, answer());
        assertSame(login, AppHost.top());
        String mailed = user(EMAIL).get("password").getAsString(); // the password in the user's mail
        // The server replaced the password, so the old one no longer matches.
        assertFalse(mailed.equals(PASSWORD));

        AppHost.logIn(login, EMAIL, mailed);
        AppHost.waitFor(login::isFinishing);
        Activity settings = settings(AppHost.top());
        settings.findViewById(R.id.change_password_text_view).performClick();
        Activity change = AppHost.follow(settings);
        type(change, R.id.old_password_edit_text, mailed);
        type(change, R.id.new_password_edit_text, "mahogany2025");
        type(change, R.id.confirm_password_edit_text, "mahogany2025");
        change.findViewById(R.id.change_password_button).performClick();
        assertEquals("Your password has been changed", answer());
        // The server's record now holds the new password as typed.
        assertEquals("mahogany2025", user(EMAIL).get("password").getAsString());
    }

    @Test
    public void logOut() throws Exception {
        Activity settings = settingsLoggedIn();
        // With a user logged in the same line logs out; the app then starts Settings again, which
        // shows Login and no My profile line.
        settings.findViewById(R.id.login_text_view).performClick();
        Activity after = AppHost.follow(settings);
        assertEquals(SettingsActivity.class, after.getClass());
        assertEquals("Login", ((TextView) after.findViewById(R.id.login_text_view)).getText().toString());
        assertFalse(AppHost.visibleTexts(after).contains("My profile"));
    }
}

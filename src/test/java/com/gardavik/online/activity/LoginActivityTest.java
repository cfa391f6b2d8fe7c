/*
 * Drives LoginActivity in Robolectric through its sign-in paths: code login with and without an
 * inviter, the checks made before a code login, password login, resetting a forgotten password,
 * the masked local-number page and the agreement link. Helpers build the activity, find views on
 * whichever fragment page is visible, ask for a code and read it back from the test server, then
 * fill in and submit the form. Tests check toasts, whether the activity is finishing,
 * UserManager's logged-in user and the server's account records. Server answers arrive later, so
 * steps that depend on them go through waitFor instead of asserting at once.
 */
package com.gardavik.online.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.gardavik.online.AppTestBase;
import com.gardavik.online.R;
import com.gardavik.online.activity.settings.BannerDetailActivity;
import com.gardavik.online.constants.AgreeOn;
import com.gardavik.ui.widget.PasswordView;
import com.gardavik.ui.widget.VerificationCodeView;
import com.gardavik.user.login.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Sign-in jobs through LoginActivity and its fragments, against the backend stand-in.
 */
public class LoginActivityTest extends AppTestBase {

    /**
     * A negative type passes a null intent, so Robolectric supplies its default intent and the
     * activity gets no "key.type" extra; any other type is sent as that extra.
     */
    private LoginActivity open(int type) {
        Intent intent = new Intent().putExtra("key.type", type);
        return Robolectric.buildActivity(LoginActivity.class, type < 0 ? null : intent).setup().get();
    }

    /** A view of the page that shows now (the hidden pages hold the same ids). */
    @SuppressWarnings("unchecked")
    private static <V extends View> V view(LoginActivity activity, int id) {
        // Runs the pending main-looper tasks first, so fragment changes from an earlier click,
        // such as switching to the password page, are applied before the search.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns from the first fragment that is not hidden and has a view; the pages share ids,
        // so a search on the activity itself could find a hidden page's view.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden() && fragment.getView() != null) {
                return (V) fragment.getView().findViewById(id);
            }
        }
        // Reached when every fragment is hidden or has no view yet.
        throw new AssertionError("no page shows");
    }

    /**
     * Types the phone, taps the get-code button and returns the code that the test server recorded
     * for that phone.
     */
    private String requestCode(LoginActivity activity, String phone) {
        ((EditText) view(activity, R.id.et_mobile)).setText(phone);
        VerificationCodeView codeView = view(activity, R.id.verification_code_view);
        // Clears the recorded toasts, so a toast left by an earlier request in the same test
        // cannot end the wait below.
        ShadowToast.reset();
        codeView.getGainVerification().performClick();
        // the app has the answer when it says so (a later answer would hide the login's toast)
        waitFor(() -> ShadowToast.showedToast("验证码已发送"));
        // Read only after the app's toast, so the server has already stored the code.
        return server.lastCode(phone);
    }

    /**
     * Signs in on a new activity with a code and an invite string (empty for none), ticks the
     * agreement and returns the logged-in user's id.
     */
    private String loginByCode(String phone, String invite) {
        LoginActivity activity = open(-1);
        String code = requestCode(activity, phone);
        ((VerificationCodeView) view(activity, R.id.verification_code_view)).getVerificationCode().setText(code);
        ((EditText) view(activity, R.id.et_invite)).setText(invite);
        ((CheckBox) view(activity, R.id.cb_login)).setChecked(true);
        view(activity, R.id.bt_login).performClick();
        // Finishing marks a completed login; the toast and UserManager are checked only after
        // that.
        waitFor(activity::isFinishing);
        assertEquals("Login success", ShadowToast.getTextOfLatestToast());
        assertTrue(UserManager.getInstance().isLogin());
        return UserManager.getInstance().getUser().getUserId();
    }

    /**
     * Switches to the password page first; each view lookup runs the looper, so the fields found
     * belong to the page now shown. It only submits, and callers wait for the outcome themselves.
     */
    private void loginByPassword(LoginActivity activity, String phone, String password) {
        view(activity, R.id.tv_use_password).performClick();
        ((EditText) view(activity, R.id.et_mobile)).setText(phone);
        ((PasswordView) view(activity, R.id.password_view)).getPassword().setText(password);
        ((CheckBox) view(activity, R.id.cb_login)).setChecked(true);
        view(activity, R.id.bt_login).performClick();
    }

    @Test
    public void registersAndLogsInAgainWithSmsCode() {
        // The first phone registers with no inviter, and its id then serves as the invite code for
        // the second phone.
        String inviter = loginByCode("13800000001", "");
        String friend = loginByCode("13800000002", inviter);
        // The server linked the new account to its inviter.
        assertEquals(inviter, server.accounts.byId(friend).inviterId);
        assertNotEquals(inviter, friend);
        // A second code login with the same phone and no invite returns the same id, so the
        // existing account is reused.
        assertEquals(friend, loginByCode("13800000002", ""));
    }

    @Test
    public void refusesBadPhoneUntickedAgreementAndWrongCode() {
        LoginActivity activity = open(-1);
        ((EditText) view(activity, R.id.et_mobile)).setText("1380000");
        VerificationCodeView codeView = view(activity, R.id.verification_code_view);
        // With only seven digits typed, the get-code button stays disabled.
        assertFalse(codeView.getGainVerification().isEnabled());

        // requestCode types a valid number over the short one.
        String code = requestCode(activity, "13800000003");
        // Uses whichever of the two six-digit strings differs from the real code, so the code
        // entered is always wrong.
        codeView.getVerificationCode().setText(code.equals("000000") ? "111111" : "000000");
        // The button is enabled even with the agreement unticked, but tapping it only shows the
        // privacy-policy toast.
        assertTrue(view(activity, R.id.bt_login).isEnabled());
        view(activity, R.id.bt_login).performClick();
        assertEquals("Please check and read the privacy policy", ShadowToast.getTextOfLatestToast());

        ((CheckBox) view(activity, R.id.cb_login)).setChecked(true);
        view(activity, R.id.bt_login).performClick();
        // Once the box is ticked, the wrong code reaches the server, its refusal shows as a toast
        // and the activity stays open.
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void logsInWithPasswordAndRefusesAWrongOne() {
        // Creates the account through a code login, then sets a password directly on the server's
        // record.
        String userId = loginByCode("13800000004", "");
        server.accounts.byId(userId).password = "abc123";

        LoginActivity activity = open(-1);
        // One character off: the login is refused and no user is stored.
        loginByPassword(activity, "13800000004", "abc124");
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserManager.getInstance().isLogin());

        // Retrying on the same activity with the right password signs in to the same account.
        loginByPassword(activity, "13800000004", "abc123");
        waitFor(activity::isFinishing);
        assertEquals(userId, UserManager.getInstance().getUser().getUserId());
    }

    @Test
    public void setsANewPasswordAfterForgettingIt() {
        // The first account's id is kept for comparison after the reset.
        String userId = loginByCode("13800000005", "");
        loginByCode("13800000006", ""); // the phone holds another account's sign-in
        LoginActivity activity = open(-1);
        view(activity, R.id.tv_use_password).performClick();
        // From the password page, the forgot-password link leads to the step where a code is
        // checked.
        view(activity, R.id.tv_forget_password).performClick();
        ((EditText) view(activity, R.id.et_mobile)).setText("13800000005");
        VerificationCodeView codeView = view(activity, R.id.verification_code_view);
        codeView.getGainVerification().performClick();
        // Waits on the server's record of the code rather than on a toast.
        waitFor(() -> server.lastCode("13800000005") != null);
        codeView.getVerificationCode().setText(server.lastCode("13800000005"));
        // The next step shows two new-password fields, both given the same value.
        view(activity, R.id.bt_next_step).performClick();

        ((PasswordView) view(activity, R.id.password_view01)).getPassword().setText("new123");
        ((PasswordView) view(activity, R.id.password_view02)).getPassword().setText("new123");
        view(activity, R.id.bt_confirm).performClick();
        waitFor(activity::isFinishing);
        // Checked only once the activity is finishing, so the latest toast comes from the reset.
        assertEquals("密码设置成功", ShadowToast.getTextOfLatestToast());

        // A new activity signs in with the new password to the first account, not to the one
        // logged in last.
        LoginActivity again = open(-1);
        loginByPassword(again, "13800000005", "new123");
        waitFor(again::isFinishing);
        assertEquals(userId, UserManager.getInstance().getUser().getUserId());
    }

    @Test
    public void localNumberPageShowsTheMaskedNumber() {
        // TYPE_LOCAL_LOGIN goes in as the "key.type" extra; the page shows the number with its
        // middle four digits masked.
        LoginActivity activity = open(LoginActivity.TYPE_LOCAL_LOGIN);
        assertEquals("130****0000", ((TextView) view(activity, R.id.tv_local_mobile)).getText().toString());
    }

    @Test
    public void agreementLinkOpensItsPage() {
        LoginActivity activity = open(-1);
        TextView protocol = view(activity, R.id.tv_protocol);
        Spanned text = (Spanned) protocol.getText();
        // Fires the first clickable span in the protocol text directly, as a tap on the link
        // would.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(protocol);

        Intent next = shadowOf(activity).getNextStartedActivity();
        // Builds the started page from its intent and checks that its web view loaded the
        // agreement's URL.
        BannerDetailActivity page = Robolectric.buildActivity(BannerDetailActivity.class, next).setup().get();
        assertEquals(AgreeOn.AGREE_ABOUT_PROTOCOL.getUrl(), shadowOf(page.mAgentWeb.getWebCreator().getWebView()).getLastLoadedUrl());
    }
}

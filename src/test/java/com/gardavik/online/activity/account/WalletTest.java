/*
 * Tests the wallet screens in Robolectric against the test server: the balances, a withdrawal and
 * its fee, the refusal of amounts over the balance, managing receiving accounts, and adding a bank
 * card with its region. Helpers use the app's own APIs through OkHttpUtil to log in and add
 * accounts, then write balances straight into the server's member record, so that each screen
 * starts from known data. Tests then drive the screens and check both the text they show and the
 * withdrawals and accounts that the server stored.
 */
package com.gardavik.online.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.base.base.NetParams;
import com.gardavik.base.base.UI;
import com.gardavik.base.net.HttpResult;
import com.gardavik.base.net.OkHttpUtil;
import com.gardavik.base.net.ResponeThrowable;
import com.gardavik.base.utils.DistrictHelper;
import com.gardavik.online.AppTestBase;
import com.gardavik.online.R;
import com.gardavik.online.constants.CardApi;
import com.gardavik.online.constants.LoginApi;
import com.gardavik.online.model.account.WithAccountEntity;
import com.gardavik.ui.widget.LoadingView;
import com.gardavik.user.login.User;
import com.gardavik.user.login.UserManager;
import com.trello.rxlifecycle2.LifecycleProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;
import stubserver.Accounts;

/**
 * Wallet jobs through the account, withdraw, card and history screens, against the backend stand-in.
 */
public class WalletTest extends AppTestBase {

    /** Sends a request through the app's network layer and waits for its answer. */
    static <T> Object call(Observable<HttpResult<T>> request) {
        // Holds whichever callback fires: the object on success, the ResponeThrowable on failure,
        // or the message when a login is needed, so callers cast it to the type they expect.
        AtomicReference<Object> answer = new AtomicReference<>();
        OkHttpUtil.request(request, new UI<T>() {
            public LifecycleProvider getLifecycleProvider() {
                return null;
            }

            public void onSuccess(T object) {
                answer.set(object);
            }

            public void onFail(ResponeThrowable e) {
                answer.set(e);
            }

            public void onGotoLogin(String msg) {
                answer.set(msg);
            }
        });
        // Returns once one of the callbacks has set an answer.
        waitFor(() -> answer.get() != null);
        return answer.get();
    }

    /** Registers and logs in the phone's user, with the balances given. */
    static Accounts.Member login(String phone, double balance, double frozen) {
        // Sends a code, reads it from the server and logs in with it, as the login screen would
        // but without any UI.
        LoginApi api = OkHttpUtil.createService(LoginApi.class);
        call(api.onSendCode(phone, "1"));
        User user = (User) call(api.onLoginByCode(phone, server.lastCode(phone), ""));
        // Marks the user as logged in in UserManager.
        UserManager.getInstance().login(user);
        Accounts.Member member = server.accounts.byId(user.getUserId());
        member.balance = balance;
        member.frozen = frozen;
        // The total is kept equal to balance plus frozen; for example, 520.5 and 30 give 550.5.
        member.amount = balance + frozen;
        return member;
    }

    /** Adds a receiving account through the app's card API; the holder is 张三. */
    static WithAccountEntity addAccount(String type, String bank, String number, String isDefault) {
        // The default flag is passed on exactly as given, and every test here passes "0".
        NetParams params = NetParams.crete().add("type", type).add("account", number)
                .add("accountName", "张三").add("bankName", bank).add("is_Default", isDefault);
        Object added = call(OkHttpUtil.createService(CardApi.class).addWithdrawAccount(params));
        // The answer is cast to the add result, so a failure answer ends the test at the cast.
        return ((WithAccountEntity.AdapterAddEntity) added).getEntity();
    }

    /** Taps the confirm button of the dialog that the screen shows. */
    static void confirm(FragmentActivity activity) {
        // The screen's confirm dialog is a DialogFragment added under the tag TDialog.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("TDialog");
        click(dialog.requireView().findViewById(R.id.tv_right));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void accountCentreShowsTheBalances() {
        login("13700000001", 520.5, 30);
        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class).setup().get();
        // The balance shows with two decimals; the sum is balance plus frozen, 520.50 + 30.00 =
        // 550.50.
        waitFor(() -> text(activity, R.id.tv_price).equals("520.50"));
        assertEquals("550.50", text(activity, R.id.tv_sum_price));
        assertEquals("30.00", text(activity, R.id.tv_freeze_price));

        // Both links only start their screens, which is checked through the started intents.
        click(activity.findViewById(R.id.tv_withdraw));
        assertEquals(WithdrawActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(activity.findViewById(R.id.rl_account_manager));
        assertEquals(CardManagerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withdrawsToTheDefaultCardWithTheFeeShown() {
        Accounts.Member member = login("13700000002", 500, 0);
        addAccount("1", "招商银行", "6225880011112222", "0");
        WithdrawActivity activity = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        // The only account, added with a default flag of 0, still shows on the withdraw screen,
        // masked to its last four digits.
        waitFor(() -> text(activity, R.id.tv_account).equals("**** 2222"));
        assertEquals("招商银行(张三)", text(activity, R.id.tv_account_type));

        EditText price = activity.findViewById(R.id.et_withdraw_price);
        // A hint that contains the balance shows that the screen has loaded it.
        waitFor(() -> String.valueOf(price.getHint()).contains("500.00"));
        price.setText("100");
        // The fee is 1%, so 100 leaves 99.00 to be received.
        waitFor(() -> text(activity, R.id.tv_account_price).equals("99.00"));
        // an amount typed and then cleared is not withdrawn
        price.setText("");
        click(activity.findViewById(R.id.tv_withdraw));
        assertEquals("Please enter the withdrawal amount", ShadowToast.getTextOfLatestToast());
        // Nothing was sent to the server.
        assertEquals(0, server.wallet.withdrawals(member.userId()).size());

        price.setText("100");
        waitFor(() -> text(activity, R.id.tv_account_price).equals("99.00"));
        assertEquals("1.00", text(activity, R.id.tv_commission_price));
        click(activity.findViewById(R.id.tv_withdraw));
        // Confirming the dialog sends the request.
        confirm(activity);
        waitFor(activity::isFinishing);
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        // The server took 100 off the 500 balance.
        assertEquals(400, member.balance, 0);
        assertEquals(1, server.wallet.withdrawals(member.userId()).size());
    }

    @Test
    public void feeIsOnePercentRoundedToTheCent() {
        login("13700000003", 500, 0);
        WithdrawActivity activity = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        EditText price = activity.findViewById(R.id.et_withdraw_price);
        waitFor(() -> String.valueOf(price.getHint()).contains("500.00"));
        price.setText("12.34");
        // 12.34 × 1% = 0.1234, shown as 0.12, which leaves 12.22.
        waitFor(() -> text(activity, R.id.tv_account_price).equals("12.22"));
        assertEquals("0.12", text(activity, R.id.tv_commission_price));
        price.setText("0.5");
        // 0.5 × 1% = 0.005, shown as a fee of 0.01 with 0.49 received, so half a cent is rounded
        // up.
        waitFor(() -> text(activity, R.id.tv_account_price).equals("0.49"));
        assertEquals("0.01", text(activity, R.id.tv_commission_price));
        price.setText("");
        // An empty entry shows 0 without decimals.
        assertEquals("0", text(activity, R.id.tv_account_price));
    }

    @Test
    public void refusesAnAmountOverTheBalance() {
        Accounts.Member member = login("13700000004", 500, 0);
        addAccount("1", "招商银行", "6225880011113333", "0");
        WithdrawActivity activity = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        EditText price = activity.findViewById(R.id.et_withdraw_price);
        waitFor(() -> String.valueOf(price.getHint()).contains("500.00"));
        // The screen cuts the entry to the balance it knows.
        price.setText("600");
        // 600 is replaced by the balance the screen knows, printed as the double 500.0.
        assertEquals("500.0", price.getText().toString());

        // The balance went down elsewhere since the screen loaded: the stand-in refuses.
        member.balance = 50;
        price.setText("100");
        waitFor(() -> text(activity, R.id.tv_account).equals("**** 3333"));
        click(activity.findViewById(R.id.tv_withdraw));
        confirm(activity);
        waitFor(() -> "超出可提现余额".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // The refused request leaves the balance unchanged.
        assertEquals(50, member.balance, 0);
    }

    @Test
    public void managesReceivingAccountsAndPicksOneForAWithdrawal() {
        Accounts.Member member = login("13700000005", 300, 0);
        // Two bank cards and one type-2 account; the first card is the one shown.
        addAccount("1", "工商银行", "6222020000001111", "0");
        WithAccountEntity second = addAccount("1", "建设银行", "6217000000002222", "0");
        addAccount("2", "", "pay@example.com", "0");
        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        waitFor(() -> text(withdraw, R.id.tv_account).equals("**** 1111"));
        click(withdraw.findViewById(R.id.rl_account_manager));
        // The manager is opened for a result; the same intent builds it and later receives its
        // answer.
        Intent pick = shadowOf(withdraw).getNextStartedActivity();
        CardManagerActivity cards = Robolectric.buildActivity(CardManagerActivity.class, pick).setup().get();
        RecyclerView list = cards.findViewById(R.id.rv_card);
        waitFor(() -> list.getChildCount() == 3);
        assertEquals("Alipay account", ((TextView) list.getChildAt(2).findViewById(R.id.tv_name)).getText().toString());

        // Row 0 is the default account, so it cannot be deleted.
        click(list.getChildAt(0).findViewById(R.id.ll_del));
        assertEquals("Default collection account number cannot be deleted", ShadowToast.getTextOfLatestToast());
        // Ticking row 1 makes the server mark the second account as default and the first as not
        // default.
        click(list.getChildAt(1).findViewById(R.id.ll_check));
        List<Map<String, Object>> stored = server.wallet.accounts(member.userId());
        waitFor(() -> stored.get(1).get("isDefault").equals(1));
        assertEquals(0, stored.get(0).get("isDefault"));
        assertFalse(list.getChildAt(0).findViewById(R.id.tv_check).isSelected());

        // Once it is no longer the default, row 0 can be deleted after the dialog is confirmed.
        click(list.getChildAt(0).findViewById(R.id.ll_del));
        confirm(cards);
        waitFor(() -> stored.size() == 2 && list.getChildCount() == 2);
        // After the delete, row 1 is the type-2 account, which cannot be picked for a withdrawal,
        // while row 0, the second card, is returned as the result.
        click(list.getChildAt(1));
        assertEquals("Only bank card withdrawal method is supported", ShadowToast.getTextOfLatestToast());
        click(list.getChildAt(0));
        assertTrue(cards.isFinishing());
        // Hands the manager's result back to the withdraw screen, which then shows the chosen
        // card.
        shadowOf(withdraw).receiveResult(pick, Activity.RESULT_OK, shadowOf(cards).getResultIntent());
        assertEquals("**** 2222", text(withdraw, R.id.tv_account));
        assertEquals(second.getId(), ((WithAccountEntity) shadowOf(cards).getResultIntent()
                .getSerializableExtra(CardManagerActivity.KEY_FORRESULT_DATA)).getId());
    }

    @Test
    public void addsABankCardWithItsRegion() {
        Accounts.Member member = login("13700000006", 0, 0);
        Activity activity = Robolectric.buildActivity(CardManagerActivity.class).setup().get();
        LoadingView loading = activity.findViewById(R.id.loading_view);
        // With no accounts yet, the list shows its empty view.
        waitFor(() -> loading.findViewById(R.id.tv_load_empty) != null
                && loading.findViewById(R.id.tv_load_empty).getVisibility() == View.VISIBLE);
        click(activity.findViewById(R.id.tv_add_card));
        Intent add = shadowOf(activity).getNextStartedActivity();
        AddCardActivity page = Robolectric.buildActivity(AddCardActivity.class, add).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The second tab only shows a toast.
        click(page.findViewById(R.id.rl_tab02));
        assertEquals("Temporarily unavailable.", ShadowToast.getTextOfLatestToast());

        ((EditText) page.findViewById(R.id.et_bank_name)).setText("中国银行");
        ((EditText) page.findViewById(R.id.et_bank_people)).setText("李四");
        ((EditText) page.findViewById(R.id.et_bank_number)).setText("6216610000004444");
        ((EditText) page.findViewById(R.id.et_bank_address)).setText("朝阳支行");
        View submit = page.findViewById(R.id.tv_confirm_submit);
        // Submit stays disabled until a region is picked.
        assertFalse(submit.isEnabled());
        // The region picker needs the district data to be loaded first.
        waitFor(DistrictHelper.getInstance()::isInited);
        click(page.findViewById(R.id.tv_bank_address));
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.picker_options3)).setValue(1);
        click(picker.findViewById(R.id.picker_submit));
        assertEquals("朝阳区", text(page, R.id.tv_bank_address));

        click(submit);
        waitFor(page::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> stored = server.wallet.accounts(member.userId()).get(0);
        assertEquals("北京市朝阳区", stored.get("location"));
        // The first account stored is the default.
        assertEquals(1, stored.get("isDefault"));
        // Returning the result makes the manager reload its list.
        shadowOf(activity).receiveResult(add, Activity.RESULT_OK, shadowOf(page).getResultIntent());
        RecyclerView list = activity.findViewById(R.id.rv_card);
        waitFor(() -> list.getChildCount() == 1);
        // The card shows its first and last four digits with the middle masked.
        assertEquals("6216 **** 4444", ((TextView) list.getChildAt(0).findViewById(R.id.tv_account)).getText().toString());
    }
}

/*
 * Tests the account balance screens and bank card binding with a logged-in app and a cleared
 * request log. The account screen shows both balances and opens the transfer with balanceType 1.
 * The transfer screen must have both the balance and the bound card before 提现 is tapped. Two
 * confirmations then lead to the transfer request and RESULT_OK. Binding a card needs a bank
 * chosen through the bank list, whose result is handed back with receiveResult, and a card number
 * that the screen accepts.
 */
package com.fentetro.laio.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.testing.App;
import com.fentetro.laio.testing.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Account balances (9313), withdrawal (9282, 9319), binding a bank card (9283, 9281). */
@RunWith(RobolectricTestRunner.class)
public class BankCardAndWithdrawalTest {

    @Before
    public void setUp() throws Exception {
        App.startLoggedIn();
        Screens.clearSent();
    }

    @Test
    public void accountScreenShowsBalancesAndOpensTheTransfer() {
        AccountManagerActivity activity = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
        TextView balance = activity.findViewById(R.id.txtAccountBalance);
        assertTrue(Backend.idleUntil(() -> balance.getText().toString().contains("120.5")));
        // Only the main balance is awaited, and the Alipay balance is read right after it.
        assertTrue(((TextView) activity.findViewById(R.id.txtAccountAliPayBalance)).getText().toString().contains("80.0"));

        activity.findViewById(R.id.btnAccountAliPayOut).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BalanceOutActivityNew.class.getName(), next.getComponent().getClassName());
        // The Alipay transfer button opens the transfer screen with balanceType 1. The default 0
        // would show that the extra is missing.
        assertEquals(1, next.getIntExtra("balanceType", 0));
    }

    @Test
    public void balanceIsWithdrawnToTheBoundCard() throws Exception {
        BalanceOutActivityNew activity = Robolectric.buildActivity(BalanceOutActivityNew.class).setup().get();
        TextView balance = activity.findViewById(R.id.ed_balance);
        assertTrue(Backend.idleUntil(() -> "120.5".equals(balance.getText().toString())));
        // The bound card (9282) must have arrived before 提现 is tapped.
        assertTrue(Backend.idleUntil(() -> ReflectionHelpers.getField(activity, "bankCardInfo") != null));

        activity.findViewById(R.id.btn_Out).performClick();
        // The confirm prompt quotes the full balance as the amount. Pressing its positive button
        // sends the transfer, and the second prompt confirms the request was filed.
        Screens.pressPositive(Screens.awaitPrompt("是否确认转款120.5元?"));
        Screens.pressPositive(Screens.awaitPrompt("转款申请已提交"));

        JSONObject sent = JSON.parseObject(Screens.sent(9319));
        // The amount goes out as the string "120.5", exactly as shown.
        assertEquals("120.5", sent.getString("TransAmount"));
        assertEquals(1, sent.getIntValue("Type"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void cardIsBoundAfterChoosingABank() throws Exception {
        AccountBindBankActivity activity = Robolectric.buildActivity(AccountBindBankActivity.class).setup().get();
        activity.findViewById(R.id.submit).performClick();
        // Submitting before a bank is chosen stops at a toast and sends nothing.
        assertEquals("请选择银行", ShadowToast.getTextOfLatestToast());
        assertNull(Screens.sent(9281));

        activity.findViewById(R.id.selectbank).performClick();
        Intent toBanks = shadowOf(activity).getNextStartedActivity();
        AccountBankSelectActivity banks = Robolectric.buildActivity(AccountBankSelectActivity.class, toBanks).setup().get();
        ListView list = banks.findViewById(R.id.listView_School);
        assertTrue(Backend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3));
        // Position 2 of the three banks is picked, with a null parent view and an id of 2.
        list.performItemClick(null, 2, 2);
        shadowOf(activity).receiveResult(toBanks, Activity.RESULT_OK, shadowOf(banks).getResultIntent());
        // The chosen bank's name shows on the select button.
        assertEquals("招商银行", ((TextView) activity.findViewById(R.id.selectbank)).getText().toString());

        ((EditText) activity.findViewById(R.id.bankcardnum)).setText("0");
        ((EditText) activity.findViewById(R.id.truename)).setText("王教练");
        activity.findViewById(R.id.submit).performClick();
        // A one-digit card number is refused with a prompt, and the screen stays open.
        Screens.awaitPrompt("银行卡号有误");
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.bankcardnum)).setText("6225880011112222");
        activity.findViewById(R.id.submit).performClick();
        assertTrue(Backend.idleUntil(activity::isFinishing));
        JSONObject sent = JSON.parseObject(Screens.sent(9281));
        // BankID goes out as the string "3" for the bank picked at position 2.
        assertEquals("3", sent.getString("BankID"));
        assertEquals("6225880011112222", sent.getString("BankCard"));
    }
}

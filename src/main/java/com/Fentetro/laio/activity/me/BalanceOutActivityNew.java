/*
 * Shows the amount that can be transferred out of one of three balances and submits a request to
 * transfer all of it. The balance kind comes from the "balanceType" intent extra. initView sets a
 * disabled default state and sends two requests, one for bank card info and one for the balance.
 * Their replies arrive through messageBack, which stores bankCardInfo and balanceData and redraws
 * the button through loadView. Tapping the button checks the card binding, then the network, then
 * asks for confirmation before submitBanding sends the amount; parseSubmitResult handles the
 * reply.
 */
package com.fentetro.laio.activity.me;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.common.CommandCode;
import com.fentetro.laio.common.NetworkUtil;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.data.BaseResponseStatusData;
import com.fentetro.laio.data.me.AccountBalanceData;
import com.fentetro.laio.data.me.BankCardInfo;
import com.fentetro.laio.dialog.DialogUtils;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.teacher.R;
import com.fentetro.laio.widget.Widget_Image_Text_Btn;
import com.fentetro.sdk.widget.base.Event;

import org.json.JSONObject;

/**
 * 余额转出
 *
 */
public class BalanceOutActivityNew extends BaseTeaActivity implements View.OnClickListener {
    /**
     * Withdraw button; only initView and loadView set whether it is enabled, its colour and its
     * label.
     */
    private Widget_Image_Text_Btn mBtnOk;

    /**
     * Holds the last bank card reply and stays null until tag 9282 answers; both click paths treat
     * null as not bound.
     */
    private BankCardInfo bankCardInfo;
    private TextView bank;
    private TextView ed_balance;
    /**
     * Holds the last balance reply; onClick reads it again to pick the amount, using the same
     * balanceType choice as loadView, so the amount sent matches the one shown.
     */
    private AccountBalanceData balanceData;

    public int balanceType = 0;// 转出账户类型，1支付宝 2微信 其他为余额

    @Override
    public void messageBack(int tag, String message) { // 收到消息接口
        // Each handled reply closes the wait dialog that its request opened; tags not listed here
        // go to the base class.
        switch (tag) {
            case 9282: // 获取账户银行卡信息
                closeWaitDialog();
                // The reply is only stored and nothing is redrawn, because the binding check runs
                // when the user taps.
                bankCardInfo = JSON.parseObject(message, BankCardInfo.class);
                break;
            case CommandCode.CMD_ACCOUNT_BALANCE: // 获取账户余额相关
                closeWaitDialog();
                balanceData = JSON.parseObject(message, AccountBalanceData.class);
                loadView(balanceData);
                break;
            case CommandCode.CMD_ACCOUNT_BALANCE_OUT: // 提交转出申请
                closeWaitDialog();
                parseSubmitResult(message);
                break;
            default:
                super.messageBack(tag, message);
                break;
        }
    }

    @Override
    public void messageBackFailed(int tag, String message) {// 失败消息
        super.messageBackFailed(tag, message);
    }

    @Override
    public void onCreate(Bundle savedInstanceState, boolean isLoadMember) {
        // Read before the base onCreate is called; a missing extra gives 0, which selects the
        // plain balance.
        balanceType = getIntent().getIntExtra("balanceType", 0);
        // Always passes true for isLoadMember, whatever value the caller passed in.
        super.onCreate(savedInstanceState, true);
        setContentView(R.layout.activity_banding_alipay_account_new);
        initView();
    }

    private void initView() {
        ed_balance = (TextView) findViewById(R.id.ed_balance);
        mBtnOk = (Widget_Image_Text_Btn) findViewById(R.id.btn_Out);
        bank = (TextView) findViewById(R.id.bank);

        mBtnOk.setOnClickListener(this);
        bank.setOnClickListener(this);
        // Starts in the no-balance state (disabled, grey, shows "0") until the balance reply
        // arrives; loadView restores the same state when the balance is not positive.
        mBtnOk.setEnabled(false);
        mBtnOk.setBackgroundColor(Color.parseColor("#e5e5e5"));
        mBtnOk.setTextViewText("暂无可用余额可转出");
        ed_balance.setText("0");
        mBtnOk.setTextColor(getResources().getColor(
                R.color.train_coachname_text));

        if (balanceType == 1) {
            ((TextView) findViewById(R.id.title)).setText("支付宝余额转出");
        } else if (balanceType == 2) {
            ((TextView) findViewById(R.id.title)).setText("微信余额转出");
        } else {
            ((TextView) findViewById(R.id.title)).setText("余额转出");
        }

        // Both requests go out together and nothing here orders them; messageBack handles each
        // reply separately by its tag.
        getAccountBankCardInfo();

        getAccountBalance();
    }

    /**
     * 获取余额数据
     */
    public void getAccountBalance() {
        // The reply comes back under CMD_ACCOUNT_BALANCE, and messageBack parses it and passes it
        // to loadView.
        showWaitDialog();
        DataLoadTask.getInstance().loadData(CommandCode.CMD_ACCOUNT_BALANCE, null,
                this);
    }

    /**
     * 加载余额数据
     */
    private void loadView(AccountBalanceData data) {
        // A null reply leaves the screen in whatever state it already has.
        if (data != null) {
            double balance = 0;
            if (balanceType == 1) {
                balance = data.getAliPayBalance();
            } else if (balanceType == 2) {
                balance = data.getWeChatBalance();
            } else {
                balance = data.getBalance();
            }
            // Written as !(balance > 0) so that zero, negative values and NaN all take the
            // disabled branch; for example, 0.0 shows "0".
            if (!(balance > 0)) {
                mBtnOk.setEnabled(false);
                mBtnOk.setBackgroundColor(Color.parseColor("#e5e5e5"));
                mBtnOk.setTextViewText("暂无可用余额可转出");
                ed_balance.setText("0");
                mBtnOk.setTextColor(getResources().getColor(
                        R.color.train_coachname_text));

            } else {
                // TransferStatus is boxed and may be null. 0 enables the button. -1 disables it and
                // shows the server's TransferStatusMsg as the button text. Null or any other value
                // enables it like 0.
                if (data.getTransferStatus() != null
                        && data.getTransferStatus() == 0) {
                    mBtnOk.setTextViewText("提现");
                    // The double is shown through string concatenation, so 12.5 shows as "12.5"
                    // and 100 shows as "100.0".
                    ed_balance.setText("" + balance);
                    mBtnOk.setEnabled(true);
                    mBtnOk.setBackgrounds(getResources().getDrawable(
                            R.drawable.button_send));
                    mBtnOk.setTextColor(getResources().getColor(
                            com.fentetro.sdk.R.color.white));
                } else if (data.getTransferStatus() != null
                        && data.getTransferStatus() == -1) {
                    mBtnOk.setTextViewText(data.getTransferStatusMsg());
                    ed_balance.setText("" + balance);
                    mBtnOk.setEnabled(false);
                    mBtnOk.setBackgroundColor(Color.parseColor("#e5e5e5"));
                    mBtnOk.setTextColor(getResources().getColor(
                            R.color.train_coachname_text));
                } else {
                    mBtnOk.setTextViewText("提现");
                    mBtnOk.setEnabled(true);
                    mBtnOk.setBackgrounds(getResources().getDrawable(
                            R.drawable.button_send));
                    ed_balance.setText("" + balance);
                    mBtnOk.setTextColor(getResources().getColor(
                            com.fentetro.sdk.R.color.white));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The bank row either opens the card details or offers binding; see isShowBangding.
        if (id == R.id.bank) {//绑定银行卡
            isShowBangding();
        } else if (id == R.id.btn_Out) {//提现

            // A missing reply and an unbound card are handled alike. The confirm button here opens
            // AccountBindBankActivity, as the bank row does.
            if (bankCardInfo == null || !bankCardInfo.bankInfoIsYES()) {
                DialogUtils.showDialog(this, "提示",
                        "你还未绑定银行卡，请点击确认进行绑定。", false, "取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }, "确认", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(
                                        BalanceOutActivityNew.this,
                                        AccountBindBankActivity.class));
                            }
                        });
            } else {

                // The network check runs after the card check, so an unbound card still gets the
                // bind prompt while offline.
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    showPrompt("提示", "无法连接到网络,请检查网络设置");
                    return;
                }

                // The button is enabled only after loadView has seen a positive balance, so
                // balanceData is already set when this path is reached by a click.
                double finalBalance = 0;
                if (balanceType == 1) {
                    finalBalance = balanceData.getAliPayBalance();
                } else if (balanceType == 2) {
                    finalBalance = balanceData.getWeChatBalance();
                } else {
                    finalBalance = balanceData.getBalance();
                }
                // Copied into a final local so the anonymous listener can capture it. For example,
                // a balance of 12.5 shows "是否确认转款12.5元?" and sends TransAmount "12.5".
                final double balance = finalBalance;
                DialogUtils.showDialog(this, "转款确认", "是否确认转款" + balance + "元?",
                        false, "取消", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                            }
                        }, "确认", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                submitBanding(String.valueOf(balance));
                            }
                        });
            }
        }
    }

    /**
     * 提交转出申请
     */
    private void submitBanding(String money) {
        // The amount is sent as a string; Password, TransAccount, Type and OutAccountType are
        // fixed values and do not depend on balanceType.
        JSONObject json = new JSONObject();
        try {
            json.put("TransAmount", money);
            json.put("Password", "");
            json.put("TransAccount", "");
            json.put("Type", 1);
            json.put("OutAccountType", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        showWaitDialog(getString(R.string.loading));
        // The reply comes back under CMD_ACCOUNT_BALANCE_OUT, and messageBack closes the wait
        // dialog before calling parseSubmitResult.
        DataLoadTask.getInstance().loadData(CommandCode.CMD_ACCOUNT_BALANCE_OUT,
                json.toString(), this);
    }

    /**
     * 解析转出申请结果
     */
    private void parseSubmitResult(String result) {
        BaseResponseStatusData data = JSON.parseObject(result,
                BaseResponseStatusData.class);
        // Code 0 only shows the server content and keeps the screen open. Any other code shows the
        // content and, when the user taps, returns RESULT_OK and closes.
        if (data.getCode() == 0) {
            showPrompt(data.getContent());
        } else {
            showPrompt(data.getContent(),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                            BalanceOutActivityNew.this.setResult(RESULT_OK);
                            BalanceOutActivityNew.this.finish();

                        }
                    });
        }
    }

    /**
     * Sends tag 9363 with no body; messageBack has no case for this tag, so its reply goes to the
     * base class.
     */
    private void Cmd_GetAlipayState() {
        showWaitDialog(getString(R.string.loading));
        DataLoadTask.getInstance().loadData(
                (short) 9363, null, this);
    }

    // 银行卡
    private void getAccountBankCardInfo() {
        // The reply comes back under tag 9282 and is stored in bankCardInfo.
        showWaitDialog();
        DataLoadTask.getInstance().loadData(
                (short) 9282, null,
                this);
    }

    // 如果绑定银行卡，跳转到银行卡详情页面
    private void isShowBangding() {
        // A bound card opens the details page. Otherwise, including before the card reply has
        // arrived, the same bind dialog as the withdraw path is shown.
        if (bankCardInfo != null && bankCardInfo.bankInfoIsYES()) {

            Intent intent = new Intent(this, AccountBankDetailActivity.class);
            startActivity(intent);
            return;
        }
        DialogUtils.showDialog(this, "提示",
                "你还未绑定银行卡，请点击确认进行绑定。", false, "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }, "确认", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(BalanceOutActivityNew.this,
                                AccountBindBankActivity.class));

                    }
                });
    }

    @Override
    protected void setTitleFunc() {
        // Uses the same three-way choice as the title text set in initView.
        if (balanceType == 1) {
            setTitle("支付宝余额转出");
        } else if (balanceType == 2) {
            setTitle("微信余额转出");
        } else {
            setTitle("余额转出");
        }
    }

    @Override
    protected void setActionBarButtonFunc() {
        addLeftButton(Config.abBack.clone());
    }

    @Override
    protected void actionBarButtonCallBack(int id, View view, Event event) {
        // Only id 0 is handled; it cancels and closes the screen, and other ids are ignored.
        if (id == 0) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}

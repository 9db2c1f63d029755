/*
 * Turns a link or key string into navigation: each method scans the string for one of a fixed set
 * of "m=0x...." markers, in a set order, and opens the screen that marker maps to. parseUrlorKey
 * starts only the target screen. parseUrlorKeyforAdvertisement starts the index screen with the
 * target on top, and in several branches a failed gate sends the user to the index or login screen
 * instead. Many branches are gated on shared static state in ConfigallTea: the login flag, the
 * coach authentication state, the school binding status and OperateType. Both methods store the
 * given Context in the static field con and start every screen and toast through it.
 */
package com.fentetro.laio.views;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.fentetro.laio.activity.BusinessActivity;
import com.fentetro.laio.activity.WebviewActivity;
import com.fentetro.laio.activity.applypublist.CoachingCertificationActivity;
import com.fentetro.laio.activity.business.TrainXueShiQueryActivity;
import com.fentetro.laio.activity.index.CGBatchActivity;
import com.fentetro.laio.activity.index.CGStudentActivity;
import com.fentetro.laio.activity.index.MyStudentClassActivity;
import com.fentetro.laio.activity.index.SmsClassActivity;
import com.fentetro.laio.activity.index.SmsOrderListActivity;
import com.fentetro.laio.activity.index.SmsShcoolNoticeListActivity;
import com.fentetro.laio.activity.index.SmsStudentActivity;
import com.fentetro.laio.activity.index.SmsSystemListActivity;
import com.fentetro.laio.activity.index.StudentEnrollActivity;
import com.fentetro.laio.activity.index.YueKaoXueYuanGuanLi;
import com.fentetro.laio.activity.login.FlashActivity;
import com.fentetro.laio.activity.login.LoginActivity;
import com.fentetro.laio.activity.me.AccountManagerActivity;
import com.fentetro.laio.activity.me.OrderGrpListActivity;
import com.fentetro.laio.activity.me.TopCashBackActivity;
import com.fentetro.laio.activity.zhaoshenghaibao.ZhaoShengHaiBaoActivity;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.ServerConfigall;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.laio.views.demand.DemandListActivity;
import com.fentetro.laio.views.myorder.MoNiOrderActivity;
import com.fentetro.laio.views.product.SyllabusManagerActivity;
import com.fentetro.laio.views.product.WorkActivity;

/**
 * All navigation happens in the two static methods, which need no instance; the listener callbacks
 * below have empty bodies.
 */
public class SkipTools implements IResponseListener {
    /**
     * Holds the Context from the most recent call to either static method; every branch starts
     * activities and shows toasts through it, so it is assigned before any branch runs.
     */
    static Context con = null;

    /**
     * Each callback here has an empty body, so a response delivered to a SkipTools listener is
     * dropped without effect.
     */
    @Override
    public void messageBack(int type, String jsonData) {
    }

    /**
     * Failure responses are ignored as well; nothing is shown or logged.
     */
    @Override
    public void messageBackFailed(int type, String jsonData) {
    }

    /**
     * This overload takes two type codes and a request flag instead of JSON, and is likewise a
     * no-op.
     */
    @Override
    public void messageBack(int type, int type2, int requestFlag) {
    }

    /**
     * Checks url against each marker with String.contains, top to bottom, and acts on the first
     * hit only; a url with no known marker does nothing. Matching is a case-sensitive substring
     * test, so a lower-case "m=0x100c" matches no branch and a longer code such as "m=0x00013" is
     * taken by the "m=0x0001" branch. url must not be null, since contains is called on it
     * directly.
     */
    public static void parseUrlorKey(String url, Context context) {
        // This empty Intent is only a placeholder; every branch that starts a screen replaces it
        // before use.
        Intent intent1 = new Intent();
        con = context;
        if (url.contains("m=0x0001")) { // 学员->信箱
            intent1 = new Intent(con, SmsClassActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is added on every start because context may be a non-Activity
            // Context, which Android only lets start an activity in a new task.
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            con.startActivity(intent1);
        } else if (url.contains("m=0x0002")) {// 学员->信箱
            intent1 = new Intent(con, SmsStudentActivity.class);
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            con.startActivity(intent1);
        } else if (url.contains("m=0x0003")) {// 订单消息
            intent1 = new Intent(con, SmsOrderListActivity.class);
            // Type is stored as a short, so the receiving screen has to read it as a short extra;
            // reading it as an int would return the default instead.
            intent1.putExtra("Type", (short) 11);
            intent1.putExtra("ShowName", "订单消息");
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            con.startActivity(intent1);
        } else if (url.contains("m=0x0004")) {// 学院通知
            intent1 = new Intent(con, SmsShcoolNoticeListActivity.class);
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            con.startActivity(intent1);
        } else if (url.contains("m=0x0005")) {// 系统公告
            intent1 = new Intent(con, SmsSystemListActivity.class);
            // Both this branch and the 0x100C one open SmsSystemListActivity; only the Type value
            // (2 here, 1 there) and the ShowName title tell the two lists apart.
            intent1.putExtra("Type", (short) 2);
            intent1.putExtra("ShowName", "系统公告");
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            con.startActivity(intent1);
        } else if (url.contains("m=0x100C")) {// 业务消息
            intent1 = new Intent(con, SmsSystemListActivity.class);
            intent1.putExtra("Type", (short) 1);
            intent1.putExtra("ShowName", "业务消息");
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            con.startActivity(intent1);
        } else if (url.contains("m=0x0013")) {
            // ApiKey stays empty when the url carries no value after TestUUID=.
            String ApiKey = "";
            // split takes a regex, but TestUUID= has no special characters, so it splits on that
            // literal text. For "TestUUID=abc&m=0x0013", temp is ["", "abc&m=0x0013"] and ApiKey
            // takes everything after the marker, trailing parameter included; for
            // "m=0x0013&TestUUID=" the trailing empty piece is dropped, temp has length 1 and
            // ApiKey stays empty.
            String temp[] = url.split("TestUUID=");
            if (temp.length >= 2) {
                // If TestUUID= occurs more than once, only the text between the first and second
                // occurrence is used.
                ApiKey = temp[1];
            }
            intent1 = new Intent(con, ExaminationActivity.class);
            intent1.putExtra("TestUUID", ApiKey);
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            con.startActivity(intent1);
        } else if (url.contains("m=0x0014")) {
            // The exam appointment screen opens with no gate and no extras.
            intent1 = new Intent(con, ExamAppointActivity.class);
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            con.startActivity(intent1);
        } else if (url.contains("m=0x0017")) {
            // When authState is null this branch neither opens a screen nor shows a toast; only
            // AuthStatus 1 counts as authenticated, and every other value gets the toast.
            if (ConfigallTea.authState != null) {
                if (ConfigallTea.authState.AuthStatus == 1) {
                    intent1 = new Intent(con, DemandListActivity.class);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    con.startActivity(intent1);
                } else {
                    Toast.makeText(con, "教练认证未成功,请认证", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (url.contains("m=0x0021")) { // 进入二级页面_账号管理
            // Without a login, the login screen opens in place of account management with
            // param_key set to true; this method does not open the target afterwards.
            if (!ConfigallTea.isLogin) {
                intent1 = new Intent(con, LoginActivity.class);
                intent1.putExtra("param_key", true);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                con.startActivity(intent1);
            } else {
                intent1 = new Intent(con, AccountManagerActivity.class);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                con.startActivity(intent1);
            }
        } else if (url.contains("m=0x0027")) { // 进入二级页面_关于我们
            intent1 = new Intent(con, WebviewActivity.class);
            // The page address is built from ServerConfigall.WebHost at call time, so it follows
            // whatever host that field holds at that moment.
            intent1.putExtra("URL", ServerConfigall.WebHost + "/co/aboutusmobile.html");
            intent1.putExtra("AboutUs", true);

            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            con.startActivity(intent1);
        } else if (url.contains("m=0x1001")) {// 业务-->学时查询
            // Requires schoolStatusData to be loaded and BindStatus to equal 1; a null object and
            // any other status lead to the same toast, and nothing opens.
            if (ConfigallTea.schoolStatusData != null
                    && ConfigallTea.schoolStatusData.BindStatus == 1) {
                intent1 = new Intent(con, TrainXueShiQueryActivity.class);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                con.startActivity(intent1);
            } else {
                Toast.makeText(con, "请到\"星河系统账号管理\"设置默认驾校账号，再进行学时查询", Toast.LENGTH_SHORT)
                        .show();
            }
        } else if (url.contains("m=0x1002")) {// 业务-->车管预约
            // A bound school leaves this block empty and falls through to the OperateType
            // dispatch; an unbound one shows the toast and the return stops before that dispatch.
            if (ConfigallTea.schoolStatusData != null
                    && ConfigallTea.schoolStatusData.BindStatus == 1) {

            } else {
                Toast.makeText(con, "请到\"星河系统账号管理\"设置默认驾校账号，再进行车管预约",
                        Toast.LENGTH_SHORT).show();
                return;
            }
            // Once bound, OperateType picks the screen: 2 opens the student list with empty date,
            // subject and car-type filters, 1 opens the batch page, and any other value only shows
            // a toast.
            if (ConfigallTea.OperateType == 2) {
                intent1 = new Intent(con, CGStudentActivity.class);
                // OperateType is forwarded as an extra, so the opened screen sees the same value
                // that selected it.
                intent1.putExtra("OperateType", ConfigallTea.OperateType);
                intent1.putExtra("BatchDate", "");
                intent1.putExtra("Kemu", "");
                intent1.putExtra("CarType", "");
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                con.startActivity(intent1);
            } else if (ConfigallTea.OperateType == 1) {
                intent1 = new Intent(con, CGBatchActivity.class);
                intent1.putExtra("OperateType", ConfigallTea.OperateType);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                con.startActivity(intent1);
            } else {
                Toast.makeText(con, "您不能进行车管预约，请与总校联系！", Toast.LENGTH_SHORT).show();
            }

        } else if (url.contains("m=0x1003")) {// 业务-->考试管理
            if (ConfigallTea.schoolStatusData != null
                    && ConfigallTea.schoolStatusData.BindStatus == 1) {
                intent1 = new Intent(con, YueKaoXueYuanGuanLi.class);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                con.startActivity(intent1);
            } else {
                Toast.makeText(con, "请到\"星河系统账号管理\"设置默认驾校账号，再进行考试管理",
                        Toast.LENGTH_SHORT).show();
            }

        } else if (url.contains("m=0x1004")) {// 业务-->业务中心
            // Business center, my class, order management and simulation management open with no
            // login, authentication or binding check.
            intent1 = new Intent(con, BusinessActivity.class);
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            con.startActivity(intent1);
        } else if (url.contains("m=0x1005")) {// 业务-->我的班级
            intent1 = new Intent(con, MyStudentClassActivity.class);
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            con.startActivity(intent1);
        } else if (url.contains("m=0x1006")) {// 业务-->学员录入
            if (ConfigallTea.schoolStatusData != null
                    && ConfigallTea.schoolStatusData.BindStatus == 1) {
                intent1 = new Intent(con, StudentEnrollActivity.class);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                con.startActivity(intent1);
            } else {
                Toast.makeText(con, "请到\"星河系统账号管理\"设置默认驾校账号，再进行学员录入",
                        Toast.LENGTH_SHORT).show();
            }
        } else if (url.contains("m=0x1007")) {// 业务--> 订单管理
            intent1 = new Intent(con, OrderGrpListActivity.class);
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            con.startActivity(intent1);
        } else if (url.contains("m=0x1008")) {// 业务--> 模拟管理
            intent1 = new Intent(con, MoNiOrderActivity.class);
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            con.startActivity(intent1);
        } else if (url.contains("m=0x1009")) {// 首页--> 职场管理
            // Same authentication gate as the 0x0017 branch: a null authState does nothing, status
            // 1 opens the screen and any other status shows the toast.
            if (ConfigallTea.authState != null) {
                if (ConfigallTea.authState.AuthStatus == 1) {
                    intent1 = new Intent(con, WorkActivity.class);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    con.startActivity(intent1);
                } else {
                    Toast.makeText(con, "教练认证未成功,请认证", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (url.contains("m=0x100A")) {// 首页--> 教学方案管理
            if (ConfigallTea.authState != null) {
                if (ConfigallTea.authState.AuthStatus == 1) {
                    intent1 = new Intent(con, SyllabusManagerActivity.class);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    con.startActivity(intent1);
                } else {
                    Toast.makeText(con, "教练认证未成功,请认证", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (url.contains("m=0x100D")) { // 首页--> 教练认证
            // Same login gate as account management: a user who is not logged in gets the login
            // screen with param_key true instead of the target.
            if (!ConfigallTea.isLogin) {
                intent1 = new Intent(con, LoginActivity.class);
                intent1.putExtra("param_key", true);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                con.startActivity(intent1);
            } else {
                intent1 = new Intent(con, CoachingCertificationActivity.class);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                con.startActivity(intent1);
            }
        } else if (url.contains("m=0x100E")) { // 首页--> 我的 推荐返利
            if (!ConfigallTea.isLogin) {
                intent1 = new Intent(con, LoginActivity.class);
                intent1.putExtra("param_key", true);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                con.startActivity(intent1);
            } else {
                intent1 = new Intent(con, TopCashBackActivity.class);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                con.startActivity(intent1);
            }
        } else if (url.contains("m=0x0029")) { // 首页--> 招生海报
            // Same login gate again, here in front of the poster screen.
            if (!ConfigallTea.isLogin) {
                intent1 = new Intent(con, LoginActivity.class);
                intent1.putExtra("param_key", true);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                con.startActivity(intent1);
            } else {
                intent1 = new Intent(con, ZhaoShengHaiBaoActivity.class);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                con.startActivity(intent1);
            }
        }
    }

    /**
     * Handles the same markers, in the same order and with the same extras and gates as
     * parseUrlorKey, but starts targets through startActivities with the index screen first.
     * Fallbacks after a failed check exist in the 0x1001, 0x1002, 0x1003, 0x1006, 0x1009 and
     * 0x100A branches; the 0x0017 branch only shows its toast, and a null authState again does
     * nothing.
     */
    public static void parseUrlorKeyforAdvertisement(String url, Context context) {
        // Placeholder only; each branch that starts a screen replaces it.
        Intent intent1 = new Intent();
        // The index page is placed below the target page in the back stack
        Intent intent2 = new Intent(context, IndexActivity.class);
        // intent2 also needs NEW_TASK because it is the first intent passed to startActivities,
        // and context may not be an Activity.
        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Set before any branch so that every start and toast below goes through this call's
        // context.
        con = context;
        if (url.contains("m=0x0001")) { // 学员->信箱
            intent1 = new Intent(con, SmsClassActivity.class);
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // startActivities creates the array in order, so the target ends up on top and
            // pressing back from it lands on the index screen.
            con.startActivities(new Intent[]{intent2, intent1});
        } else if (url.contains("m=0x0002")) {// 学员->信箱
            intent1 = new Intent(con, SmsStudentActivity.class);
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            con.startActivities(new Intent[]{intent2, intent1});
        } else if (url.contains("m=0x0003")) {// 订单消息
            intent1 = new Intent(con, SmsOrderListActivity.class);
            intent1.putExtra("Type", (short) 11);
            intent1.putExtra("ShowName", "订单消息");
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            con.startActivities(new Intent[]{intent2, intent1});
        } else if (url.contains("m=0x0004")) {// 学院通知
            intent1 = new Intent(con, SmsShcoolNoticeListActivity.class);
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            con.startActivities(new Intent[]{intent2, intent1});
        } else if (url.contains("m=0x0005")) {// 系统公告
            intent1 = new Intent(con, SmsSystemListActivity.class);
            intent1.putExtra("Type", (short) 2);
            intent1.putExtra("ShowName", "系统公告");
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            con.startActivities(new Intent[]{intent2, intent1});
        } else if (url.contains("m=0x100C")) {// 业务消息
            intent1 = new Intent(con, SmsSystemListActivity.class);
            intent1.putExtra("Type", (short) 1);
            intent1.putExtra("ShowName", "业务消息");
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            con.startActivities(new Intent[]{intent2, intent1});
        } else if (url.contains("m=0x0013")) {
            String ApiKey = "";
            // TestUUID is extracted exactly as in parseUrlorKey: the text after the first
            // TestUUID= up to any second one, or empty when nothing follows.
            String temp[] = url.split("TestUUID=");
            if (temp.length >= 2) {
                ApiKey = temp[1];
            }
            intent1 = new Intent(con, ExaminationActivity.class);
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent1.putExtra("TestUUID", ApiKey);
            con.startActivities(new Intent[]{intent2, intent1});
        } else if (url.contains("m=0x0014")) {
            intent1 = new Intent(con, ExamAppointActivity.class);
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            con.startActivities(new Intent[]{intent2, intent1});
        } else if (url.contains("m=0x0017")) {
            // Unlike the 0x1009 and 0x100A branches below, a failed authentication here only shows
            // the toast and opens no fallback screen.
            if (ConfigallTea.authState != null) {
                if (ConfigallTea.authState.AuthStatus == 1) {
                    intent1 = new Intent(con, DemandListActivity.class);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    con.startActivities(new Intent[]{intent2, intent1});
                } else {
                    Toast.makeText(con, "教练认证未成功,请认证", Toast.LENGTH_SHORT).show();

                }
            }
        } else if (url.contains("m=0x0021")) { // 进入二级页面_账号管理
            // Even the login screen is stacked above the index here, so backing out of login
            // returns to the index screen.
            if (!ConfigallTea.isLogin) {
                intent1 = new Intent(con, LoginActivity.class);
                intent1.putExtra("param_key", true);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                con.startActivities(new Intent[]{intent2, intent1});
            } else {
                intent1 = new Intent(con, AccountManagerActivity.class);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                con.startActivities(new Intent[]{intent2, intent1});
            }
        } else if (url.contains("m=0x0027")) { // 进入二级页面_关于我们
            intent1 = new Intent(con, WebviewActivity.class);
            intent1.putExtra("URL", ServerConfigall.WebHost + "/co/aboutusmobile.html");
            intent1.putExtra("AboutUs", true);

            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            con.startActivities(new Intent[]{intent2, intent1});
        } else if (url.contains("m=0x1001")) {// 业务-->学时查询
            if (ConfigallTea.schoolStatusData != null
                    && ConfigallTea.schoolStatusData.BindStatus == 1) {
                intent1 = new Intent(con, TrainXueShiQueryActivity.class);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                con.startActivities(new Intent[]{intent2, intent1});
            } else {
                // After the toast, a single screen opens in place of the target: the index if
                // FlashActivity.autoLogin is true, otherwise the login screen; intent2 is not used
                // on this path.
                Toast.makeText(con, "请到\"星河系统账号管理\"设置默认驾校账号，再进行学时查询", Toast.LENGTH_SHORT).show();
                if (FlashActivity.autoLogin) {
                    intent1 = new Intent(con, IndexActivity.class);
                } else {
                    intent1 = new Intent(con, LoginActivity.class);
                }
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                con.startActivity(intent1);
            }
        } else if (url.contains("m=0x1002")) {// 业务-->车管预约
            // An unbound school shows the toast, opens the same index-or-login fallback and
            // returns before the OperateType dispatch.
            if (ConfigallTea.schoolStatusData != null
                    && ConfigallTea.schoolStatusData.BindStatus == 1) {

            } else {
                Toast.makeText(con, "请到\"星河系统账号管理\"设置默认驾校账号，再进行车管预约",
                        Toast.LENGTH_SHORT).show();
                if (FlashActivity.autoLogin) {
                    intent1 = new Intent(con, IndexActivity.class);
                } else {
                    intent1 = new Intent(con, LoginActivity.class);
                }
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                con.startActivity(intent1);
                return;
            }
            // OperateType 2 and 1 stack the student or batch screen above the index; any other
            // value gets the toast and the index-or-login fallback, as in the unbound case.
            if (ConfigallTea.OperateType == 2) {
                intent1 = new Intent(con, CGStudentActivity.class);
                intent1.putExtra("OperateType", ConfigallTea.OperateType);
                intent1.putExtra("BatchDate", "");
                intent1.putExtra("Kemu", "");
                intent1.putExtra("CarType", "");
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                con.startActivities(new Intent[]{intent2, intent1});
            } else if (ConfigallTea.OperateType == 1) {
                intent1 = new Intent(con, CGBatchActivity.class);
                intent1.putExtra("OperateType", ConfigallTea.OperateType);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                con.startActivities(new Intent[]{intent2, intent1});
            } else {
                Toast.makeText(con, "您不能进行车管预约，请与总校联系！", Toast.LENGTH_SHORT).show();
                if (FlashActivity.autoLogin) {
                    intent1 = new Intent(con, IndexActivity.class);
                } else {
                    intent1 = new Intent(con, LoginActivity.class);
                }
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                con.startActivity(intent1);
            }

        } else if (url.contains("m=0x1003")) {// 业务-->考试管理
            if (ConfigallTea.schoolStatusData != null
                    && ConfigallTea.schoolStatusData.BindStatus == 1) {
                intent1 = new Intent(con, YueKaoXueYuanGuanLi.class);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                con.startActivities(new Intent[]{intent2, intent1});
            } else {
                // Same index-or-login fallback as the other binding checks, opened as a single
                // screen.
                Toast.makeText(con, "请到\"星河系统账号管理\"设置默认驾校账号，再进行考试管理",
                        Toast.LENGTH_SHORT).show();
                if (FlashActivity.autoLogin) {
                    intent1 = new Intent(con, IndexActivity.class);
                } else {
                    intent1 = new Intent(con, LoginActivity.class);
                }
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                con.startActivity(intent1);
            }

        } else if (url.contains("m=0x1004")) {// 业务-->业务中心
            // These four targets open without any check, each stacked above the index screen.
            intent1 = new Intent(con, BusinessActivity.class);
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            con.startActivities(new Intent[]{intent2, intent1});
        } else if (url.contains("m=0x1005")) {// 业务-->我的班级
            intent1 = new Intent(con, MyStudentClassActivity.class);
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            con.startActivities(new Intent[]{intent2, intent1});
        } else if (url.contains("m=0x1006")) {// 业务-->学员录入
            if (ConfigallTea.schoolStatusData != null
                    && ConfigallTea.schoolStatusData.BindStatus == 1) {
                intent1 = new Intent(con, StudentEnrollActivity.class);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                con.startActivities(new Intent[]{intent2, intent1});
            } else {
                // Enrollment follows the same binding gate and fallback as the hour query and exam
                // management branches.
                Toast.makeText(con, "请到\"星河系统账号管理\"设置默认驾校账号，再进行学员录入",
                        Toast.LENGTH_SHORT).show();
                if (FlashActivity.autoLogin) {
                    intent1 = new Intent(con, IndexActivity.class);
                } else {
                    intent1 = new Intent(con, LoginActivity.class);
                }
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                con.startActivity(intent1);
            }
        } else if (url.contains("m=0x1007")) {// 业务--> 订单管理
            intent1 = new Intent(con, OrderGrpListActivity.class);
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            con.startActivities(new Intent[]{intent2, intent1});
        } else if (url.contains("m=0x1008")) {// 业务--> 模拟管理
            intent1 = new Intent(con, MoNiOrderActivity.class);
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            con.startActivities(new Intent[]{intent2, intent1});
        } else if (url.contains("m=0x1009")) {// 首页--> 职场管理
            // A null authState still does nothing; status 1 opens the work screen above the index,
            // and any other status shows the toast followed by the index-or-login fallback.
            if (ConfigallTea.authState != null) {
                if (ConfigallTea.authState.AuthStatus == 1) {
                    intent1 = new Intent(con, WorkActivity.class);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    con.startActivities(new Intent[]{intent2, intent1});
                } else {
                    Toast.makeText(con, "教练认证未成功,请认证", Toast.LENGTH_SHORT).show();
                    if (FlashActivity.autoLogin) {
                        intent1 = new Intent(con, IndexActivity.class);
                    } else {
                        intent1 = new Intent(con, LoginActivity.class);
                    }
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    con.startActivity(intent1);
                }
            }
        } else if (url.contains("m=0x100A")) {// 首页--> 教学方案管理
            // Same authentication gate and fallback as the 0x1009 branch.
            if (ConfigallTea.authState != null) {
                if (ConfigallTea.authState.AuthStatus == 1) {
                    intent1 = new Intent(con, SyllabusManagerActivity.class);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    con.startActivities(new Intent[]{intent2, intent1});
                } else {
                    Toast.makeText(con, "教练认证未成功,请认证", Toast.LENGTH_SHORT).show();
                    if (FlashActivity.autoLogin) {
                        intent1 = new Intent(con, IndexActivity.class);
                    } else {
                        intent1 = new Intent(con, LoginActivity.class);
                    }
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    con.startActivity(intent1);
                }
            }
        } else if (url.contains("m=0x100D")) { // 首页--> 教练认证
            // Each outcome of this login gate, login screen or target, is stacked above the index
            // screen.
            if (!ConfigallTea.isLogin) {
                intent1 = new Intent(con, LoginActivity.class);
                intent1.putExtra("param_key", true);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                con.startActivities(new Intent[]{intent2, intent1});
            } else {
                intent1 = new Intent(con, CoachingCertificationActivity.class);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                con.startActivities(new Intent[]{intent2, intent1});
            }
        } else if (url.contains("m=0x100E")) { // 首页--> 我的 推荐返利
            if (!ConfigallTea.isLogin) {
                intent1 = new Intent(con, LoginActivity.class);
                intent1.putExtra("param_key", true);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                con.startActivities(new Intent[]{intent2, intent1});
            } else {
                intent1 = new Intent(con, TopCashBackActivity.class);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                con.startActivities(new Intent[]{intent2, intent1});
            }
        } else if (url.contains("m=0x0029")) { // 首页--> 招生海报
            // Unlike the other login-gated branches, both outcomes here use startActivity, so the
            // login or poster screen opens alone with no index screen beneath it and intent2 goes
            // unused.
            if (!ConfigallTea.isLogin) {
                intent1 = new Intent(con, LoginActivity.class);
                intent1.putExtra("param_key", true);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                con.startActivity(intent1);
            } else {
                intent1 = new Intent(con, ZhaoShengHaiBaoActivity.class);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                con.startActivity(intent1);
            }
        }
    }

}

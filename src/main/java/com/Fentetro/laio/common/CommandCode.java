/*
 * Holds the numeric codes shared by the app's network layer. Short command codes name each request
 * and its reply, small short codes report send results and service start, and int codes report
 * errors. The training-info screen passes CMD_COACH_GETSTUDENTTRAININGINFO to
 * DataLoadTask.loadData and matches the same constant in messageBack, so a value must mean the
 * same request on both sides. Codes are matched by value, so the order of declarations carries no
 * meaning. Some values are declared under two names, which matters for any switch that lists both.
 */
package com.fentetro.laio.common;

/**
 * Every field is a static final compile-time constant, so each can serve as a switch case label.
 * Java copies such values into the classes that use them, so changing a value here requires
 * recompiling every caller.
 */
public class CommandCode {
    /**
     * 4112 to 4117 form one consecutive block of codes.
     */
    public final static short CMD_CLIENT_SENDMSG = 4112;   //演示用

    public final static short CMD_SERVER_SENDMSG = 4113;   //演示用

    public final static short CMD_GET_MSGCOUNT = 4114;     //获取未读消息总数

    public final static short CMD_GET_MSGLIST = 4115;     //获取系统消息列表

    public final static short CMD_GET_JXTZMSGLIST = 4116;  //获取教学通知消息列表

    public final static short CMD_READ_SMS_LIST = 4117;    //返回需要读取短信内容的记录主键

    /**
     * 0x1050 is 4176 in decimal; it fits a short, so the cast leaves it unchanged.
     */
    public final static short CMD_CHECK_VER = (short) 0x1050;      //版本校验

    public final static short CMD_GETVERIFYCODE_INTF = 5392;//获取验证码

    public final static short CMD_SUBMITMODIFYPASSWORD = 8481;//重置登录密码

    /**
     * Status codes use the small values 1, 2, 3 and 5; no constant in this class takes 4.
     */
    public final static short SEND_SUCESS = 2;//发送数据成功

    public final static short SEND_FAILURE = 3;//发送数据失败

    public final static short NETWORK_ERROR = 1;//网络异常

    public final static short SERVICESTARTED = 5;//服务启动了

    /**
     * These error codes are int rather than short. Every value from 10100 to 10103, and 10200,
     * fits a short, and no command code here uses any of them.
     */
    public static final int ErrorCode_System = 10100;

    public static final int ErrorCode_PassWord_Stutent = 10101;

    public static final int ErrorCode_DP_Connect_Failed = 10102;

    public static final int ErrorCode_PassWord_Teacher = 10103; // 用户名或者密码错误

    public static final int Error_Code_Parse_Exception = 10200;

    /**
     * 1100000 is above 32767, the largest short, so this constant has to stay int.
     */
    public static final int NETWORK_NOT_AVAILABLE = 1100000;

    /**
     * 5377 and 5381 sit next to 5382 (CMD_APPLY_PHONE_CERT) and 5383 (CMD_RESETACCOUNTPWD_INTF),
     * both declared elsewhere here. A new code in this range should be checked against all of
     * them.
     */
    public final static short CMD_SUBMITACCOUNTREGINFO_INTF = 5381;
    public final static short CMD_STU_SUBMITREGISTERINFO = 5377;
    public final static short CMD_RJGSJH_SEND = 5456;
    public final static short CMD_RJGSJH_GET = 5461;

    /**
     * 4096, then 0x1001 (4097) for logout, then 4098 form a consecutive run.
     */
    public final static short CMD_MOBILE_LOGIN = 4096;
    /**
     * 移动端退出登录协议
     */
    public final static short CMD_MOBILE_LOGOUT = (short) 0x1001;
    public final static short CMD_SETTING_DEFAULT_ERP_ACCOUNT = 4098;
    public final static short CMD_GETADVERTISEMENT_LIST = 5424;
    /**
     * 验证账号
     */
    public final static short CMD_RESETACCOUNTPWD_INTF = 5383;

    // 订单评价接口
    // 获取教练信息
    public final static short CMD_STU_GETCOACHEVALUATE_INFO = 4368;
    // 提交评价结果
    public final static short CMD_STU_SUBMITCOACHEVALUATE_INFO = 4369;

    // 教练列表
    public final static short CMD_STU_GETCOACH_COACHLIST = 4357;

    // 获取已验证的学员列表
    public final static short CMD_STU_GETVERIFYSTATUS = 5121;
    // 提交验证信息
    public final static short CMD_STU_SUBMITVERIFYINFO = 5122;
    // 报名信息
    public final static short CMD_STU_SUBMITENROLLINFO = 4867;
    public final static short CMD_STU_SUBMITEMIALVERIFY = 5153;

    // 获取课程列表
    public final static short CMD_STU_GETTRAINCOURSE = 4608;
    /**
     * Follows 4608 directly.
     */
    public final static short CMD_STU_GETTRAINCOURSE_LIST = 4609;
    // 获取训练安排
    public final static short CMD_STU_GETTRAINSCHEDULE = 4640;
    // 获取考试安排
    public final static short CMD_STU_GETEXAMINFOLIST = 4656;

    // 意见反馈
    // 提交意见
    public final static short CMD_STU_SUBMITSUGGEST = 5169;
    public final static short CMD_STU_GETSUGGESTLIST = 5170;

    /**
     * 4352 to 4357 here are reused by the CMD_MYTEACHER_* constants below.
     */
    public final static short CMD_STU_GETCOACH_INFO = 4352;// 获取教练详细信息
    public final static short CMD_STU_GETCOACH_EVALUATE = 4355;// 获取教练的评论
    public final static short CMD_STU_GETCOACH_FEELIST = 4356;// 教练页面，获取教练的各项费用
    public final static short CMD_STU_GETCOACHLIST = 4865;//答题页面，获取固定课程下的教练列表
    public final static short CMD_STU_GETCOACHLIST_INMAP = 4866;//地图界面，获取该直辖市或者地级市下面的教练列表
    public final static short CMD_STU_GETAPPOINTMENTURL = 4672;//学员约车
    public final static short CMD_STU_GETABOUTUSURL = 5217;//关于我们

    public final static short CMD_STU_GETCOACH_DETAILINFO = 4353;//教练界面，获取教练的基本信息
    public final static short CMD_STU_GETCOACH_GROUND = 4354;//教练界面，获取教练的所有训练场地信息（只有场地名称，距离等）

    /**
     * These six names repeat 4352 to 4357, and 4357 also equals CMD_STU_GETCOACH_COACHLIST. Two
     * names with one value cannot both be case labels in one switch, and a reply with that code
     * cannot be told apart by name.
     */
    public final static short CMD_MYTEACHER_INTRO = 4352;
    public final static short CMD_MYTEACHER_INFO = 4353;
    public final static short CMD_MYTEACHER_PLACE = 4354;
    public final static short CMD_MYTEACHER_EVALUATE = 4355;
    public final static short CMD_MYTEACHER_FEE = 4356;
    public final static short CMD_MYTEACHER_LIST = 4357;

    public final static short CMD_STU_GETMYORDERLIST = 5137;//教練訂單

    // 教練個人課表
    public final static short CMD_COACH_GETMYORDERLIST = 9504;
    /**
     * 8497, 8498, 8500 and 8501 form the pay-password group; 8499 is not used in this class.
     */
    public final static short CMD_CHECH_PAY_PASSWORD_CORRECT = 8497; // 根据支付密码判断绑定手机号是否正确
    public final static short CMD_GET_ACOUNT_STATUS_INFO = 8513;     // 查询教练账户资金信息
    public final static short CMD_GET_ALIPAY_ACCOUNT_INFO = 9321;     // 查询支付宝账户的支付密码、手机号码、邮箱、真实姓名是否填写
    public final static short CMD_SUB_ALIPAY_ACCOUNT_INFO = 9320;     // 提交支付宝账户信息

    /**
     * 8483 to 8489 rise in steps of 2.
     */
    public final static short CMD_CHECK_AUTH_CODE_CORRECT = 8483;// 根据验证码判断绑定手机号是否正确
    public final static short CMD_CHECK_LOGIN_PASSWORD_CORRECT = 8485;// 根据登录密码判断绑定手机号是否正确
    public final static short CMD_BANGDING_PHONE = 8487;// 提交信息，解绑手机号
    public final static short CMD_BANGDING_NEW_PHONE = 8489;// 提交新手机号，绑定新手机号
    public final static short CMD_FORGET_PAY_PASSWORD = 8501; // 忘记支付密码
    public final static short CMD_MODIFY_PAY_PASSWORD = 8500; // 修改支付密码
    public final static short CMD_SET_PAY_PASSWORD = 8498; // 设置支付密码

    public static final short CMD_APPLY_PHONE_CERT = 5382; // 获取认证码 是否拨打语音电话

    public static final short CMD_COACH_GETCARLIST = 8449;
    public static final short CMD_COACH_GETCARINFO = 8450;
    public static final short CMD_PXXSCX_GETLIST = 8464;

    /**
     * 8705 to 8712 are consecutive per-student queries. 8711 is the code the training-info screen
     * sends and matches. 8713 and 8720 to 8723, declared further down, continue the range.
     */
    public static final short CMD_COACH_GETSTUDENTTOTALLIST = 8705;
    public static final short CMD_COACH_GETSTUDENTDETAILLIST = 8706;
    public static final short CMD_COACH_GETSTUDENTBASEINFO = 8707;
    public static final short CMD_COACH_GETSTUDENTFLOWINFO = 8708;
    public static final short CMD_COACH_GETSTUDENTFINANCEINFO = 8709;
    public static final short CMD_COACH_GETSTUDENTEXAMINFO = 8710;
    public static final short CMD_COACH_GETSTUDENTTRAININGINFO = 8711;
    public static final short CMD_COACH_GETSTUDENTREACHMARKINFO = 8712;

    /**
     * 9217 and 9218 continue with 9219 and 9220 to 9222 further down.
     */
    public static final short CMD_COACH_GETYUEKAOBATCHINFO = 9217;
    public static final short CMD_COACH_GETYUEKAOSTUDENTLIST = 9218;

    // 现金余额 资金账户
    public static final short CMD_ACCOUNT_BALANCE = 9313; // 查询资金账户信息
    // 现金余额 余额列表
    public static final short CMD_ACCOUNT_BALANCE_LIST = 9315; // 余额列表
    // 现金余额已提现金额
    public static final short CMD_ACCOUNT_BALANCE_OUT = 9319; // 已提现金额
    // 现金余额-收入详情
    public static final short CMD_ACCOUNT_BALANCE_DETAILS = 9317; // 收入详情

    public static final short CMD_COACH_YUEKAOOPERATE = 9219;      //获取学员约考批次运算后的信息
    //网络约考查询课目统计表
    public final static short CMD_YKCXKMTJ_GETLIST = 9220;    //网络约考查询课目统计表
    /**
     * 9221 and 9222 carry the same comment text; only their values tell them apart.
     */
    public final static short CMD_YKCXKCTJ_GETLIST = 9221;   //实时约考课程成绩统计表
    public final static short CMD_YKCXXYMX_GETLIST = 9222;   //实时约考课程成绩统计表
    /**
     * 9729 to 9732 are declared out of numeric order, which is harmless because codes are matched
     * by value.
     */
    public final static short CMD_BKXTJDQ_GETLIST = 9729;   //学时约考课程成绩统计表-比较约考详情界面
    public final static short CMD_CGZCCG_GETLIST = 9731;   //约考课程成绩统计表-车管所约考成绩界面
    public final static short CMD_BCGSBXY_GETLIST = 9732;   //约考课程成绩统计表-补充详情界面
    public final static short CMD_HBTJDQ_GETLIST = 9730;   //约考课程成绩统计表-合并统计
    /**
     * 10259 lies between 10257 and 10261, which are declared further down.
     */
    public final static short CMD_ADD_ERP_ACCOUNT = 10259; // 添加ERP账号

    /**
     * 9990 belongs to the range 9985 to 9993, split across this class: 9985, 9986 and 9989 to
     * 9993.
     */
    public static final short CMD_GET_APPLY_PIC = 9990; // 获取报审图片

    public static final short CMD_APPLYPUBLISTFILL_INFO = 9985;
    public static final short CMD_APPLY_GET_PUBLIST_FILL_INFO = 9986;

    public static final short CMD_GET_COACH_INFO = 10017; // 获取教练证件信息

    public static final short CMD_COACH_ACCEPT_ORDER = 10325; // 获取教练是否接单
    public static final short CMD_WAIT_HANDLE_ORDER = 10326; // 获取教练未处理的单数

    public static final short CMD_GET_CAR_INFO = 10019; // 获取车辆信息

    /**
     * 9520 to 9523 are also declared out of numeric order.
     */
    public final static short CMD_COACH_GETCOACH_INFO = 9520;// 获取教练详细信息
    public final static short CMD_COACH_GETCOACH_FEELIST = 9523;// 教练页面，获取教练的各项费用
    public final static short CMD_COACH_GETCOACH_GROUND = 9522;// 教练页面，获取教练的所有训练场地信息（只有场地名称，距离等）
    public final static short CMD_COACH_GETCOACH_DETAILINFO = 9521;//教练界面，获取教练的基本信息
    //完善信息
    public final static short CMD_SUBMIT_MY_AUTH_INFO = 9992;  // 提交车证信息
    public final static short CMD_SUBMIT_MY_OTHER_INFO = 9993;  // 提交其他信息
    public static final short CMD_UPLOAD_APPLY_PIC = 9989; // 上传报审图片
    public static final short CMD_GET_AUTH_STATE = 10001; // 获取认证状态
    public static final short CMD_GET_COACH_INTRO_INFO = 10000; // 获取教练认证信息
    public static final short CMD_GET_APPLY_IMAGE_STATE_LIST = 9991; // 获取报审图片状态列表

    public static final short CMD_GET_STU_AUTH_INFO = 10023; // 获取学员认证信息

    // 学员报名
    // 教练接口
    public static final short CMD_GET_STU_ENROLL_CARTYPE_LIST_COACH = 8713; // 获取学员报名教练端科目类型列表
    /**
     * 10068 and 10069 pair with 10071 and 10072 further down.
     */
    public static final short CMD_GET_ENROLL_ADDRESS_LIST = 10068; // 获取地址列表
    public static final short CMD_PUBLISH_ADMISSIONS_INFO = 10033; // 发布招生信息
    public static final short CMD_STU_ENROLL_COACH = 8720; // 学员报名教练端
    public static final short CMD_SUBMIT_ENROLL_ADDRESS = 10069; // 提交新地址
    public static final short CMD_GET_ADMISSIONS_INFO_LIST = 10032; // 获取招生信息列表

    public static final short CMD_GET_STU_LIST = 8721; // 获取学员列表
    public static final short CMD_GET_STU_LIST_DETAIL = 8722; // 获取学员列表详细学员信息
    public static final short CMD_GET_STU_TOTAL = 8723; // 获取学员总人数



    /**
     * 10081, 10084 and 10085 cover charge standards; the 10085 detail code is declared further
     * down.
     */
    public static final short CMD_GET_CHARGE_STANDARD_LIST = 10084; // 获取收费标准
    public static final short CMD_SUBMIT_CHARGE_STANDARD = 10081; // 提交收费标准
    public static final short CMD_GETPRODUCT_VAS = 10497; // VAS获取商品信息接口
    public static final short CMD_GETRULE_URL = 10498; // 获取规则网址

    /**
     * 10497 to 10503 run consecutively.
     */
    public static final short CMD_PROREG_RELEASE = 10499; // 课程登记 - 课程列表
    public static final short CMD_PROREG_TRAINING = 10500;// 课程登记 - 报名培训 - 信息展示
    public static final short CMD_GET_ENROLL_PRO_PRICE = 10501;// 课程登记 - 报名培训 - 获取价格
    public static final short CMD_GET_ENROLL_PRO_PROTOCOL = 10502;// 课程登记 - 报名培训 - 获取协议书
    public static final short CMD_GET_TRAIN_PRO_PROTOCOL = 10503;// 课程登记 - 报名培训 - 获取培训场地信息
    public static final short CMD_GET_TRAIN_ORDER_REMAIN_TIME = 10582;// 课程登记 - 报名培训 - 获取剩余支付秒
    /**
     * 10516 follows 10513 to 10515, which are declared further down.
     */
    public static final short CMD_GET_TRAIN_PRO_SALE_STATUS = 10516;// 课程登记 - 报名培训 - 获取商品是否下架

    /**
     * 8961 to 8964 form one consecutive block, declared out of order.
     */
    public static final short CMD_COACH_GETCGBESPEAKBATCHINFO = 8962; // 获取长沙长安网上预约批次列表
    public static final short CMD_COACH_GETCGBESPEAKSTUDENTLIST = 8963; //获取长沙长安网上预约报名学员信息列表
    public static final short CMD_COACH_GETFEEDBACKLIST = 9489;              //意见反馈-意见列表
    public static final short CMD_COACH_SUBMITFEEDBACKINFO = 9488;           //意见反馈-提交信息
    public static final short CMD_COACH_CGBESPEAKOPERATE = 8964;             //网上预约运算
    public static final short CMD_COACH_JUDGECGBESPEAKCANOPERATE = 8961; //网上预约运算,提交之前验证哦

    /**
     * 10053 to 10072 pair a get code with a submit code in each group.
     */
    public static final short CMD_GET_CLASS_TRAIN_LIST = 10053; // 获取训练场地信息
    public static final short CMD_SUBMIT_CLASS_TRAIN = 10054; // 提交训练场地
    public static final short CMD_GET_CLASS_TIME_LIST = 10057; // 获取时间信息
    public static final short CMD_SUBMIT_CLASS_TIME = 10064; // 提交时间
    public static final short CMD_GET_TRANSFER_ADDRESS_LIST = 10071; // 获取调整地址列表
    public static final short CMD_SUBMIT_TRANSFER_ADDRESS = 10072; // 提交调整地址
    public static final short CMD_GET_CHARGE_STANDARD_INFO = 10085; // 获取收费详情

    /**
     * 10005 to 10007 are declared out of order, with 10006 last.
     */
    public static final short CMD_ERP_BINGING_SCHOOL = 10005; // 绑定旧驾校
    public static final short CMD_ERP_BINGING_NEW_SCHOOL = 10007; // 绑定新驾校
    public static final short CMD_GET_BANGDING_SCHOOL_STATUS = 10006; // 查询绑定驾校状态
    public static final short CMD_GET_ERP_ACCOUNT_LIST = 10257; // 获取ERP账号列表
    public static final short CMD_DEL_ERP_ACCOUNT = 10261; // 删除ERP账号

    public static final short CMD_GET_COACH_PRO_DROPS = 10515; // 获取教练课程下拉框
    public static final short CMD_GET_COACH_PRO_LIST = 10513; // 获取教练课程列表
    public static final short CMD_GET_COACH_PRO_DETAILS = 10514; // 获取教练可售课程明细


    /**
     * 10550 to 10595 hold the order codes, declared out of numeric order.
     */
    public static final short CMD_ORDERGROUP_STU = 10561; // 获取订单班级信息 学员
    public static final short CMD_ORDERGROUP_COACH = 10562; // 获取订单班级信息教练
    public static final short CMD_SIGN_DEFAULT_STU_COACH = 10581; // 签订学员默认的签到确认的教练
    public static final short CMD_TRAINSTART_COACH = 10579; // 确认上课接口
    public static final short CMD_ORDERLIST_STU = 10563; // 订单列表信息 学员
    public static final short CMD_ORDERLIST_COACH = 10564; // 订单列表信息 教练
    public static final short CMD_ORDERVIEW = 10577; //  查看订单详英
    public static final short CMD_ORDERREFUND_CONFIRM_COACH = 10550; //  教练审核订单退款申请接口
    public static final short CMD_ORDER_MONEY_BACK_APPLY_RECORD = 10552; // 学员订单退款申请记录
    public static final short CMD_ORDER_MONEY_BACK_STU_LIST = 10593; // 订单退款可申请的学员列表 教练
    public static final short CMD_ORDER_MONEY_BACK_APPLY_COACH = 10594; // 订单退款可申请的订单列表  教练
    public static final short CMD_ORDER_MONEY_BACK_APPLY_RECORD_COACH = 10595; // 学员订单退款申请记录 教练方

    public static final short CMD_BAOBAN_CONFIG_BASE_INFO = 10048; // 获取报板基础信息
    public static final short CMD_BASE_INFO_TABLE_UPDATE_LIST = 10049; // 获取基础信息，与本地进行比较更新   注意相应json，没有写info

    /**
     * 10609 is the largest command code here and still well below the short limit of 32767.
     */
    public static final short CMD_SALES_VOLUME_STASTICS=10609;//教练销量统计
}

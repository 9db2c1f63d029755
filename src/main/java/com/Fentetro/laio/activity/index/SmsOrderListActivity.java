package com.fentetro.laio.activity.index;

/**
 * 订单消息列表（Type 11）：与系统公告列表相同，点击进入 ListDetailsActivity 查看订单
 */
public class SmsOrderListActivity extends SmsSystemListActivity {
}

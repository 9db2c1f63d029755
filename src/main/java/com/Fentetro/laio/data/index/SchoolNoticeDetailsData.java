package com.fentetro.laio.data.index;

/**
 * 驾校通知详情 (fastjson bean, reply 4117): the full text.
 */
public class SchoolNoticeDetailsData {
    public String Msg;
}

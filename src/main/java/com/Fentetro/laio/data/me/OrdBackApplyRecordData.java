package com.fentetro.laio.data.me;

import com.fentetro.laio.data.BaseResponseStatusData;

/**
 * 返利申请记录：Code 为 1 时 Content 是记录内容（HTML），否则是提示信息
 */
public class OrdBackApplyRecordData extends BaseResponseStatusData {

    private static final long serialVersionUID = 1L;

}

/*
 * Reply to adding or editing an enrollment address; it adds nothing to BaseResponseStatusData.
 */
package com.fentetro.laio.data.me;

import com.fentetro.laio.data.BaseResponseStatusData;

/**
 * 报名地址新增/修改的回包
 */
public class EnrollAddressSubmitData extends BaseResponseStatusData {

    private static final long serialVersionUID = 1L;

}

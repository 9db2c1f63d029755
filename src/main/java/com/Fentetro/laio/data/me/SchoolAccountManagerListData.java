/*
 * Wraps the ERP account list; info has no initial value, so it starts null.
 */
package com.fentetro.laio.data.me;

import java.util.List;

/**
 * 驾校 ERP 账号列表
 */
public class SchoolAccountManagerListData {

    public List<SchoolAccountManagerData> info;

}

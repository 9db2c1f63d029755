package com.fentetro.laio.views;

import java.util.List;

/**
 * 学员选择列表 page (fastjson bean); logininitjs is the script run in the login page.
 */
public class SelectStudentListData {
    public String logininitjs;
    public List<SelectStudentListInfoData> info;
    public boolean more;
}

package com.fentetro.laio.data.index;

import java.util.List;

/**
 * ERP学员列表 page (fastjson bean).
 */
public class MyErpStudentListData {
    public List<MyErpStudentData> info;
    public boolean more;
}

package com.fentetro.laio.data.index;

import java.util.List;

/**
 * 学员列表 page (fastjson bean).
 */
public class MyStudentClassListData {
    public List<MyStudentClassListInfoData> info;
    public boolean more;
}

package com.fentetro.laio.activity.index;

import java.util.List;

/**
 * 教练可用的招生与培训类型（10340 回包）
 */
public class TeacherGetRecruitAndTraining {

    /** 类型代码列表（含 0/1/2 等） */
    public List<String> TypeList;
    /** 无可用类型时的提示 */
    public String NoTypeContent;

}

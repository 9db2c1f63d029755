package com.fentetro.laio.recruit;

import java.util.List;

/**
 * 招生统计 page (fastjson bean, reply 8743): StatsList without a StuUUID, EnrollList with one.
 */
public class EnrollStListData {
    public List<StatisticsData> StatsList;
    public List<EnrollStData> EnrollList;
    public boolean more;
}

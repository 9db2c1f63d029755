/*
 * One page of rebate students; StuList starts null, and More flags further pages.
 */
package com.fentetro.laio.data.me;

import java.util.List;

/**
 * 返利学员分页
 */
public class OrdRebateStuPageData {

    public List<OrdRebateStuData> StuList;
    public boolean More;

}

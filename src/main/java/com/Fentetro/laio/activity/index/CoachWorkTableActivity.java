package com.fentetro.laio.activity.index;

import com.fentetro.laio.views.product.WorkActivity;

/**
 * 教练工作台：首页"工作台"按钮打开（认证通过后），即 views.product.WorkActivity 的工作台界面
 */
public class CoachWorkTableActivity extends WorkActivity {
}

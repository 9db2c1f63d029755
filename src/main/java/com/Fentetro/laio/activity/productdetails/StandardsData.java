package com.fentetro.laio.activity.productdetails;

import java.util.List;

/**
 * 服务标准 of a RegType (fastjson bean, reply 10512).
 */
public class StandardsData {
    public List<String> StandardList;
}

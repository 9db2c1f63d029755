package com.fentetro.laio.data;

import java.io.Serializable;

/**
 * 数据基类：子类放进 Intent 的 extra，故可序列化
 */
public class BaseData implements Serializable {

    private static final long serialVersionUID = 1L;

}

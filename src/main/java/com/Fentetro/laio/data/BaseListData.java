/*
 * Serializable generic holder for a reply whose info array maps to a list of T.
 */
package com.fentetro.laio.data;

import java.io.Serializable;
import java.util.List;

/**
 * 列表回包 {"info":[...]}
 */
public class BaseListData<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    public List<T> info;

}

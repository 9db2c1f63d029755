/*
 * Generic page reply: info holds this page's items of T, and more tells whether another page
 * follows.
 */
package com.fentetro.laio.data;

import java.io.Serializable;
import java.util.List;

/**
 * 分页回包 {"info":[...],"more":true}
 */
public class BasePageResponseData<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    public List<T> info;
    public boolean more;

}

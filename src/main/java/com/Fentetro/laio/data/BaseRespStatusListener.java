/*
 * Callback pair receiving a reply's Code and Content, one method for success and one for failure.
 */
package com.fentetro.laio.data;

/**
 * 通用回包状态（Code/Content）的结果回调
 */
public interface BaseRespStatusListener {

    void onSuccess(int code, String content);

    void onFailure(int code, String content);

}

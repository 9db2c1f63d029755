/*
 * Plain holder for the parsed server reply: an integer status flag and its message text.
 */
package com.Fentetro.Collection;

/**
 * 服务端返回的消息：flag（大于0成功，小于0失败，-4 需缓存重发）与 msg
 */
class MyMessage {
    private int flag;
    private String msg;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}

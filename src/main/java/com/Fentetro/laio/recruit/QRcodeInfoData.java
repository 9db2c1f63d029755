/*
 * Four public String fields, null until something assigns them.
 */
package com.fentetro.laio.recruit;

/**
 * 招生名片二维码及分享信息（8739 回包）
 */
public class QRcodeInfoData {

    public String qrcodeurl;
    public String shareinfo;
    public String sharetitle;
    public String shareurl;

}

package com.fentetro.laio.activity.zhaoshenghaibao;

/**
 * 生成招生海报的回包
 */
public class ZhaoShengHaiBaoCreateBackData {

    /** 海报图片地址 */
    public String PosterUrl;

}

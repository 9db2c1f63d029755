/*
 * Posts one buyer record (UUID, name and phone) to the server through the shared DataLoadTask
 * instance, and defines the request and reply shapes. PostData turns a JieSongAddStuSend into JSON
 * text with fastjson and passes it, with command code 10289, to loadData, which reports to the
 * caller's listener. JieSongAddStuBack is a plain holder for a Code and Content pair.
 */
package com.fentetro.laio.data.JieSong;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;

/**
 * 将跟踪登记中的学员添加
 */
public class JieSongAddStu
{
    public static void PostData(JieSongAddStuSend para, IResponseListener responseListener)
    {
        // By default fastjson leaves out null fields, so an unset name or phone is missing from
        // the body rather than sent as null.
        DataLoadTask.getInstance().loadData((short) 10289, JSON.toJSONString(para), responseListener);
    }

    public static class JieSongAddStuBack
    {

        private int Code;
        private String Content;

        public JieSongAddStuBack()
        {
        }

        public int getCode()
        {
            return Code;
        }

        public void setCode(int Code)
        {
            this.Code = Code;
        }

        public String getContent()
        {
            return Content;
        }

        public void setContent(String Content)
        {
            this.Content = Content;
        }
    }

    public static class JieSongAddStuSend
    {

        private String BuyerUUID;
        private String BuyerName;
        private String BuyerTel;

        public JieSongAddStuSend()
        {
        }

        /**
         * Without this annotation fastjson would build the key from the getter with a lower-case
         * first letter. It keeps the key exactly as BuyerUUID, and the same holds for the other
         * two getters.
         */
        @JSONField(name = "BuyerUUID")
        public String getBuyerUUID()
        {
            return BuyerUUID;
        }

        public void setBuyerUUID(String BuyerUUID)
        {
            this.BuyerUUID = BuyerUUID;
        }

        @JSONField(name = "BuyerName")
        public String getBuyerName()
        {
            return BuyerName;
        }

        public void setBuyerName(String BuyerName)
        {
            this.BuyerName = BuyerName;
        }

        @JSONField(name = "BuyerTel")
        public String getBuyerTel()
        {
            return BuyerTel;
        }

        public void setBuyerTel(String BuyerTel)
        {
            this.BuyerTel = BuyerTel;
        }
    }
}

/*
 * Serializable reply status with Code, Content and Id, exposed both as public fields and through
 * getters and setters that read and write those same fields.
 */
package com.fentetro.laio.data;

/**
 * 通用回包状态 {"Code":1,"Content":"..."}
 */
public class BaseResponseStatusData extends BaseData {

    private static final long serialVersionUID = 1L;

    public int Code;
    public String Content;
    public int Id;

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

}

/*
 * Bean with an int Code, a Content string and a list of JasonERPQuanxianDataInfo entries. info
 * stays null until setInfo is called.
 */
package com.fentetro.laio.data;

import java.util.List;

public class JasonERPQuanxianData {

    public void setCode(int Code) {
        this.Code = Code;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public void setInfo(List<JasonERPQuanxianDataInfo> info) {
        this.info = info;
    }

    public int getCode() {
        return Code;
    }

    public String getContent() {
        return Content;
    }

    public List<JasonERPQuanxianDataInfo> getInfo() {
        return info;
    }

    private int Code;
    private String Content;
    private List<JasonERPQuanxianDataInfo> info;


}

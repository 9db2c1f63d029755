/*
 * One entry of the info list in JasonERPQuanxianData, pairing an int FuncID with its FuncName
 * string.
 */
package com.fentetro.laio.data;

public class JasonERPQuanxianDataInfo {

    public void setFuncID(int FuncID) {
        this.FuncID = FuncID;
    }

    public void setFuncName(String FuncName) {
        this.FuncName = FuncName;
    }

    public int getFuncID() {
        return FuncID;
    }

    public String getFuncName() {
        return FuncName;
    }

    private int FuncID;
    private String FuncName;

}

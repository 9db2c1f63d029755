/*
 * Holds one project record as plain fields with getters and setters and no other logic. The int
 * fields read 0 and the strings read null until set. Nothing here checks the type or status codes
 * against the ranges listed below.
 */
package com.fentetro.laio.data.index;

import com.fentetro.laio.data.BaseData;

public class ProManagerData extends BaseData {
    /*
     *              Id 项目ID   
                ProType 产品类型  1课程叠加 2星级服务 3辅导产品 4学时卡 5计时卡 
                Name    名称  
                Intro   简介  
                Status  状态  1有效 2打包(不可订购，显示为已下架) 3停用  
     */
    private int Id;
    private int ProType;
    private String Name;
    private String Intro;
    /**
     * Only the codes listed above carry meaning; any other int, including the default 0, is stored
     * and returned unchanged.
     */
    private int Status;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getProType() {
        return ProType;
    }

    public void setProType(int proType) {
        ProType = proType;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getIntro() {
        return Intro;
    }

    public void setIntro(String intro) {
        Intro = intro;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

}

package com.fentetro.laio.activity.productdetails;

/**
 * One comment of a coach (fastjson bean).
 */
public class EvaluateInfoData {
    public String StuName;
    public String Time;
    public String Comment;
}

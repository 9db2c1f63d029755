package com.fentetro.laio.data.index;

import java.util.List;

/**
 * 学员分类 (fastjson bean, reply 5446): one row per student type with its name and count.
 */
public class MyStudentClassData {
    public List<Info> info;

    public static class Info {
        /**
         * 学员类型
         */
        public int StuType;
        /**
         * 类型名称 (HTML)
         */
        public String StuTypeName;
        /**
         * 人数
         */
        public int StuNo;
    }
}

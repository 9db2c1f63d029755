/*
 * Holds string constants, each an "m=" fragment followed by a four-digit hex code. The 26 values
 * are all distinct, so a code string maps back to exactly one name. The 0x10 codes run from 1001
 * to 100E with no gaps, and the others start with 0x00.
 */
package com.fentetro.laio.common;

/**
 * Only public static final strings live here, so callers read them without creating an instance.
 * Because they are compile-time constants, their text is inlined wherever it is used.
 */
public class DefinitionModule {
    /**
     * Each value is plain text, so it can be compared with equals or appended to a query string as
     * it stands.
     */
    public static final String SCHEDULE = "m=0x100A";
    public static final String WORKBENCH = "m=0x1009";
    public static final String VEHICLE_BOOKING = "m=0x1002";
    public static final String SCHOOL_QUERY = "m=0x1001";
    public static final String START_TRAINING = "m=0x100B";
    public static final String EXAMINATION_MANAGEMENTt = "m=0x1003";

    public static final String EXAMAPPOINTACTIVITY = "m=0x0014";
    public static final String BUSINESS_DATA = "m=0x1004";
    public static final String MY_STUDENTS = "m=0x1005";
    public static final String ACCOUNTMANAGERACTIVITY = "m=0x0021";
    public static final String DEMANDACTIVITY = "m=0x0017";

    public static final String SMSBUSINESSACTIVITY = "m=0x100C";
    public static final String SMSCLASSACTIVITY = "m=0x0001";
    public static final String SMSTEACHERACTIVITY = "m=0x0002";
    public static final String SMSCONTENTACTIVITY = "m=0x0003";
    public static final String SMSCONTENTACTIVITY_JXTZ = "m=0x0004";
    public static final String SMSCONTENTACTIVITY_SYSTEM = "m=0x0005";

    public static final String TOPCASHBACK = "m=0x100E";

    public static final String ENTERING_STUDENTS = "m=0x1006";
    public static final String ABOUTUSACTIVTY = "m=0x0027";
    public static final String RUANJIANGAISHANJIHUAACTIVITY = "m=0x0026";
    public static final String TEACHACTIVITY_EXAMINATION = "m=0x0013";

    public static final String ZHAOSHENGHAIBAO = "m=0x0029";
    public static final String STUDENTS_ORDER = "m=0x1007";
    public static final String MY_ORDER = "m=0x1008";
    public static final String TEACHER_ATTESTATION = "m=0x100D";// 教练认证
}

package com.fentetro.laio.common;

/**
 * Actions of the app's own broadcasts.
 */
public class BroadCastNameManager {
    /** Log out: the base activities close and show the login screen. */
    public static final String Logout = "com.fentetro.laio.teacher.Logout";
    /** A push message arrived: the base activities reload the message lists. */
    public static final String Msg_List = "com.fentetro.laio.teacher.Msg_List";
    /** A message was received; extras "Type" (int) and "Key" (String). */
    public static final String Recv_Message = "com.fentetro.laio.teacher.Recv_Message";
    /** A message was read: unread counts are refreshed. */
    public static final String Read_Message = "com.fentetro.laio.teacher.Read_Message";
    /** Network connectivity changed. */
    public static final String CONN_CHANGE = "com.fentetro.laio.teacher.CONN_CHANGE";
    /** The app is exiting. */
    public static final String DESTORY = "com.fentetro.laio.teacher.DESTORY";
}

package com.fentetro.laio.common;

/**
 * Where the server is. The defaults point at this machine (the stand-in backend); the system
 * properties laio.server.ip, laio.server.port and laio.web.host change them, and a test or the
 * start may set the fields before the first send.
 */
public class ServerConfigall {
    public static String serverip = System.getProperty("laio.server.ip", "http://127.0.0.1");
    public static String serverport = System.getProperty("laio.server.port", "18028");
    public static String WebHost = System.getProperty("laio.web.host", serverip + ":" + serverport);
    public static String Feekbackurl = WebHost + "/co/feedback.html";
    public static String YinSiXieYiUrl = WebHost + "/agreement/privacy.html";
}

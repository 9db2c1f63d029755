package com.fentetro.laio.data.datacollection;

/**
 * Login report that carries the same ExDeviceInfo block as ModuleClickinfo.
 */
public class UserLoginInfo {
    /**
     * Android AndroidID. IOS COMResearch character
     */
    public String DeviceType;

    /**
     * Tally on the colonel identification (L (Lian)/D (driving)/P (People)/O (Other))
     */
    public String UserType;

    /**
     * An int here, while the flags inside ExDeviceInfo are Strings.
     */
    public int HaveEx;


    /**
     * Differentiation between Android Ios
     */
    public String SystemVersion;
    /**
     * Device name
     */
    public String DeviceName;

    /**
     * Phone number (ask once if there is no login)
     */
    public String Phone;


    /**
     * Advertising data block
     */
    public ExDeviceInfo ExInfo;


}

package com.fentetro.laio.data.datacollection;

/**
 * Report for a single module click. UserType is an int here but a String in UserLoginInfo, so the
 * two cannot share a value as is.
 */
public class ModuleClickinfo {
    /**
     * Android AndroidID. IOS COMResearch character
     */
    public String DeviceType;

    /**
     * Defaults to 0 when not assigned.
     */
    public int UserType;

    public String ModuleID;

    public String ModuleName;
    /**
     * 1Have advertising data 0 has no advertising data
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
     * User ID For Android/Ios (0 is not logged in temporarily)
     */
    public String AdvertisingID;
    /**
     * Advertising data block
     */
    public ExDeviceInfo ExInfo;


}

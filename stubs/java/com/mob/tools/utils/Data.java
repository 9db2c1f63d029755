// Stand-in for the MobTools utility class of ShareSDK (com.mob.tools.utils.Data), which no package
// registry serves. The app only constructs it (StudentPicUploadShow); the object holds nothing.
package com.mob.tools.utils;

public class Data {
    public Data() {
    }
}

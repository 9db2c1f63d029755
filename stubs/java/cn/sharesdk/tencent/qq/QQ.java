// Stand-in for the ShareSDK QQ platform (cn.sharesdk.tencent.qq.QQ), which no package registry
// serves. Only the platform name is used (to hide it from the share list).
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";
}

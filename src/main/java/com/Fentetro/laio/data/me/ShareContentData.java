/*
 * Share content: a title string and a list of ShareInfo lines, both null until assigned.
 */
package com.fentetro.laio.data.me;

import java.util.List;

/**
 * 分享内容
 */
public class ShareContentData {

    public String enrolltitle;
    public List<ShareInfo> enroll;

    public static class ShareInfo {
        public String info;
    }

}

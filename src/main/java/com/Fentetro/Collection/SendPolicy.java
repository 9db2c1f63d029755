package com.Fentetro.Collection;

/**
 * REALTIME sends immediately when network is available. BATCH saves to file instead.
 */
public enum SendPolicy {
    BATCH, //符合条件统一提交
    REALTIME // 实时提交
}

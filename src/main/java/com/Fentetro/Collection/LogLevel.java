/*
 * Lists five log levels, from Info to Verbose, used to classify entries.
 */
package com.Fentetro.Collection;

/**
 * 该枚举类主要是提供了日志的不同级别以方便用户分类查找日志。
 */
public enum LogLevel {
    Info,
    Debug,
    Warn,
    Error,
    Verbose
}

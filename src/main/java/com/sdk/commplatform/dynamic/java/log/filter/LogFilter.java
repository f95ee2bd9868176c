package com.sdk.commplatform.dynamic.java.log.filter;

/**
 * @desc 日志过滤
 */
public interface LogFilter {
    /**
     * 过滤指定的关键字
     */
    public String filterWords(String msg, String[] keys);
}

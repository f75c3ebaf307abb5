// Stands in for ThinkingData's data type enum (cn.thinkingdata.analytics.utils.t): the kinds of record the SDK takes.
package cn.thinkingdata.analytics.utils;

public enum t {
    TRACK, USER_SET
}

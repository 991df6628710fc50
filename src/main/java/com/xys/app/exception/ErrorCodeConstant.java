/*
 * Negative status codes, one per failure category, that ExceptionUtils writes into a ResponseData.
 * They run from -10000 to -10008, each below zero.
 */
package com.xys.app.exception;

public class ErrorCodeConstant {
    /* 非法访问异常 */
    public static final int ILLEGALACCESSEXCEPTION = -10000;

    /* 空指针异常 */
    public static final int NULLPOINTEREXCEPTION = -10001;

    /* 超时异常 */
    public static final int TIMEOUTEXCEPTION = -10002;

    /* 反射异常 */
    public static final int CLASSNOTFOUNDEXCEPTION = -10003;

    /* 不明错误异常 */
    public static final int UNDECLAREDTHROWABLE = -10004;

    /* 数据转化异常 */
    public static final int JSONEXCEPTION = -10005;

    /* 连接异常 */
    public static final int CONNECTEXCEPTION = -10006;

    /* 其它异常 */
    public static final int ERRORCODEOTHER = -10007;

    /* http返回码错误 */
    public static final int ERRORCODEHTTP = -10008;

}

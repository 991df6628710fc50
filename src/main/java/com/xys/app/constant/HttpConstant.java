/*
 * Shared constant naming the text encoding used by HTTP code.
 */
package com.xys.app.constant;

public class HttpConstant {
    public static final String CODE_STYLE = "UTF-8";
}

/*
 * Adds no members to StatusResult, so instances hold only what StatusResult declares.
 */
package com.eltalin.xys.net.entry;

public class GoodEvalutionResult extends StatusResult {
}

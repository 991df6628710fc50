/*
 * Declares no members, so instances hold exactly what StatusResult holds.
 */
package com.eltalin.xys.net.entry;

public class GetBindAccountResult extends StatusResult {
}

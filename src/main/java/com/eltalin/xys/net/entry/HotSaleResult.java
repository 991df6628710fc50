/*
 * Declares no members, so it carries exactly what StatusResult holds.
 */
package com.eltalin.xys.net.entry;

public class HotSaleResult extends StatusResult {
}

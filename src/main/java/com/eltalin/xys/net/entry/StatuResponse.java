/*
 * Adds nothing to StatusResult, so it carries only status and content.
 */
package com.eltalin.xys.net.entry;

public class StatuResponse extends StatusResult {
}

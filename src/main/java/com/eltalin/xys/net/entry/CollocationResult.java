/*
 * Declares no members of its own, so it carries only what StatusResult holds.
 */
package com.eltalin.xys.net.entry;

public class CollocationResult extends StatusResult {
}

/*
 * Adds nothing to StatusResult, so it carries only the inherited fields.
 */
package com.eltalin.xys.net.entry;

public class FriendListResult extends StatusResult {
}

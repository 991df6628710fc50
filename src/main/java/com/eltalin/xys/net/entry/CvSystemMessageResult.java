/*
 * Has no body, so it carries only what StatusResult holds.
 */
package com.eltalin.xys.net.entry;

public class CvSystemMessageResult extends StatusResult {
}

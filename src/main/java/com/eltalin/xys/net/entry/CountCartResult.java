/*
 * Declares nothing beyond StatusResult, so instances expose only the inherited fields.
 */
package com.eltalin.xys.net.entry;

public class CountCartResult extends StatusResult {
}

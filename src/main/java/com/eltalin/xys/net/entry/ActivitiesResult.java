/*
 * Response type that declares no fields; all state comes from StatusResult.
 */
package com.eltalin.xys.net.entry;

public class ActivitiesResult extends StatusResult {
}

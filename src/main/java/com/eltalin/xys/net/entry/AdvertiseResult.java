/*
 * Response type whose only state is inherited from StatusResult.
 */
package com.eltalin.xys.net.entry;

public class AdvertiseResult extends StatusResult {
}

/*
 * Declares no members of its own beyond what StatusResult provides.
 */
package com.eltalin.xys.net.entry;

public class AdvertisementResult extends StatusResult {
}

/*
 * Response type with no members beyond those of StatusResult.
 */
package com.eltalin.xys.net.entry;

public class AddressDelResult extends StatusResult {
}

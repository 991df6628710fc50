/*
 * Adds nothing to StatusResult; all members are inherited from it.
 */
package com.eltalin.xys.net.entry;

public class AddressUpdateResult extends StatusResult {
}

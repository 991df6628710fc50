/*
 * Inherits everything from StatusResult and adds no fields or methods.
 */
package com.eltalin.xys.net.entry;

public class AddressAddResult extends StatusResult {
}

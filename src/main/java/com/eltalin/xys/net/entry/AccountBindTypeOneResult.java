/*
 * Response type adding nothing to StatusResult; every member is inherited.
 */
package com.eltalin.xys.net.entry;

public class AccountBindTypeOneResult extends StatusResult {
}

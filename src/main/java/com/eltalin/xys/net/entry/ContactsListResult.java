/*
 * Adds no members, so it carries exactly what StatusResult holds.
 */
package com.eltalin.xys.net.entry;

public class ContactsListResult extends StatusResult {
}

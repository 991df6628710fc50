/*
 * Adds no members; it is StatusResult under a distinct type name.
 */
package com.eltalin.xys.net.entry;

public class IncomeRecordResult extends StatusResult {
}

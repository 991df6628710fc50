/*
 * Adds nothing to StatusResult; it is a separate type with exactly the same members.
 */
package com.eltalin.xys.net.entry;

public class CategoryListResult extends StatusResult {
}

/*
 * Inherits every member from StatusResult and declares none.
 */
package com.eltalin.xys.net.entry;

public class BrandDetailResult extends StatusResult {
}

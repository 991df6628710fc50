/*
 * Adds no fields or methods of its own, so an instance carries only what StatusResult declares.
 */
package com.eltalin.xys.net.entry;

public class CatHeaderResult extends StatusResult {
}

/*
 * Empty subclass of StatusResult; every member comes from the parent.
 */
package com.eltalin.xys.net.entry;

public class AircupOrderResult extends StatusResult {
}

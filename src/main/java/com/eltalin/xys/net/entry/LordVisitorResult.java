/*
 * Declares a class with no fields or methods beyond those inherited from Object.
 */
package com.eltalin.xys.net.entry;

public class LordVisitorResult {
}

/*
 * An empty class with no fields, methods or supertype.
 */
package com.eltalin.xys.net.entry;

public class UfConvertResult {
}

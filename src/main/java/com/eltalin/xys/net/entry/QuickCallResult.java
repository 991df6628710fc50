/*
 * An empty class with no fields or methods; instances hold nothing.
 */
package com.eltalin.xys.net.entry;

public class QuickCallResult {
}

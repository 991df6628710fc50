/*
 * Declares no members, so it carries only what StatusResult holds.
 */
package com.eltalin.xys.net.entry;

public class EvaluationImageResult extends StatusResult {
}

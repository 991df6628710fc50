/*
 * Declares an empty class with no fields or methods.
 */
package com.eltalin.xys.module.wolfkill.home;

public class GamePersonalInfo {
}

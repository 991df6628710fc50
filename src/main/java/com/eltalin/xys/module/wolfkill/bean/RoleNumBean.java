/*
 * Declares an empty class with no fields or methods.
 */
package com.eltalin.xys.module.wolfkill.bean;

public class RoleNumBean {
}

/*
 * Implements PlusModel.PlusModelInterface while declaring no members, so that interface has no
 * abstract methods.
 */
package com.eltalin.xys.net.result;

import com.eltalin.xys.net.PlusModel;

public class PlusModelResult implements PlusModel.PlusModelInterface {

}

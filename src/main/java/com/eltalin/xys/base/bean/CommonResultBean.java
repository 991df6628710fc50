package com.eltalin.xys.base.bean;

import com.eltalin.xys.net.entry.StatusResult;

/**
 * Common status answer of the backend.
 */
public class CommonResultBean extends StatusResult {
}

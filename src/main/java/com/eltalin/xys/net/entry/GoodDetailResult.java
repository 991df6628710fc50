package com.eltalin.xys.net.entry;

public class GoodDetailResult extends StatusResult {
}

package com.eltalin.xys.net.entry;

public class CalculateTotalPriceResult extends StatusResult {
}

package com.eltalin.xys.net.entry;

public class DistrictListResult extends StatusResult {
}

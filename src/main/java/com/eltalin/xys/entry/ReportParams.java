package com.eltalin.xys.entry;

public class ReportParams {
}

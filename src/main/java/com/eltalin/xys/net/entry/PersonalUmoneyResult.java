package com.eltalin.xys.net.entry;

public class PersonalUmoneyResult {
}

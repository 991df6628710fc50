package com.eltalin.xys.net.entry;

public class ModifyPasswordResult {
}

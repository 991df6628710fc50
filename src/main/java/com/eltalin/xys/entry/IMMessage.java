package com.eltalin.xys.entry;

public class IMMessage {
}

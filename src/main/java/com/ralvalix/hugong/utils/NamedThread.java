package com.ralvalix.hugong.utils;

public class NamedThread extends Thread {

	public NamedThread(String name, Runnable runnable) {
		super(runnable, name);
	}
}

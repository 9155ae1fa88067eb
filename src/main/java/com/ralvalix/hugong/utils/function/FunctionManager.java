/*
 * Keeps one shared registry from names to functions and runs them by name. addFunction stores a
 * function under its getName() value and replaces any earlier entry with that name. runFunction
 * calls execute() only when the entry is an ActionFunction; other entries are skipped without any
 * message. A missing name is printed and logged, not thrown, and every method returns the
 * singleton so calls can be chained.
 */
package com.ralvalix.hugong.utils.function;

import com.ralvalix.hugong.utils.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 方法调度器
 */
public class FunctionManager {
	private String tag = getClass().getSimpleName();
	private Map<String, FunctionBase> functions;

	private static FunctionManager instance;

	private FunctionManager() {
		functions = new HashMap<>();
	}

	/**
	 * 获取管理器单例
	 */
	public static FunctionManager getInstance() {
		if (instance == null) {
			instance = new FunctionManager();
		}
		return instance;
	}

	/**
	 * 添加方法
	 */
	public FunctionManager addFunction(FunctionBase function) {
		functions.put(function.getName(), function);
		return instance;
	}

	/**
	 * 根据方法名称运行方法
	 */
	public FunctionManager runFunction(String name) {
		FunctionBase function = functions.get(name);
		try {
			if (null == function) {
				throw new FunctionException("has no function called " + name);
			} else if (function instanceof ActionFunction) {
				((ActionFunction) function).execute();
			}
		} catch (FunctionException e) {
			e.printStackTrace();
			Logger.log(tag, e.getMessage());
		}
		return instance;
	}

	public FunctionManager declareFunction(String name) {
		// Maps the name to null, so running it logs the same error as an unknown name.
		functions.put(name, null);
		return instance;
	}
}

package com.ralvalix.hugong.utils;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public class ArrayUtils {

	// 合并第0页到lastPage页的数据
	public static <T> List<T> concatListsUpTo(SparseArray<List<T>> pages, int lastPage) {
		List<T> result = new ArrayList<>();
		// Missing pages are skipped, so with pages 0 and 2 present and lastPage 2 the result is
		// page 0 followed by page 2. A negative lastPage gives an empty list.
		for (int i = 0; i <= lastPage; i++) {
			List<T> page = pages.get(i);
			if (page != null) {
				result.addAll(page);
			}
		}
		return result;
	}

	public static int safeDivide(int dividend, int divisor) {
		// A zero divisor gives 0; otherwise the result truncates toward zero, for example 7 / 2 =
		// 3 and -7 / 2 = -3.
		return divisor == 0 ? 0 : dividend / divisor;
	}
}

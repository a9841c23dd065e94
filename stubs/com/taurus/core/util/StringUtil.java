// 替身：Taurus 框架的 StringUtil，只有本项目调用的成员
package com.taurus.core.util;

public class StringUtil {

	public static boolean isNotEmpty(String str) {
		return str != null && !str.isEmpty();
	}
}

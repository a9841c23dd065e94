// 替身：Taurus 框架的 ITObject，只有本项目调用的成员
package com.taurus.core.entity;

public interface ITObject {

	// 没有这个键时返回 null
	Integer getInt(String key);

	ITArray getTArray(String key);

	void putInt(String key, int value);

	void putString(String key, String value);

	void putTArray(String key, ITArray value);

	// JSON 文本，客户端按它收发
	String toJson();
}

// 替身：Taurus 框架里 ITArray.get 给出的元素包装
package com.taurus.core.entity;

import org.json.JSONObject;

public class TDataWrapper {

	private final Object value;

	TDataWrapper(Object value) {
		this.value = value;
	}

	// 对象元素给出 TObject，其余原样给出
	public Object getObject() {
		return value instanceof JSONObject ? new TObject((JSONObject) value) : value;
	}
}

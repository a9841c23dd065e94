// 替身：Taurus 框架的 TObject，数据存在 org.json 的 JSONObject 里
package com.taurus.core.entity;

import org.json.JSONObject;

public class TObject implements ITObject {

	final JSONObject data;

	public TObject(JSONObject data) {
		this.data = data;
	}

	public static TObject newInstance() {
		return new TObject(new JSONObject());
	}

	public Integer getInt(String key) {
		return data.has(key) ? data.getInt(key) : null;
	}

	public ITArray getTArray(String key) {
		return new TArray(data.getJSONArray(key));
	}

	public void putInt(String key, int value) {
		data.put(key, value);
	}

	public void putString(String key, String value) {
		data.put(key, value);
	}

	public void putTArray(String key, ITArray value) {
		data.put(key, ((TArray) value).data);
	}

	public String toJson() {
		return data.toString();
	}
}

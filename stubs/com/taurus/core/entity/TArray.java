// 替身：Taurus 框架的 TArray，数据存在 org.json 的 JSONArray 里
package com.taurus.core.entity;

import org.json.JSONArray;

public class TArray implements ITArray {

	final JSONArray data;

	public TArray(JSONArray data) {
		this.data = data;
	}

	public static TArray newInstance() {
		return new TArray(new JSONArray());
	}

	public int size() {
		return data.length();
	}

	public int getInt(int index) {
		return data.getInt(index);
	}

	public ITObject getTObject(int index) {
		return new TObject(data.getJSONObject(index));
	}

	public TDataWrapper get(int index) {
		return new TDataWrapper(data.get(index));
	}

	public void addInt(int value) {
		data.put(value);
	}
}

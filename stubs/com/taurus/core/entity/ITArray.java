// 替身：Taurus 框架的 ITArray，只有本项目调用的成员
package com.taurus.core.entity;

public interface ITArray {

	int size();

	int getInt(int index);

	ITObject getTObject(int index);

	TDataWrapper get(int index);

	void addInt(int value);
}

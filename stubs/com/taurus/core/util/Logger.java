// 替身：Taurus 框架的 Logger，本项目只用到它的类型
package com.taurus.core.util;

public class Logger {
}

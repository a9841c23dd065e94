// 替身：Taurus 客户端的消息，命令号和事件参数
package taurus.client;

import com.taurus.core.entity.ITObject;

public class Message {

	public final String command;

	public final ITObject param;

	public Message(String command, ITObject param) {
		this.command = command;
		this.param = param;
	}
}

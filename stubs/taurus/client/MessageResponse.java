// 替身：Taurus 客户端 send 回调收到的结果
package taurus.client;

public class MessageResponse {

	// 0 表示已发出，1 表示写入连接失败
	public final int returnCode;

	public MessageResponse(int returnCode) {
		this.returnCode = returnCode;
	}
}

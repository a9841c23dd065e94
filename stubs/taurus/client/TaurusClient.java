// 替身：Taurus 框架的客户端。经 TCP 收发，每行一条 JSON：{"cmd": ..., "param": {...}}
package taurus.client;

import com.taurus.core.entity.ITObject;
import com.taurus.core.entity.TObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

import org.json.JSONObject;

public class TaurusClient {

	private final String host;

	private final int port;

	private Socket socket;

	private BufferedReader reader;

	private Writer writer;

	private Consumer<Message> listener;

	public TaurusClient(String host, int port) {
		this.host = host;
		this.port = port;
	}

	public void connect() throws IOException {
		socket = new Socket(host, port);
		reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
		writer = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
	}

	public void setListener(Consumer<Message> listener) {
		this.listener = listener;
	}

	// 逐行读服务器的消息交给监听者，服务器关闭连接时返回
	public void processEvents() throws IOException {
		String line;
		while ((line = reader.readLine()) != null) {
			JSONObject json = new JSONObject(line);
			JSONObject param = json.optJSONObject("param");
			listener.accept(new Message(json.getString("cmd"), param == null ? null : new TObject(param)));
		}
	}

	public void send(String cmd, ITObject param, Consumer<MessageResponse> callback) {
		int returnCode = 0;
		try {
			writer.write("{\"cmd\":" + JSONObject.quote(cmd) + ",\"param\":" + param.toJson() + "}\n");
			writer.flush();
		} catch (IOException e) {
			returnCode = 1;
		}
		callback.accept(new MessageResponse(returnCode));
	}

	public void close() throws IOException {
		socket.close();
	}
}

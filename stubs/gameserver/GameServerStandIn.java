// 替身：游戏服务器的简单替身，不做任何判断。
// 用法：GameServerStandIn 端口 剧本文件。接一个机器人，按顺序发出剧本的每一行（JSON），
// 然后关闭发送端，打印机器人发来的每一行，机器人断开时结束。
package gameserver;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class GameServerStandIn {

	public static void main(String[] args) throws Exception {
		try (ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 1, InetAddress.getLoopbackAddress())) {
			System.out.println("等待机器人连接，端口 " + args[0]);
			try (Socket robot = server.accept()) {
				OutputStream out = robot.getOutputStream();
				for (String line : Files.readAllLines(Paths.get(args[1]), StandardCharsets.UTF_8)) {
					out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
				}
				out.flush();
				robot.shutdownOutput();
				BufferedReader in = new BufferedReader(new InputStreamReader(robot.getInputStream(), StandardCharsets.UTF_8));
				String line;
				while ((line = in.readLine()) != null) {
					System.out.println("机器人: " + line);
				}
			}
		}
	}
}

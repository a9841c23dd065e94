/*
 * Starts RobotStart.main on a thread against a scripted loopback server: one deal, two draws and
 * two discard turns. The server then closes its sending side and reads every robot line until the
 * robot disconnects. To pass, main must end within ten seconds and send two 611 discards from its
 * hand, with the first reappearing as outcard_list in the second.
 */
package hunan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class RobotStartTest {

	@Test
	void robotDiscardsFromItsHandUntilTheServerCloses() throws Exception {
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			Thread robot = new Thread(() -> {
				try {
					// Only host and port are given, so robot.properties on the test classpath must
					// supply session, token, playerId and seat.
					RobotStart.main(new String[] { "host=127.0.0.1", "port=" + server.getLocalPort() });
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
			robot.start();
			List<JSONObject> sent = new ArrayList<>();
			try (Socket socket = server.accept()) {
				OutputStream out = socket.getOutputStream();
				out.write(("{\"cmd\":\"811\",\"param\":{\"card_list\":[101,102,103,105,106,109,202,204,206,301,305,307,308]}}\n"
						+ "{\"cmd\":\"819\",\"param\":{\"player\":1001,\"card\":107}}\n{\"cmd\":\"814\",\"param\":{}}\n"
						+ "{\"cmd\":\"819\",\"param\":{\"player\":1001,\"card\":203}}\n{\"cmd\":\"814\",\"param\":{}}\n")
						.getBytes(StandardCharsets.UTF_8));
				// Ending the robot's input lets main return and close its socket, so the readLine
				// loop below can reach null.
				socket.shutdownOutput();
				BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
				for (String line; (line = in.readLine()) != null;) {
					sent.add(new JSONObject(line));
				}
			}
			robot.join(10000);
			assertFalse(robot.isAlive());
			assertEquals(2, sent.size());
			JSONObject first = sent.get(0).getJSONObject("param");
			JSONObject second = sent.get(1).getJSONObject("param");
			sent.forEach(message -> assertEquals("611", message.getString("cmd")));
			assertTrue(first.getJSONArray("card_list").toList().contains(first.getInt("card")));
			assertFalse(second.getJSONArray("card_list").toList().contains(first.getInt("card")));
			assertEquals(List.of(first.getInt("card")), second.getJSONArray("outcard_list").toList());
		}
	}
}

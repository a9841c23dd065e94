/*
 * Drives HuNanChangSha directly. Each test deals a hand through an 811 message and calls outCard,
 * actionCard, shanchuchuguopai or the pong and chow checks. It then reads the robot's replies as
 * JSON lines from the socket accepted on a loopback ServerSocket. Discards are expected as 611 and
 * answers to tips as 612. The claim test also needs a database reached through the db.url, db.user
 * and db.password system properties.
 */
package hunan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taurus.core.entity.TObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import taurus.client.Message;
import taurus.client.TaurusClient;

class HuNanChangShaTest {

	private ServerSocket server;

	private TaurusClient client;

	private BufferedReader sent;

	@BeforeEach
	void connect() throws IOException {
		// Port 0 picks a free port; backlog 1 queues the pending connect, so accept can follow it
		// on the same thread.
		server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		client = new TaurusClient("127.0.0.1", server.getLocalPort());
		client.connect();
		sent = new BufferedReader(new InputStreamReader(server.accept().getInputStream(), StandardCharsets.UTF_8));
	}

	@AfterEach
	void close() throws IOException {
		client.close();
		server.close();
	}

	// 机器人发出的下一条消息的 param
	private JSONObject next(String cmd) throws IOException {
		// readLine blocks until the robot writes a whole line, and the cmd check fails on any
		// other kind of message.
		JSONObject line = new JSONObject(sent.readLine());
		assertEquals(cmd, line.getString("cmd"));
		return line.getJSONObject("param");
	}

	private HuNanChangSha deal(Integer... cards) {
		HuNanChangSha robot = new HuNanChangSha();
		JSONObject param = new JSONObject().put("card_list", new JSONArray(Arrays.asList(cards)));
		robot.cardInHead("811", new Message("811", new TObject(param)), client);
		return robot;
	}

	private static TObject tip(int id, int type, int card, int... opcard) {
		JSONObject tip = new JSONObject().put("id", id).put("type", type).put("card", card).put("opcard", new JSONArray(opcard));
		return new TObject(new JSONObject().put("tip_list", new JSONArray().put(tip)));
	}

	private String outCard(HuNanChangSha robot) {
		// With empty maps, no tile counts as shown by other players.
		return robot.outCard(client, new HashMap<>(), new HashMap<>(), new HashMap<>(), new HashMap<>(), new HashMap<>());
	}

	@Test
	void outCardSendsTheDiscardThatLeavesTing() throws IOException {
		// Dropping 301 leaves the TING hand of TinHuChiTest, waiting on 206 or 209.
		HuNanChangSha robot = deal(101, 102, 103, 104, 105, 106, 201, 202, 203, 205, 205, 207, 208, 301);
		outCard(robot);
		JSONObject first = next("611");
		assertEquals(301, first.getInt("card"));
		assertEquals(14, first.getJSONArray("card_list").length());
		// card_list holds all 14 tiles from before the discard; outcard_list is absent on the
		// first discard and lists earlier discards on the second.
		assertFalse(first.has("outcard_list"));
		assertFalse(robot.getChangShaCardInhand().contains(301));

		outCard(robot);
		JSONObject second = next("611");
		assertEquals(List.of(301), second.getJSONArray("outcard_list").toList());
		assertEquals(List.of(301, second.getInt("card")), robot.getChuGuoCardInhand());
		assertEquals(12, robot.getChangShaCardInhand().size());
	}

	@Test
	void discardKeepsTheWaitsWithMostLiveTiles() throws IOException {
		Integer[] hand = { 101, 102, 103, 104, 105, 106, 201, 202, 203, 205, 205, 207, 208, 208 };
		// Dropping 208 keeps waits 206 and 209, 4 + 4 = 8 unseen copies; dropping 205 waits on 206
		// alone, and dropping 207 waits on 205 and 208 with two copies each, 4 in both cases.
		outCard(deal(hand));
		assertEquals(208, next("611").getInt("card"));
		HashMap<Integer, List<Integer>> outCards = new HashMap<>();
		outCards.put(1002, List.of(206, 206, 206, 206, 209, 209, 209));
		deal(hand).outCard(client, outCards, new HashMap<>(), new HashMap<>(), new HashMap<>(), new HashMap<>());
		// Player 1002 shows four 206s and three 209s, cutting the unseen waits after dropping 208
		// to 1 and after 205 to 0, while 207 keeps 4.
		assertEquals(207, next("611").getInt("card"));
	}

	@Test
	void claimsOnlyByHumansTakeTheCardOutOfThePlayedList() throws Exception {
		try (Connection db = DriverManager.getConnection(System.getProperty("db.url"), System.getProperty("db.user"),
				System.getProperty("db.password"));
				PreparedStatement account = db.prepareStatement("REPLACE INTO account (id, jiqiren) VALUES (?, ?)")) {
			db.createStatement().execute(new String(getClass().getResourceAsStream("/account.sql").readAllBytes(),
					StandardCharsets.UTF_8));
			account.setInt(1, 900001);
			account.setInt(2, 9998);
			account.executeUpdate();
			account.setInt(1, 900002);
			account.setInt(2, 0);
			account.executeUpdate();
		}
		HuNanChangSha robot = deal(101, 109, 305);
		outCard(robot);
		outCard(robot);
		List<Integer> played = new ArrayList<>(robot.getChuGuoCardInhand());
		// Expected: the claim by 900001 and the type 4 claim by 900002 leave played alone; the
		// type 2 claim by 900002 removes its first tile.
		robot.shanchuchuguopai(claim(played.get(0), 2, 900001));
		robot.shanchuchuguopai(claim(played.get(0), 4, 900002));
		assertEquals(played, robot.getChuGuoCardInhand());
		robot.shanchuchuguopai(claim(played.get(0), 2, 900002));
		assertEquals(played.subList(1, 2), robot.getChuGuoCardInhand());
	}

	private static TObject claim(int card, int type, int playerid) {
		return new TObject(new JSONObject().put("card", card).put("type", type).put("from_seat", 2).put("playerid", playerid));
	}

	@Test
	void actionAnswers() throws IOException {
		// Expected answer 胡牌 to the type 6 tip, echoing tip id 7 in the 612 reply.
		assertEquals("胡牌", deal(101, 102).actionCard(tip(7, 6, 103, 103), client));
		assertEquals(7, next("612").getInt("id"));

		HuNanChangSha ting = deal(101, 102, 103, 104, 105, 106, 202, 202, 202, 205, 205, 207, 208);
		// Without the three 202s, 101-106, 205 205 and 207 208 still wait on 206 or 209, so the
		// claimed kong is expected and every 202 leaves the hand.
		assertEquals("吃杠", ting.actionCard(tip(3, 3, 202, 202), client));
		assertEquals(3, next("612").getInt("id"));
		assertFalse(ting.getChangShaCardInhand().contains(202));

		HuNanChangSha pong = deal(101, 102, 103, 104, 105, 106, 201, 202, 203, 205, 205, 208, 301);
		// Not ready now; after two 205s go, discarding 301 leaves 101-106, 201-203 and 208,
		// waiting on 208.
		assertTrue(pong.shouldPong(205));
		assertNull(pong.actionCard(tip(2, 2, 205, 205, 205), client));
		assertEquals(2, next("612").getInt("id"));
		assertEquals(List.of(205, 205, 205), pong.getpongGroup());
		assertFalse(pong.getChangShaCardInhand().contains(205));

		// 没听牌时放弃吃杠，只回复一次，手牌不变
		HuNanChangSha noGang = deal(101, 104, 107, 203, 206, 209, 302, 302, 302, 305, 308, 103, 204);
		noGang.actionCard(tip(4, 3, 302, 302), client);
		assertEquals(0, next("612").getInt("id"));
		assertEquals(3, noGang.getChangShaCardInhand().stream().filter(c -> c == 302).count());

		HuNanChangSha pass = deal(101, 101, 104, 107, 203, 206, 209, 302, 305, 308, 103, 204, 307);
		assertFalse(pass.shouldPong(101));
		pass.actionCard(tip(2, 2, 101, 101, 101), client);
		JSONObject answer = next("612");
		assertEquals(0, answer.getInt("id"));
		assertEquals(1, answer.getInt("qi"));
		assertEquals(2, pass.getChangShaCardInhand().stream().filter(c -> c == 101).count());
	}

	@Test
	void chowDecision() {
		HuNanChangSha robot = deal(101, 102, 103, 104, 105, 106, 201, 202, 203, 205, 205, 207, 301);
		// Chowing 206 with 205 and 207 and then discarding 301 leaves a wait on 205. 209 would
		// need 207 and 208, and 208 is absent. The third hand is TING, already ready, so it
		// refuses any chow.
		assertTrue(robot.shouldChow(206));
		assertFalse(robot.shouldChow(209));
		assertFalse(deal(101, 102, 103, 104, 105, 106, 201, 202, 203, 205, 205, 207, 208).shouldChow(209));
	}

	@Test
	void chowWithoutTingTakesARealOption() throws IOException {
		HuNanChangSha robot = deal(103, 104, 108, 201, 204, 207, 209, 302, 305, 307, 309, 101, 202);
		// The chow is expected though the hand is far from ready: chowGroup is the tip card
		// followed by its opcard, and 11 tiles remain.
		robot.actionCard(tip(1, 1, 105, 104, 103), client);
		assertEquals(1, next("612").getInt("id"));
		assertEquals(List.of(105, 104, 103), robot.getchowGroup());
		assertEquals(11, robot.getChangShaCardInhand().size());
		assertFalse(robot.getChangShaCardInhand().contains(103) || robot.getChangShaCardInhand().contains(104));
	}
}

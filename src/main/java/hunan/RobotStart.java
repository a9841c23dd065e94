/*
 * Runs one robot: main loads settings, connects, and feeds every server event to onMessage, which
 * dispatches by command code. HuNanChangSha keeps the robot's own hand and sends its answers. The
 * five maps here record each player's discards and claims, so outCard can weigh tiles already
 * shown. On 811 the maps are cleared and a new HuNanChangSha is built before the deal is handed to
 * it.
 */
package hunan;

import com.taurus.core.entity.ITObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import taurus.client.Message;
import taurus.client.TaurusClient;

// 机器人启动：读配置，连上游戏服务器，把每个事件交给 HuNanChangSha，服务器关闭连接时结束
public class RobotStart {

	// 别人出牌：playerid, card
	public static final String DISCARD = "813";

	// 轮到机器人出牌
	public static final String DISCARD_TURN = "814";

	// 操作提示：tip_list（每个提示 id, type, card, opcard）
	public static final String ACTION_TIP = "815";

	// 吃碰杠：card, type, from_seat, playerid
	public static final String CLAIM = "816";

	private final TaurusClient client;

	/**
	 * Not final because onMessage replaces it each deal; session, token, playerId and seat are
	 * static, set on the class in main rather than on this instance.
	 */
	private HuNanChangSha changSha = new HuNanChangSha();

	// 出牌、吃、碰、明杠、自杠，按玩家记
	private final Map<Integer, List<Integer>> playerOutcardsMap = new HashMap<>();
	private final Map<Integer, List<Integer>> playerchisMap = new HashMap<>();
	private final Map<Integer, List<Integer>> playerpengsMap = new HashMap<>();
	private final Map<Integer, List<Integer>> playermingsMap = new HashMap<>();
	private final Map<Integer, List<Integer>> playerzisMap = new HashMap<>();

	public RobotStart(TaurusClient client) {
		this.client = client;
	}

	// 配置取自 robot.properties，参数 key=value 可以覆盖
	public static void main(String[] args) throws IOException {
		Properties settings = new Properties();
		// robot.properties must be on the classpath; a missing resource gives null and load then
		// throws NullPointerException.
		try (InputStream in = RobotStart.class.getResourceAsStream("/robot.properties")) {
			settings.load(in);
		}
		for (String arg : args) {
			// Each argument needs an '=', else pair[1] throws; the limit 2 keeps any later '=' in
			// the value, so token=a=b sets token to a=b.
			String[] pair = arg.split("=", 2);
			settings.setProperty(pair[0], pair[1]);
		}
		HuNanChangSha.session = settings.getProperty("session");
		HuNanChangSha.token = settings.getProperty("token");
		// playerId and seat must be present as decimal integers, else parseInt throws before any
		// connection is made.
		HuNanChangSha.playerId = Integer.parseInt(settings.getProperty("playerId"));
		HuNanChangSha.seat = Integer.parseInt(settings.getProperty("seat"));

		TaurusClient client = new TaurusClient(settings.getProperty("host"),
				Integer.parseInt(settings.getProperty("port")));
		client.connect();
		// The listener is attached before processEvents starts handing events over.
		client.setListener(new RobotStart(client)::onMessage);
		client.processEvents();
		client.close();
	}

	public void onMessage(Message message) {
		String command = message.command;
		ITObject param = message.param;
		switch (command) {
		case "811":
			// 每局手牌从空开始
			changSha = new HuNanChangSha();
			playerOutcardsMap.clear();
			playerchisMap.clear();
			playerpengsMap.clear();
			playermingsMap.clear();
			playerzisMap.clear();
			changSha.cardInHead(command, message, client);
			break;
		case "812":
			HuNanChangSha.drawCard(command, message);
			break;
		case "819":
			changSha.getCard(command, message);
			break;
		case "820":
			HuNanChangSha.changePlayer(command, message);
			break;
		case ACTION_TIP:
			changSha.actionCard(param, client);
			break;
		case CLAIM:
			// shanchuchuguopai runs for every claim; only types 1 to 5 are then recorded, under
			// the claiming playerid.
			changSha.shanchuchuguopai(param);
			Map<Integer, List<Integer>> claimMap = claimMap(param.getInt("type"));
			if (claimMap != null) {
				claimMap.computeIfAbsent(param.getInt("playerid"), k -> new ArrayList<>()).add(param.getInt("card"));
			}
			break;
		case DISCARD:
			playerOutcardsMap.computeIfAbsent(param.getInt("playerid"), k -> new ArrayList<>())
					.add(param.getInt("card"));
			break;
		case DISCARD_TURN:
			// The maps go in as live references holding everything seen since the last 811.
			changSha.outCard(client, playerOutcardsMap, playerchisMap, playerpengsMap, playermingsMap,
					playerzisMap);
			break;
		}
	}

	// 1 吃，2 碰，3 和 5 明杠，4 自杠
	private Map<Integer, List<Integer>> claimMap(int type) {
		switch (type) {
		case 1:
			return playerchisMap;
		case 2:
			return playerpengsMap;
		case 3:
		case 5:
			return playermingsMap;
		case 4:
			return playerzisMap;
		default:
			return null;
		}
	}
}

/*
 * Play decisions for the robot, built on TinHuChi, WinCard and ChangshaWinSplitCard. Claims are
 * accepted only when the robot is not yet ready and the claim opens a discard that makes it ready,
 * and the discard choice ranks every distinct tile in hand. Every removal of tiles here works on a
 * copy of the hand.
 */
package taurus.util;

import com.game.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

// 机器人的打牌算法
public class ChangShaSuanFaTest {

	// 刚摸到的牌
	public int drawnCards;

	// 吃牌后打一张能听时由 TinHuChi 置为 true
	public static boolean isChi = false;

	// 摸牌后打印手牌分析
	public void analyzeHand(List<Integer> hand) {
		Map<String, Object> map = new HashMap<>();
		ChangshaWinSplitCard.checkNormalHu(hand, map);
		System.out.println("摸牌: " + drawnCards + " 手牌: " + hand);
		System.out.println("搭子: " + map.get("remainingMelds") + " 散牌: " + map.get("cardResiue"));
		System.out.println("打出能听的牌: " + TinHuChi.checktingpai(new ArrayList<>(hand)));
	}

	// 手里有两张，现在不听，碰完打一张能听才碰
	public boolean shouldPong(int card, List<Integer> hand) {
		// A hand already waiting on some tile never pongs.
		if (Collections.frequency(hand, card) < 2 || !TinHuChi.shifoutingpai(hand).isEmpty()) {
			return false;
		}
		List<Integer> temphand = new ArrayList<>(hand);
		// Thirteen tiles less the two matched copies leave 11, the 3n+2 shape, so checktingpai
		// looks for a discard that makes the rest ready.
		Util.removeCard(temphand, card, 2);
		return !TinHuChi.checktingpai(temphand).isEmpty();
	}

	// 现在不听，有一种吃法吃完打一张能听才吃
	public boolean shouldChow(int card, List<Integer> hand) {
		if (!TinHuChi.shifoutingpai(hand).isEmpty()) {
			return false;
		}
		// Returns on the first option that reaches ready; no options means false.
		for (List<Integer> option : TinHuChi.checkChi(hand, card)) {
			// 前两张是手里的牌，最后一张是吃进的牌
			List<Integer> temphand = new ArrayList<>(hand);
			Util.removeCard(temphand, option.get(0), 1);
			Util.removeCard(temphand, option.get(1), 1);
			if (!TinHuChi.checktingpai(temphand).isEmpty()) {
				return true;
			}
		}
		return false;
	}

	// 对子数，四张算两对
	public int countPairs(List<Integer> hand) {
		int pairs = 0;
		for (Integer card : new HashSet<>(hand)) {
			pairs += Collections.frequency(hand, card) / 2;
		}
		return pairs;
	}

	// 是否全是一种花色
	public boolean isAllSameSuit(List<Integer> hand) {
		// Suit is the hundreds digit; an empty hand returns true since hand.get(0) is never
		// reached.
		for (int card : hand) {
			if (card / 100 != hand.get(0) / 100) {
				return false;
			}
		}
		return true;
	}

	// 出牌算法：能听的打法优先，听的牌剩余张数多的优先；都不能听时打完搭子加散牌最少的，再比这张牌剩余张数少的
	public String outCardSuanFa(List<Integer> hand, List<Integer> pongGroup, List<Integer> chowGroup,
			List<Integer> seenCards) {
		String outCard = "";
		int[] best = null;
		// Distinct tiles are tried in first-seen order and a tie never replaces best, so the
		// earliest tile wins ties.
		for (Integer discard : new LinkedHashSet<>(hand)) {
			List<Integer> rest = new ArrayList<>(hand);
			rest.remove(discard);
			int waitsLeft = 0;
			boolean ting = false;
			for (int card : TinHuChi.getAllCards()) {
				if (new WinCard(rest, card).tryWin()) {
					ting = true;
					waitsLeft += leftCount(card, hand, pongGroup, chowGroup, seenCards);
				}
			}
			// Arrays.compare orders scores lexicographically: any ready discard beats every
			// non-ready one, then more live wait copies win, else fewer partial sets plus loose
			// tiles, then fewer unseen copies of the discarded tile.
			int[] score;
			if (ting) {
				score = new int[] { 1, waitsLeft, 0 };
			} else {
				Map<String, Object> map = new HashMap<>();
				ChangshaWinSplitCard.checkNormalHu(rest, map);
				int partial = (Integer) map.get("remainingMelds") + ((List<?>) map.get("cardResiue")).size();
				score = new int[] { 0, -partial, -leftCount(discard, hand, pongGroup, chowGroup, seenCards) };
			}
			if (best == null || Arrays.compare(score, best) > 0) {
				best = score;
				outCard = String.valueOf(discard);
			}
		}
		return outCard;
	}

	// 一张牌还没见到的张数：4 减去手牌、碰、吃和已出的
	private int leftCount(int card, List<Integer> hand, List<Integer> pongGroup, List<Integer> chowGroup,
			List<Integer> seenCards) {
		// Example: 205 held twice and seen once gives 4 - 2 - 1 = 1.
		return 4 - Collections.frequency(hand, card) - Collections.frequency(pongGroup, card)
				- Collections.frequency(chowGroup, card) - Collections.frequency(seenCards, card);
	}
}

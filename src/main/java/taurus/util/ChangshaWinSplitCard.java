/*
 * Tries every split recursively to report how far a hand is from complete; the win test itself is
 * left to TinHuChi.
 */
package taurus.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

// 拆牌：先拆出尽量多的面子，再从剩下的牌里拆出尽量多的搭子，其余是散牌
public class ChangshaWinSplitCard {

	// 刻子、顺子、对子、两张连着的、隔一张的
	private static final int[][] GROUPS = { { 0, 0, 0 }, { 0, 1, 2 }, { 0, 0 }, { 0, 1 }, { 0, 2 } };

	// map 里放 remainingMelds（搭子数）和 cardResiue（散牌）；全是面子加一对将时返回 true
	public static boolean checkNormalHu(List<Integer> cards, Map<String, Object> map) {
		List<Integer> sorted = new ArrayList<>(cards);
		Collections.sort(sorted);
		List<Integer> residue = new ArrayList<>();
		int score = split(sorted, residue);
		// Sets add 100 each and partial sets 1, so score % 100 is the partial count: 3 sets and 2
		// partials give 302, stored as 2.
		map.put("remainingMelds", score % 100);
		map.put("cardResiue", residue);
		// Only 3n+2 hands such as 14 tiles can win; a 13-tile hand returns false, but map is still
		// filled.
		return sorted.size() % 3 == 2 && TinHuChi.checkNormalHu(sorted);
	}

	// 面子记100分、搭子记1分，返回最高分，residue 收下这种拆法的散牌
	private static int split(List<Integer> sorted, List<Integer> residue) {
		if (sorted.isEmpty()) {
			return 0;
		}
		int first = sorted.get(0);
		// 最小的一张当散牌
		List<Integer> bestResidue = new ArrayList<>();
		int best = split(new ArrayList<>(sorted.subList(1, sorted.size())), bestResidue);
		bestResidue.add(0, first);
		for (int[] group : GROUPS) {
			// 字牌不成顺子和搭子
			if (group[group.length - 1] > 0 && first / 100 >= 4) {
				continue;
			}
			List<Integer> rest = new ArrayList<>(sorted);
			boolean found = true;
			for (int offset : group) {
				found = found && rest.remove(Integer.valueOf(first + offset));
			}
			if (!found) {
				continue;
			}
			List<Integer> restResidue = new ArrayList<>();
			int score = split(rest, restResidue) + (group.length == 3 ? 100 : 1);
			// Strict > keeps the loose-first split on ties.
			if (score > best) {
				best = score;
				bestResidue = restResidue;
			}
		}
		residue.addAll(bestResidue);
		return best;
	}
}

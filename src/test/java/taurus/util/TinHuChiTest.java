/*
 * Checks the tile logic on tiles whose hundreds digit is the suit: ready-hand and discard
 * searches, the 258-pair rule, TingPaiChecker, TinHuGang and the split counts. Most hands derive
 * from TING through with(), which copies before appending.
 */
package taurus.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class TinHuChiTest {

	// 听 206 和 209，205 做将
	static final List<Integer> TING = List.of(101, 102, 103, 104, 105, 106, 201, 202, 203, 205, 205, 207, 208);

	static List<Integer> with(List<Integer> hand, Integer... cards) {
		List<Integer> result = new ArrayList<>(hand);
		result.addAll(Arrays.asList(cards));
		return result;
	}

	@Test
	void tingChecks() {
		assertEquals(List.of(206, 209), TinHuChi.shifoutingpai(TING));
		// Swapping 101 for 301 breaks the 101-103 run, leaving no wait.
		assertEquals(List.of(), TinHuChi.shifoutingpai(with(TING.subList(1, 13), 301)));

		List<Integer> drawn = with(TING, 301);
		assertEquals(List.of(301), TinHuChi.checktingpai(drawn));
		// Because of the sort, only the tiles, not their order, are asserted unchanged after
		// checktingpai.
		drawn.sort(null);
		assertEquals(with(TING, 301), drawn);

		assertTrue(TinHuChi.canChi(with(TING.subList(0, 11), 207, 301), 206));
		assertFalse(TinHuChi.canChi(TING, 301));
		assertFalse(TinHuChi.canChi(TING, 402));
	}

	@Test
	void winNeeds258PairUnlessOneSuitHasTen() {
		// Pair 204 is not 2, 5 or 8, and neither suit reaches ten tiles.
		assertFalse(new WinCard(List.of(101, 102, 103, 104, 105, 106, 201, 202, 203, 204), 204).tryWin());
		// All 14 tiles share one suit, so the 104 pair is enough.
		assertTrue(new WinCard(List.of(101, 102, 103, 104, 105, 106, 107, 108, 109, 101, 102, 103, 104), 104).tryWin());
		assertTrue(new WinCard(TING, 209).tryWin());
	}

	@Test
	void tingAndGangChecks() {
		assertTrue(TingPaiChecker.checkTingPai(TING).isTingPai());
		assertTrue(TingPaiChecker.checkTingPai(with(TING, 301)).isTingPai());
		assertFalse(TingPaiChecker.checkTingPai(with(TING.subList(1, 13), 301)).isTingPai());
		assertFalse(TingPaiChecker.checkTingPai(with(TING.subList(1, 13), 301, 309)).isTingPai());

		List<Integer> threes = with(TING.subList(0, 6), 202, 202, 202, 205, 205, 207, 208);
		assertTrue(TinHuGang.canGang(threes, 202, true));
		assertFalse(TinHuGang.canGang(threes, 202, false));
		assertTrue(TinHuGang.canGang(with(threes, 202), 202, false));
		// Without 101, and with 301 added, the tiles left after the three 202s no longer wait.
		assertFalse(TinHuGang.canGang(with(TING.subList(1, 6), 202, 202, 202, 205, 205, 207, 208, 301), 202, true));
	}

	@Test
	void splitCountsPartialSetsAndLooseTiles() {
		List<Integer> hand = List.of(209, 208, 207, 205, 204, 203, 109, 109, 107, 107, 102, 102, 106, 105);
		Map<String, Object> map = new HashMap<>();
		assertFalse(ChangshaWinSplitCard.checkNormalHu(hand, map));
		// Sets 105-107, 203-205 and 207-209 leave 102 102 107 109 109. Pairing both gives 2, and
		// 107+109 with the 102 pair also gives 2, but the strict > in split keeps 107 loose.
		assertEquals(2, map.get("remainingMelds"));
		assertEquals(List.of(107), map.get("cardResiue"));

		assertTrue(ChangshaWinSplitCard.checkNormalHu(with(TING, 209), map));
		// Four sets plus the 205 pair; the pair counts as the one partial set.
		assertEquals(1, map.get("remainingMelds"));
		assertEquals(List.of(), map.get("cardResiue"));
	}
}

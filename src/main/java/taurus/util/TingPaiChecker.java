/*
 * Tries every tile from TinHuChi.getAllCards through WinCard; for a 3n+2 hand each distinct tile
 * is dropped once, and the first ready remainder ends the search.
 */
package taurus.util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

// 听牌判断：3n+1 张时有牌能胡即听；3n+2 张时打出一张后能听即听
public class TingPaiChecker {

	public static class TingResult {

		private final boolean tingPai;

		TingResult(boolean tingPai) {
			this.tingPai = tingPai;
		}

		public boolean isTingPai() {
			return tingPai;
		}
	}

	public static TingResult checkTingPai(List<Integer> hand) {
		if (hand.size() % 3 == 2) {
			for (Integer discard : new HashSet<>(hand)) {
				List<Integer> rest = new ArrayList<>(hand);
				rest.remove(discard);
				if (waits(rest)) {
					return new TingResult(true);
				}
			}
			return new TingResult(false);
		}
		// Every size not of the 3n+2 form, 3n included, goes straight to the wait test.
		return new TingResult(waits(hand));
	}

	private static boolean waits(List<Integer> hand) {
		for (int card : TinHuChi.getAllCards()) {
			if (new WinCard(hand, card).tryWin()) {
				return true;
			}
		}
		return false;
	}
}

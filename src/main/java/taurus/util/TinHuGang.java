/*
 * Works on a copy, leaving the caller's hand intact; on a claimed kong from 13 tiles, three copies
 * go and the 10 left must still wait on some tile.
 */
package taurus.util;

import com.game.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TinHuGang {

	// 吃杠（claimed）手里要有3张，自杠要有4张，拿掉这些牌后仍然听牌才杠
	public static boolean canGang(List<Integer> hand, int card, boolean claimed) {
		int copies = claimed ? 3 : 4;
		if (Collections.frequency(hand, card) < copies) {
			return false;
		}
		List<Integer> rest = new ArrayList<>(hand);
		Util.removeCard(rest, card, copies);
		return TingPaiChecker.checkTingPai(rest).isTingPai();
	}
}

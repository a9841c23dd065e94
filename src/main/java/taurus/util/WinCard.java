/*
 * Keeps the list reference, not a copy, so changes made to it before tryWin are seen; tryWin adds
 * the tile and asks TinHuChi.canHu.
 */
package taurus.util;

import java.util.ArrayList;
import java.util.List;

// 手牌加上一张牌能否胡
public class WinCard {

	private final List<Integer> hand;

	private final int card;

	public WinCard(List<Integer> hand, int card) {
		this.hand = hand;
		this.card = card;
	}

	// 不改动传入的手牌；某花色满10张时不需要258做将
	public boolean tryWin() {
		List<Integer> cards = new ArrayList<>(hand);
		cards.add(card);
		return TinHuChi.canHu(cards, !TinHuChi.checkSuitCount(cards));
	}
}

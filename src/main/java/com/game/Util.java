package com.game;

import java.util.List;

public class Util {

	// 移除 n 张 card，手里不够 n 张时有几张移几张
	public static void removeCard(List<Integer> cards, int card, int n) {
		// Boxing picks remove(Object); a bare int would remove by index instead.
		for (int i = 0; i < n; i++) {
			cards.remove(Integer.valueOf(card));
		}
	}

	// 牌组里是否有这张牌
	public static boolean checkCard(int card, List<Integer> cards) {
		return cards.contains(card);
	}
}

/*
 * Evaluates mahjong hands in which each tile is an int type*100+value, with suits 1–3 and values
 * 1–9. It answers whether a hand can chi (claim a sequence) and which chi leaves the most waits,
 * which discards leave a hand ready, and which tiles complete it. The flow runs from canChi or
 * canTingAfterChiAndDiscard, which simulate removing two hand tiles and then trying each distinct
 * discard. Each result is tested against all 27 suit tiles through canHu. canHu chooses seven
 * pairs, a free-pair recursive split, or a 2/5/8-pair split, depending on checkSuitCount. The
 * static fields isMoreThanLast and lastTingCount carry the wait count from one analyzeTingDetails
 * call to the next.
 */
package taurus.util;

import com.game.Util;

import hunan.HuNanChangSha;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every method is static, so the only state is the two public static fields below; concurrent
 * callers share them.
 */
public class TinHuChi {

	/**
	 * Set to true by analyzeTingDetails when a wait count exceeds the previous one; nothing in
	 * this class sets it back to false.
	 */
	public static boolean isMoreThanLast = false;
	/**
	 * Wait count from the most recent analyzeTingDetails call; it starts at 0, and 0 is stored
	 * again when no waits are found.
	 */
	public static int lastTingCount = 0;

	/**
	 * Builds a histogram indexed [type-1][value], so the card's type must be 1–5 and its value
	 * 0–9, or indexing throws; for example, 205 increments counts[1][5].
	 */
	public static int[][] countTiles(List<Integer> cardInHand) {
		int[][] counts = new int[5][10];

		for (Integer card : cardInHand) {
			// A zero entry is treated as an empty slot and skipped, which keeps it from indexing
			// row -1.
			if (card == 0)
				continue;

			int type = card / 100 - 1;
			int value = card % 100;
			counts[type][value]++;
		}

		return counts;
	}

	/**
	 * True for values 2, 5 and 8 in any suit, so 105, 208 and 302 all qualify; only the remainder
	 * mod 100 is checked.
	 */
	public static boolean isJiangPai(int card) {
		if (card % 100 == 2 || card % 100 == 5 || card % 100 == 8) {
			return true;
		}
		return false;
	}
	
	/**
	 * Demo driver that compares each chi option for tile 105 against the unchi'd hand, using the
	 * results ChangshaWinSplitCard.checkNormalHu leaves in a map under keys remainingMelds and
	 * cardResiue.
	 */
	public static void main(String[] args) {
		List<Integer> hand1 = new ArrayList<>();
		hand1.add(209); hand1.add(208); hand1.add(207); hand1.add(205);
		hand1.add(204); hand1.add(203); hand1.add(109); hand1.add(109);
		hand1.add(107); hand1.add(107); hand1.add(102); hand1.add(102);
		hand1.add(106);
		
		int addcard = 105;

		Map<String, Object> map = new HashMap<>();
		Map<String, Object> map2 = new HashMap<>();

		// The chi options are computed before 105 is added to hand1, so they describe pairs
		// already in hand; the list must be taken before the add.
		List<List<Integer>> lists = TinHuChi.checkChi(hand1, addcard);
	

		// From here on, hand1 holds 14 tiles, and map records the split of the full hand as the
		// baseline.
		hand1.add(addcard);
		System.out.println(hand1);
		ChangshaWinSplitCard.checkNormalHu(hand1, map);
		System.out.println("checkNormalHu"+map.get("cardResiue"));
		System.out.println("checktingpai1" + lists);

		int index = 0;
		int flag = 0;
		// flag ends as the 1-based index of the last option that the checks below favour, with 0
		// meaning none did.
		for (List<Integer> list : lists) {
			// temphand is a copy of hand1, so every option starts from the same hand.
			List<Integer> temphand = new ArrayList<>(hand1);
			// Each option is a triple of two hand tiles plus the claimed tile, and all three are
			// removed.
			Util.removeCard(temphand, list.get(0), 1);
			Util.removeCard(temphand, list.get(1), 1);
			Util.removeCard(temphand, list.get(2), 1);
			System.out.println("temphand" + temphand);
			ChangshaWinSplitCard.checkNormalHu(temphand, map2);
			System.out.println("map1:" + Integer.parseInt(map.get("remainingMelds").toString()));
			System.out.println("map2:" + Integer.parseInt(map2.get("remainingMelds").toString()));
			// Fewer remaining melds than the baseline marks this option as better outright.
			if (Integer.parseInt(map2.get("remainingMelds").toString()) < Integer
					.parseInt(map.get("remainingMelds").toString())) {
				flag = index + 1;
			} else if (Integer.parseInt(map2.get("remainingMelds").toString()) == Integer
					.parseInt(map.get("remainingMelds").toString())) {
				// On a tie in remaining melds, a shorter residue list also marks this option as
				// better.
				int size2 = ((List<Integer>) map2.get("cardResiue")).size();
				System.out.println("size2" + size2);
				int size1 = ((List<Integer>) map.get("cardResiue")).size();

				System.out.println("size1" + size1);
				if (size2 < size1) {
					flag = index + 1;
				}
				int[][] counts = countTiles(temphand);
				// Scans every tile slot of the post-chi hand; a slot holding a 2/5/8 pair only
				// prints, while any other slot sets flag.
				for (int type = 0; type < 5; type++) {
					int max = 9;
					{
						for (int value = 1; value <= max; value++) {
							// 只有2、5、8的对子算将
							if (counts[type][value] >= 2 && (value == 2 || value == 5 || value == 8)) {
								System.out.println("将");
							} else {
								System.out.println("没队将");
								// The inner break fires when the baseline had one meld and one
								// residue tile left, that residue is not 2/5/8, and 105 is not
								// 2/5/8. It ends the scan of this suit before flag is set.
								if (Integer.parseInt(map.get("remainingMelds").toString()) == 1 && size1 == 1) {
									if (!isJiangPai(((List<Integer>) map.get("cardResiue")).get(0))) {
										if (!isJiangPai(addcard)) {
											break;
										}
									}
								}
								flag = index + 1;
								
							}
						}
					}
				}
			}
			index++;
			System.out.println("checkNormalHu2"+map2);
		}

		System.out.println("flag" + flag);

	}
 
	/**
	 * The result depends only on which tiles WinCard accepts with this hand, and it lists 1xx
	 * tiles before 2xx tiles in discovery order; an empty hand runs no pass and returns an empty
	 * list.
	 */
	public static List<Integer> shifoutingpai(List<Integer> cardhand) {
		List<Integer> tpcards = new ArrayList<>();
		// cardhand is never changed here; the outer loop repeats the same 18 WinCard checks
		// once per tile, so the result is the set of winning tiles from 101..109 and 201..209
		// whatever the hand size.
		for (int i = 0; i < cardhand.size(); i++) {
			for (int j = 101; j <= 109; j++) {
				WinCard win = new WinCard(cardhand, j);
				if (win.tryWin()) {
					if (!tpcards.contains(j)) {
						tpcards.add(j);
					}
				}
			}
			for (int j = 201; j <= 209; j++) {
				WinCard win = new WinCard(cardhand, j);
				if (win.tryWin()) {
					if (!tpcards.contains(j)) {
						tpcards.add(j);
					}
				}
			}

		}
		return tpcards;
	}

	/**
	 * Returns the hand tiles whose discard leaves a hand that WinCard accepts with some tile from
	 * 101–109 or 201–209. Suit 3 is never offered as the completing tile.
	 */
	public static List<Integer> checktingpai(List<Integer> cardhand) {
		List<Integer> tpcards = new ArrayList<>();
		int tmpcard = 0;
		for (int i = 0; i < cardhand.size(); i++) {
			// The head is always taken with get(0) and remove(0) rather than get(i), because the
			// rotation at the end of each pass brings the next untried tile to the front.
			tmpcard = cardhand.get(0);

			cardhand.remove(0);

			for (int j = 101; j <= 109; j++) {
				// cardhand is the caller's list, not a copy: each pass removes the head tile and
				// appends it at the tail, so after size() passes every tile has been tried as the
				// discard once and the list holds its tiles again, in rotated order.
				WinCard win = new WinCard(cardhand, j);
				if (win.tryWin()) {
					// The discard tile is recorded, not the completing tile j, and contains()
					// keeps each discard listed once even if several j values or duplicate copies
					// succeed.
					if (!tpcards.contains(tmpcard)) {
						tpcards.add(tmpcard);
					}
				}
			}
			for (int j = 201; j <= 209; j++) {
				WinCard win = new WinCard(cardhand, j);
				if (win.tryWin()) {
					if (!tpcards.contains(tmpcard)) {
						tpcards.add(tmpcard);
					}
				}
			}

			cardhand.add(tmpcard);

		}
		return tpcards;

	}

	/**
	 * Returns up to three options in a fixed order: below the card, around it, and above it. Each
	 * option lists its two hand tiles and then card, which main relies on when it reads indexes
	 * 0–2.
	 */
	public static List<List<Integer>> checkChi(List<Integer> hand, int card) {
		List<List<Integer>> result = new ArrayList<>();

		// No suit or value bounds are applied here; for 101 this test asks Util.checkCard about
		// 100 and 99, so edge behaviour rests on that method.
		if (Util.checkCard(card - 1, hand) && Util.checkCard(card - 2, hand)) {
			List<Integer> opcard = new ArrayList<>();
			opcard.add(card - 1);
			opcard.add(card - 2);
			opcard.add(card);
			result.add(opcard);
		}

		if (Util.checkCard(card + 1, hand) && Util.checkCard(card - 1, hand)) {
			List<Integer> opcard = new ArrayList<>();
			opcard.add(card + 1);
			opcard.add(card - 1);
			opcard.add(card);

			result.add(opcard);
		}

		if (Util.checkCard(card + 1, hand) && Util.checkCard(card + 2, hand)) {
			List<Integer> opcard = new ArrayList<>();
			opcard.add(card + 1);
			opcard.add(card + 2);
			opcard.add(card);

			result.add(opcard);
		}
		return result;
	}


    /**
     * 判断是否可以吃牌，并找出所有可行的组合以及每种组合对应的听牌结果
     * @param handCards 当前手牌
     * @param card 要吃的牌
     * @return 如果能吃牌返回true，否则返回false
     */
    public static boolean canChi(List<Integer> handCards, int card) {
        // Type 4 and above is treated as honours, which can't form sequences.
        int type = card / 100;  // 牌的类型
        int value = card % 100; // 牌的数值
        
        // 字牌只能碰不能吃
        if (type >= 4) {
            return false;
        }
        
        System.out.println("\n要吃的牌: " + value + getTypeName(type));
        System.out.println("当前手牌数量: " + handCards.size() + "张");
        
        // 存储所有可行的吃法
        List<int[]> chiOptions = new ArrayList<>();
        
        // 检查3种组合方式
        // 1. 12吃3
        if (value >= 3) {
            int card1 = type * 100 + (value - 2);
            int card2 = type * 100 + (value - 1);
            
            // Presence is tested with contains, so a single copy of each neighbour is enough.
            if (handCards.contains(card1) && handCards.contains(card2)) {
                chiOptions.add(new int[]{card1, card2});
                System.out.println("  可以组成" + (value-2) + (value-1) + value + "顺子");
            }
        }
        
        // 2. 13吃2（中间吃）
        if (value >= 2 && value <= 8) {
            int card1 = type * 100 + (value - 1);
            int card2 = type * 100 + (value + 1);
            
            if (handCards.contains(card1) && handCards.contains(card2)) {
                chiOptions.add(new int[]{card1, card2});
                System.out.println("  可以组成" + (value-1) + value + (value+1) + "顺子");
            }
        }
        
        // 3. 23吃1
        if (value <= 7) {
            int card1 = type * 100 + (value + 1);
            int card2 = type * 100 + (value + 2);
            
            if (handCards.contains(card1) && handCards.contains(card2)) {
                chiOptions.add(new int[]{card1, card2});
                System.out.println("  可以组成" + value + (value+1) + (value+2) + "顺子");
            }
        }
        
        if (chiOptions.isEmpty()) {
            System.out.println("  没有能吃的方式");
            return false;
        }
        
        System.out.println("发现" + chiOptions.size() + "种吃法");
        
        // 评估每种吃法并找出最佳选择
        List<TingChiOption> tingOptions = new ArrayList<>();
        
        // Each option is scored independently on a fresh copy of the hand inside
        // getTingResultAfterChi, so the order of options doesn't change any single score.
        for (int[] chiPair : chiOptions) {
            System.out.println("\n尝试吃法: 用" + (chiPair[0]%100) + getTypeName(type) + 
                              "和" + (chiPair[1]%100) + getTypeName(type) + "吃" + value + getTypeName(type));
            
            // 检查吃牌后是否能听牌，并获取最优听牌信息
            TingResult tingResult = getTingResultAfterChi(handCards, card, chiPair[0], chiPair[1]);
            
            // A null result means no discard after this chi leaves any wait, so the option is
            // dropped.
            if (tingResult != null && tingResult.tingCount > 0) {
                tingOptions.add(new TingChiOption(chiPair, tingResult.tingCount, 
                                                tingResult.tingCards, tingResult.discardCard));
                System.out.println("  → 打" + (tingResult.discardCard%100) + getTypeName(tingResult.discardCard/100) + 
                                 "可听" + tingResult.tingCount + "张牌: " + 
                                 formatCards(tingResult.tingCards));
            } else {
                System.out.println("  → 不能听牌");
            }
        }
        
        // 如果有听牌选项，按听牌数量降序排序
        if (!tingOptions.isEmpty()) {
            // The sort orders by wait count, highest first. List.sort is stable, so options with
            // equal counts keep the lower, middle, upper order from chiOptions, and the earliest
            // one wins.
            tingOptions.sort((a, b) -> {
                if (b.tingCount != a.tingCount) {
                    return b.tingCount - a.tingCount;
                }
                return 0;
            });
            
            TingChiOption bestOption = tingOptions.get(0);
            System.out.println("\n=== 选择最佳吃法 ===");
            System.out.println("用" + (bestOption.chiPair[0]%100) + getTypeName(type) + 
                             "和" + (bestOption.chiPair[1]%100) + getTypeName(type) + "吃" + 
                             value + getTypeName(type));
            System.out.println("打" + (bestOption.bestDiscard%100) + getTypeName(bestOption.bestDiscard/100));
            System.out.println("听" + bestOption.tingCount + "张牌: " + 
                             formatCards(bestOption.tingCards));
            
            // 分析听牌类型
            analyzeTingType(bestOption.tingCards);
            return true;
        }
        
        // Reached when options exist but none leads to a wait; a chi that is possible but leaves
        // no wait still returns false.
        return false;
    }

    /**
     * 获取吃牌后打出一张牌所能达到的最大听牌数
     */
    public static int getTingCountAfterChi(List<Integer> handCards, int chiCard, int remove1, int remove2) {
        // 模拟吃牌：移除两张手牌
        List<Integer> afterChi = new ArrayList<>(handCards);
        // remove(Integer) drops one occurrence by value; removing by int would be taken as an
        // index.
        afterChi.remove(Integer.valueOf(remove1));
        afterChi.remove(Integer.valueOf(remove2));
        
        Collections.sort(afterChi);
        
        // Whether the 2/5/8 pair is required depends on the post-chi hand before the discard, and
        // the same flag applies to every discard tried.
        boolean needs258 = !checkSuitCount(afterChi);
        
        int targetSizeAfterDiscard = afterChi.size() - 1;
        
        int maxTingCount = 0;
        // Deduplicating means two copies of 104 are scored once, since either discard leaves the
        // same hand.
        Set<Integer> uniqueCards = new HashSet<>(afterChi);
        
        for (int discardCard : uniqueCards) {
            List<Integer> afterDiscard = new ArrayList<>(afterChi);
            afterDiscard.remove(Integer.valueOf(discardCard));
            Collections.sort(afterDiscard);
            
            if (afterDiscard.size() == targetSizeAfterDiscard) {
                int tingCount = countTingCards(afterDiscard, needs258);
                maxTingCount = Math.max(maxTingCount, tingCount);
            }
        }
        
        return maxTingCount;
    }

    /**
     * 统计听牌的数量
     */
    public static int countTingCards(List<Integer> hand, boolean needs258) {
        // A hand waiting on one tile has 3n+1 tiles, so 10 passes (10%3=1) while 11 returns 0
        // without testing.
        if (hand.size() % 3 != 1) {
            return 0;
        }
        
        Set<Integer> tingCards = new HashSet<>();
        // Only the 27 suit tiles are tried, so honours never count as waits.
        Set<Integer> allCards = getAllCards();
        
        for (int testCard : allCards) {
            List<Integer> tempHand = new ArrayList<>(hand);
            tempHand.add(testCard);
            
            if (canHu(tempHand, needs258)) {
                tingCards.add(testCard);
            }
        }
        
        return tingCards.size();
    }

    /**
     * 辅助类：存储吃牌选项及其听牌结果
     */
    static class TingChiOption {
        int[] chiPair;
        int tingCount;
        Set<Integer> tingCards;
        int bestDiscard;
        
        TingChiOption(int[] chiPair, int tingCount, Set<Integer> tingCards, int bestDiscard) {
            this.chiPair = chiPair;
            this.tingCount = tingCount;
            this.tingCards = tingCards;
            this.bestDiscard = bestDiscard;
        }
    }

    /**
     * 获取吃牌后的最优听牌结果
     */
    public static TingResult getTingResultAfterChi(List<Integer> handCards, int chiCard, int remove1, int remove2) {
        // 模拟吃牌：移除两张手牌
        List<Integer> afterChi = new ArrayList<>(handCards);
        afterChi.remove(Integer.valueOf(remove1));
        afterChi.remove(Integer.valueOf(remove2));
        
        Collections.sort(afterChi);
        
        // 检查是否需要258做将（花色牌少于10张）
        boolean needs258 = !checkSuitCount(afterChi);
        
        // 计算目标手牌数（吃牌后手牌数-1，因为要打一张牌）
        int targetSizeAfterDiscard = afterChi.size() - 1;
        
        // 尝试每张可能的弃牌
        TingResult bestResult = null;
        // Iterating a HashSet gives no defined order, and only a strictly larger count replaces
        // the best. When two discards tie, the one kept depends on the set's iteration order.
        Set<Integer> uniqueCards = new HashSet<>(afterChi);
        
        for (int discardCard : uniqueCards) {
            // 移除一张牌
            List<Integer> afterDiscard = new ArrayList<>(afterChi);
            afterDiscard.remove(Integer.valueOf(discardCard));
            Collections.sort(afterDiscard);
            
            if (afterDiscard.size() == targetSizeAfterDiscard) {
                // 获取听牌信息
                Set<Integer> tingCards = getTingCards(afterDiscard, needs258);
                int tingCount = tingCards.size();
                
                // Requiring tingCount > 0 keeps bestResult null unless some discard really waits,
                // and canChi relies on that null check.
                if (tingCount > 0 && (bestResult == null || tingCount > bestResult.tingCount)) {
                    bestResult = new TingResult(tingCount, tingCards, discardCard);
                }
            }
        }
        
        return bestResult;
    }

    /**
     * 获取听牌的具体牌
     */
    public static Set<Integer> getTingCards(List<Integer> hand, boolean needs258) {
        // Any size other than 3n+1 gets an empty set, so callers see zero waits rather than an
        // error.
        if (hand.size() % 3 != 1) {
            return new HashSet<>();
        }
        
        Set<Integer> tingCards = new HashSet<>();
        
        // 检查所有可能的牌
        Set<Integer> allCards = getAllCards();
        
        for (int testCard : allCards) {
            // 添加测试牌
            List<Integer> tempHand = new ArrayList<>(hand);
            tempHand.add(testCard);
            
            // 检查是否能胡
            if (canHu(tempHand, needs258)) {
                tingCards.add(testCard);
            }
        }
        
        return tingCards;
    }

    /**
     * 格式化牌显示
     */
    public static String formatCards(Set<Integer> cards) {
        List<String> cardStrs = new ArrayList<>();
        for (int card : cards) {
            int type = card / 100;
            int value = card % 100;
            cardStrs.add(value + getTypeName(type));
        }
        return String.join(", ", cardStrs);
    }

    /**
     * 听牌结果类
     */
    static class TingResult {
        int tingCount;
        Set<Integer> tingCards;
        int discardCard;
        
        TingResult(int tingCount, Set<Integer> tingCards, int discardCard) {
            this.tingCount = tingCount;
            this.tingCards = tingCards;
            this.discardCard = discardCard;
        }
    }

    /**
     * 模拟吃牌后所有可能的弃牌，检查是否能听牌
     */
    public static boolean canTingAfterChiAndDiscard(List<Integer> handCards, int chiCard, int remove1, int remove2) {
        // 模拟吃牌：移除两张手牌
        List<Integer> afterChi = new ArrayList<>(handCards);
        afterChi.remove(Integer.valueOf(remove1));
        afterChi.remove(Integer.valueOf(remove2));
        
        Collections.sort(afterChi);
        
        // 显示吃牌后的手牌
        System.out.println("  吃后手牌(" + afterChi.size() + "张): " + convertToReadable(afterChi));
        System.out.println(chiCard);
        System.out.println(afterChi);
        // 检查是否需要258做将（花色牌少于10张）
        boolean needs258 = !checkSuitCount(afterChi);
        if (needs258) {
            System.out.println("  花色牌数不足10张，需要258做将");
        }
        
        // 计算目标手牌数（吃牌后手牌数-1，因为要打一张牌）
        int originalSize = handCards.size();
        int targetSizeAfterDiscard;
        
        // For a 13-tile hand, the chi removes two tiles to make 11, and one discard leaves 10, the
        // 3n+1 size needed to wait. A 14-tile hand gives 12 and then 11. Other sizes fall back to
        // the post-chi size minus one.
        if (originalSize == 13) {
            // 吃牌后变成11张，打一张变成10张
            targetSizeAfterDiscard = 10;
        } else if (originalSize == 14) {
            // 吃牌后变成12张，打一张变成11张
            targetSizeAfterDiscard = 11;
        } else {
            // 非标准情况，使用当前手牌数-1
            targetSizeAfterDiscard = afterChi.size() - 1;
            System.out.println("  非标准手牌数，目标手牌数: " + targetSizeAfterDiscard);
        }
        
        // 尝试每张可能的弃牌
        Set<Integer> uniqueCards = new HashSet<>(afterChi);
        boolean foundTing = false;
        
        // The loop doesn't stop at the first success, so every distinct discard is printed and
        // analyzed.
        for (int discardCard : uniqueCards) {
            // 移除一张牌
            List<Integer> afterDiscard = new ArrayList<>(afterChi);
            afterDiscard.remove(Integer.valueOf(discardCard));
            Collections.sort(afterDiscard);
            
            // 获取弃牌的显示形式
            int discardType = discardCard / 100;
            int discardValue = discardCard % 100;
            System.out.println("---打牌-----" +discardValue );
            System.out.print("\n    打" + discardValue + getTypeName(discardType) + " → " +
                             "剩余" + afterDiscard.size() + "张: " + convertToReadable(afterDiscard));
            
            // 检查是否能听牌
            boolean canTing = checkCanTing(afterDiscard, needs258, targetSizeAfterDiscard);
            
            if (canTing) {
            	// Both external flags are only ever set to true here, so a later call that finds
            	// no wait leaves them as they were.
            	HuNanChangSha.isTinChi = true;
            	ChangShaSuanFaTest.isChi = true;
                System.out.println(" ✓ 听牌！");
                foundTing = true;
                
                // 显示可以胡的牌
                analyzeTingDetails(afterDiscard, needs258);
            } else {
                System.out.println(" ✗ 不听");
            }
        }
        
        return foundTing;
    }

    /**
     * 检查当前手牌是否可以听牌
     */
    public static boolean checkCanTing(List<Integer> hand, boolean needs258, int targetSize) {
        // 检查手牌数量是否正确
        if (hand.size() != targetSize) {
            return false;
        }
        
        Set<Integer> allCards = getAllCards();
        
        for (int testCard : allCards) {
            // 添加一张牌
            List<Integer> tempHand = new ArrayList<>(hand);
            tempHand.add(testCard);
            Collections.sort(tempHand);
            
            // 检查是否能胡
            if (canHu(tempHand, needs258)) {
                // Returns on the first completing tile, so this answers yes or no without counting
                // waits.
                return true;
            }
        }
        
        return false;
    }

    /**
     * 通用胡牌检查函数
     */
    public static boolean canHu(List<Integer> handCards, boolean needs258) {
        List<Integer> sorted = new ArrayList<>(handCards);
        Collections.sort(sorted);
        
        // A complete hand has 3n+2 tiles: n melds plus one pair. This check is also what forces
        // checkNormalHu to use exactly one pair, since its recursion accepts an empty hand whether
        // or not a pair was taken.
        if (sorted.size() % 3 != 2) {
            return false;
        }
        
        // 1. 检查七对子
        if (checkQiDuiZi(sorted)) {
            return true;
        }
        
        // 2. 检查普通胡牌
        if (needs258) {
            return checkNormalHuWith258(sorted);
        } else {
            return checkNormalHu(sorted);
        }
    }

    /**
     * 分析听牌细节
     */
    public static void analyzeTingDetails(List<Integer> hand, boolean needs258) {
        Set<Integer> tingCards = new HashSet<>();
        Set<Integer> allCards = getAllCards();
        
        for (int testCard : allCards) {
            List<Integer> tempHand = new ArrayList<>(hand);
            tempHand.add(testCard);
            
            if (canHu(tempHand, needs258)) {
                tingCards.add(testCard);
            }
        }
        
        if (!tingCards.isEmpty()) {
            System.out.print("      听" + tingCards.size() + "张牌: ");
            List<String> tingCardStrs = new ArrayList<>();
            if(tingCards.size()>lastTingCount) {
            	isMoreThanLast =true;	
            }else if(tingCards.size()<lastTingCount) {
            }
            
            for (int card : tingCards) {
                int type = card / 100;
                int value = card % 100;
                tingCardStrs.add(value + getTypeName(type));
            }
            System.out.println(String.join(", ", tingCardStrs));
            lastTingCount = tingCards.size();
            // 分析听牌类型
            analyzeTingType(tingCards);
        } else {
            System.out.println("      无听牌");
            // lastTingCount only receives set sizes or 0 in this class, so this comparison can be
            // true only if other code stores a negative value.
            if(0>lastTingCount) {
            	isMoreThanLast = true;
            }
            lastTingCount = 0;
        }
    }

    /**
     * 分析听牌类型
     */
    public static void analyzeTingType(Set<Integer> tingCards) {
        // An empty set prints nothing, since none of the branches match zero.
        if (tingCards.size() == 1) {
            System.out.println("听牌类型: 单吊");
        } else if (tingCards.size() == 2) {
            // 检查两张听牌是否同花色
            List<Integer> tingList = new ArrayList<>(tingCards);
            int type1 = tingList.get(0) / 100;
            int type2 = tingList.get(1) / 100;
            
            if (type1 == type2) {
                System.out.println("听牌类型: 双面听");
            } else {
                System.out.println("听牌类型: 对倒");
            }
        } else if (tingCards.size() >= 3) {
            System.out.println("听牌类型: 多面听（" + tingCards.size() + "张）");
        }
    }

    // ================ 胡牌检查函数 ================

    /**
     * 检查花色牌数是否达到10张（是否需要258做将）
     */
    public static boolean checkSuitCount(List<Integer> hand) {
        Map<Integer, Integer> suitCount = new HashMap<>();
        for (int card : hand) {
            int type = card / 100;
            // Any card with type below 4 is counted, so honour tiles never add toward the
            // threshold.
            if (type < 4) { // 只统计1-3万条筒
                suitCount.put(type, suitCount.getOrDefault(type, 0) + 1);
            }
        }
        
        for (int count : suitCount.values()) {
            if (count >= 10) {
                return true; // 有一个花色牌数达到10张，不需要258做将
            }
        }
        
        return false;
    }

    /**
     * 检查七对子
     */
    public static boolean checkQiDuiZi(List<Integer> handCards) {
        // Only exactly 14 tiles qualify, and each distinct tile must appear exactly twice. Four
        // identical tiles count as 4, not as two pairs, so such a hand fails.
        if (handCards.size() != 14) {
            return false;
        }
        
        Map<Integer, Integer> countMap = new HashMap<>();
        for (int card : handCards) {
            countMap.put(card, countMap.getOrDefault(card, 0) + 1);
        }
        
        for (int count : countMap.values()) {
            if (count != 2) {
                return false;
            }
        }
        
        return true;
    }

    /**
     * 检查普通胡牌（需要258做将）
     */
    public static boolean checkNormalHuWith258(List<Integer> handCards) {
        // 尝试每个258牌做将
        for (int card : handCards) {
            int value = card % 100;
            
            // 必须是2、5、8
            if (value != 2 && value != 5 && value != 8) {
                continue;
            }
            
            // 检查是否有2张相同的牌
            int count = Collections.frequency(handCards, card);
            // With three copies present, removing two leaves one, which canGroup must then fit
            // into a sequence.
            if (count >= 2) {
                // 移除一对将牌
                List<Integer> remaining = new ArrayList<>(handCards);
                for (int i = 0; i < 2; i++) {
                    remaining.remove(Integer.valueOf(card));
                }
                
                // 检查剩余牌能否组成面子（必须全是面子，不能有对子）
                if (canGroup(remaining)) {
                    return true;
                }
            }
        }
        
        return false;
    }

    /**
     * 检查普通胡牌（不需要特定将牌）
     */
    public static boolean checkNormalHu(List<Integer> handCards) {
        // Works on a copy because checkNormalHuRecursive sorts the list it receives in place.
        return checkNormalHuRecursive(new ArrayList<>(handCards), false);
    }

    /**
     * 递归检查普通胡牌
     * @param handCards 手牌
     * @param hasJiang 是否已经有将牌
     */
    public static boolean checkNormalHuRecursive(List<Integer> handCards, boolean hasJiang) {
        // An empty list is success regardless of hasJiang; the 3n+2 size check in canHu is what
        // requires the pair.
        if (handCards.isEmpty()) {
            return true;
        }
        
        // Sorts the caller's list in place; each branch below recurses on its own copy, so a
        // failed branch doesn't disturb the next.
        Collections.sort(handCards);
        int firstCard = handCards.get(0);
        
        // 1. 尝试刻子（3张相同）
        int count = Collections.frequency(handCards, firstCard);
        if (count >= 3) {
            List<Integer> remaining = new ArrayList<>(handCards);
            for (int i = 0; i < 3; i++) {
                remaining.remove(Integer.valueOf(firstCard));
            }
            if (checkNormalHuRecursive(remaining, hasJiang)) {
                return true;
            }
        }
        
        // 2. 尝试顺子（必须花色相同且数值连续）
        int type = firstCard / 100;
        int value = firstCard % 100;
        
        // 不能是字牌（type=4）
        if (type < 4 && value <= 7) {
            int second = type * 100 + (value + 1);
            int third = type * 100 + (value + 2);
            
            if (handCards.contains(second) && handCards.contains(third)) {
                List<Integer> remaining = new ArrayList<>(handCards);
                remaining.remove(Integer.valueOf(firstCard));
                remaining.remove(Integer.valueOf(second));
                remaining.remove(Integer.valueOf(third));
                if (checkNormalHuRecursive(remaining, hasJiang)) {
                    return true;
                }
            }
        }
        
        // 3. 尝试对子做将（只能有一次）
        if (!hasJiang && count >= 2) {
            // 尝试用这对作为将牌
            List<Integer> remaining = new ArrayList<>(handCards);
            remaining.remove(Integer.valueOf(firstCard));
            remaining.remove(Integer.valueOf(firstCard));
            
            // 标记已有将牌，继续检查剩余牌是否全是面子
            if (checkNormalHuRecursive(remaining, true)) {
                return true;
            }
        }
        
        return false;
    }

    /**
     * 检查牌是否能全部组成面子（刻子或顺子，不能有对子）
     */
    public static boolean canGroup(List<Integer> cards) {
        // An empty list is the success base case, so an all-pair hand of exactly two 2/5/8 tiles
        // wins in checkNormalHuWith258.
        if (cards.isEmpty()) {
            return true;
        }
        
        List<Integer> sorted = new ArrayList<>(cards);
        Collections.sort(sorted);
        int firstCard = sorted.get(0);
        
        // 尝试刻子
        int count = Collections.frequency(sorted, firstCard);
        if (count >= 3) {
            List<Integer> remaining = new ArrayList<>(sorted);
            for (int i = 0; i < 3; i++) {
                remaining.remove(Integer.valueOf(firstCard));
            }
            if (canGroup(remaining)) {
                return true;
            }
        }
        
        // 尝试顺子
        int type = firstCard / 100;
        int value = firstCard % 100;
        
        // Honours (type 4 and above) and values 8–9 can't start a sequence; if no triplet fits
        // either, the branch fails.
        if (type < 4 && value <= 7) {
            int second = type * 100 + (value + 1);
            int third = type * 100 + (value + 2);
            
            if (sorted.contains(second) && sorted.contains(third)) {
                List<Integer> remaining = new ArrayList<>(sorted);
                remaining.remove(Integer.valueOf(firstCard));
                remaining.remove(Integer.valueOf(second));
                remaining.remove(Integer.valueOf(third));
                if (canGroup(remaining)) {
                    return true;
                }
            }
        }
        
        return false;
    }

    /**
     * 获取所有可能的牌（1-9万、1-9筒、1-9条）
     */
    public static Set<Integer> getAllCards() {
        Set<Integer> allCards = new HashSet<>();
        
        // 1-9万
        for (int value = 1; value <= 9; value++) {
            allCards.add(1 * 100 + value);
        }
        
        // 1-9筒
        for (int value = 1; value <= 9; value++) {
            allCards.add(2 * 100 + value);
        }
        
        // 1-9条
        for (int value = 1; value <= 9; value++) {
            allCards.add(3 * 100 + value);
        }
        
        return allCards;
    }

    /**
     * 转换为易读格式
     */
    public static String convertToReadable(List<Integer> cards) {
        StringBuilder sb = new StringBuilder();
        for (int card : cards) {
            int type = card / 100;
            int value = card % 100;
            sb.append(value).append(getTypeName(type)).append(" ");
        }
        return sb.toString();
    }

    /**
     * 获取类型名称
     */
    public static String getTypeName(int type) {
        // Any type outside 1–3, including 0 and 5, maps to the honour label.
        switch (type) {
            case 1: return "万";
            case 2: return "筒";
            case 3: return "条";
            default: return "字";
        }
    }
    
    
    /**
     * Reads the shared flag. Java allows a method and a field to share this name, and callers
     * outside the class can use either.
     */
    public static boolean isMoreThanLast() {
    	return isMoreThanLast;
    }
}

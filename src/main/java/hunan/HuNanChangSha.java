/*
 * Keeps one automated player's view of a Changsha mahjong hand and answers the game server for it.
 * Command handlers build the hand from the deal (811) and from draws (819). actionCard reads the
 * offered tip list and replies on 612 with a win, a claimed or self kong, a pong, a chow or a
 * pass, moving cards from the hand into the pong and chow lists. outCard asks ChangShaSuanFaTest
 * for a discard and sends it on 611. Hand, meld lists and discard history belong to each instance,
 * while seat, session, token and the last 812 card are static and shared by every instance.
 */
package hunan;

import com.game.Util;
import com.taurus.core.entity.ITArray;
import com.taurus.core.entity.ITObject;
import com.taurus.core.entity.TObject;
import com.taurus.core.plugin.database.DataBase;
import com.taurus.core.util.Logger;
import com.taurus.core.util.StringUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import taurus.client.Message;
import taurus.client.MessageResponse;
import taurus.client.TaurusClient;
import taurus.util.CardUtil;
import taurus.util.ChangShaSuanFaTest;
import taurus.util.ChangshaWinSplitCard;
import taurus.util.TinHuChi;
import taurus.util.TinHuGang;
import taurus.util.TingPaiChecker;

// 长沙玩法
public class HuNanChangSha {

	/**
	 * Last card reported by command 812, written by drawCard; nothing in this class reads it back.
	 */
	public static int changShaCard = 0;

	public static boolean isTinChi = false;

	public static boolean isTinPeng = false;

	public static Logger logger;

	// 用户手牌
	private List<Integer> changShaCardInhand = new ArrayList<Integer>();

	// 自刚
	private List<Integer> changShaCardInhandgang = new ArrayList<Integer>();
	// 记录过的牌
	private List<Integer> changShachuguopai = new ArrayList<Integer>();

	// 杠得牌
	private List<Integer> gangdepai = new ArrayList<>();

	// 碰的列表
	private List<Integer> pongGroup = new ArrayList<>();

	// 吃的列表
	private List<Integer> chowGroup = new ArrayList<>();

	public static int seat = 0;

	public static int playerId = 0;

	public static int cardToOut1 = 0;

	/**
	 * session and token are joined as "session,token" in the session field of every reply sent by
	 * actionCard and outCard; being static, every instance sends the same pair.
	 */
	public static String session = "";

	public static String token = "";

	/**
	 * One analyzer object shared by every instance; getCard writes each draw into its drawnCards
	 * field, so it holds the latest draw of whichever instance drew last.
	 */
	private static ChangShaSuanFaTest changShaSuanFaTest=new ChangShaSuanFaTest();

	// 返回用户手牌
	public List<Integer> getChangShaCardInhand() {
		// Each getter returns the live list rather than a copy, so a caller that edits it edits
		// this player's state directly.
		return changShaCardInhand;
	}

	// 杠得牌
	public List<Integer> getgangdepai() {
		return gangdepai;
	}

	// 自刚的pai
	public List<Integer> getchangShaCardInhandgang() {
		return changShaCardInhandgang;
	}

	// 碰的列表
	public List<Integer> getpongGroup() {
		return pongGroup;
	}

	// 吃的列表
	public List<Integer> getchowGroup() {
		return chowGroup;
	}

	// 记录过的牌
	public List<Integer> getChuGuoCardInhand() {
		return changShachuguopai;
	}

	// 摸牌
	public static String drawCard(String command, Message message) {
		// Only command 812 is handled; the result is always null, and the drawn card goes only to
		// the static field.
		if (command.equalsIgnoreCase("812")) {
			ITObject param = message.param;
			if (param == null) {
				return null;
			}
			changShaCard = param.getInt("card");
		}
		return null;
	}

	// 摸牌
	public String getCard(String command, Message message) {
		if (command.equalsIgnoreCase("819")) {
			ITObject param = message.param;
			if (param == null) {
				return null;
			}
			// A draw is recorded only when the message names a player; the card is appended to the
			// hand before analysis, so analyzeHand sees the full hand including the new tile.
			if (param.getInt("player") != null) {
				int drawnCard = param.getInt("card");
				// 俺自己的摸牌
				changShaSuanFaTest.drawnCards =drawnCard;
				changShaCardInhand.add(drawnCard);
				changShaSuanFaTest.analyzeHand(changShaCardInhand);
				
			}
		}
		return null;
	}
	
	public boolean shouldPong(int proposedCard) {
	// Both checks delegate to the shared analyzer with the current hand, which must already
	// include the dealt and drawn cards.
	return 	changShaSuanFaTest.shouldPong(proposedCard, changShaCardInhand);
	}

	public boolean shouldChow(int proposedCard) {
		return 	changShaSuanFaTest.shouldChow(proposedCard, changShaCardInhand);
	}

	// 玩家手上有的牌
	public String cardInHead(String command, Message message, TaurusClient client) {
		if (command.equalsIgnoreCase("811")) {
			ITObject param = message.param;
			if (param == null) {
				return null;
			}
			// Cards are appended to whatever the hand already holds; nothing is cleared first, so
			// a second 811 adds to the existing hand.
			ITArray cardList = param.getTArray("card_list");
			for (int i = 0; i < cardList.size(); i++) {
				changShaCardInhand.add(cardList.getInt(i));
			}
		}	
		return null;
	}
	
	
	/**
	 * Builds a 5×10 grid indexed by suit-1 and rank, e.g. card 203 increments counts[1][3]; zero
	 * cards are skipped, and a card outside suits 1–5 or with rank above 9 would throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public static int[][] countTiles(List<Integer> cardInHand) {
		int[][] counts = new int[5][10];
		for (Integer card : cardInHand) {
			if(card == 0) {
				continue;
			}
			counts[card / 100 - 1][card % 100]++;
		}

		return counts;
	}
   public static boolean  isJiangPai(int card) {
	   // True for rank 2, 5 or 8 in any suit: 305 gives 5 and true, 107 gives 7 and false.
	   if (card % 100 == 2 || card % 100 == 5 || card % 100 == 8){
	   	 return true;
	   }
	   return false;
   }

	// 操作牌 碰杠等
	public String actionCard(ITObject param, TaurusClient client) {

		// 操作牌
		// 如果有胡牌，则胡牌
		ITArray tipList = param.getTArray("tip_list");

		int id = 0;
		// 操作类型
		int type = 0;
		// 操作牌
		int opcard = 0;
		// 操作牌
		int opcard1 = 0;

		// 当前操作得牌
		int card = 0;
		// 给服务器回复的消息
		ITObject params = TObject.newInstance();
		// First pass: any tip of type 6 wins at once, replying with that tip's id and qi 0; the
		// rest of the list is not examined.
		for (int i = 0; i < tipList.size(); i++) {
			TObject firstTip = (TObject) tipList.get(i).getObject();
			id = firstTip.getInt("id");
			type = firstTip.getInt("type");
			// 操作得牌
			firstTip.getTArray("opcard");

			if (type == 6) {
				params.putString("session", session + "," + token);
				// 不过
				params.putInt("qi", 0);
				params.putInt("id", id);
				client.send("612", params, message -> {
				});
				return "胡牌";
			}
		}
		
		int type2 = 0;
		int opcard3 = 0;
		int id3 = 0;
		// 构建新的牌组函数，用于增加移动添加的牌以及刚牌
		List<Integer> gangCardInhand = new ArrayList<>();
		// Melded chow and pong cards are added to a copy of the hand so the ready-hand check and
		// canGang see every card this player holds, not just the concealed ones.
		gangCardInhand.addAll(changShaCardInhand);
		gangCardInhand.addAll(chowGroup);
		gangCardInhand.addAll(pongGroup);
		// 听牌时才考虑吃杠，否则放弃
		TingPaiChecker.TingResult tingResult = TingPaiChecker.checkTingPai(gangCardInhand);
		// When the combined hand is ready, the first type-3 tip decides: if canGang allows it, the
		// claim is sent with its id and opcard3 is taken from the hand with count 3; otherwise id
		// 0 is sent. Either way the method returns there.
		if (tingResult.isTingPai()) {


		for (int i = 0; i < tipList.size(); i++) {
			TObject firstTip = (TObject) tipList.get(i).getObject();
			type2 = firstTip.getInt("type");
			// 操作得牌
			opcard3 = firstTip.getTArray("opcard").getInt(0);
			id3 = firstTip.getInt("id");
			boolean canClaimedGang = TinHuGang.canGang(gangCardInhand, opcard3,true);
			
			
			if (type2 == 3) {
				// 判断是否能杠
				if (canClaimedGang) {
					System.out.println("听牌 +++进入吃杠===============================------------------------------------------------");
					params.putString("session", session + "," + token);
					// 不过
					params.putInt("qi", 0);
					params.putInt("id", id3);
					Util.removeCard(changShaCardInhand, opcard3, 3);
					client.send("612", params, message -> {
					});
					return "吃杠";
				} else {
					params.putString("session", session + "," + token);
					// 不过
					params.putInt("qi", 0);
					params.putInt("id", 0);
					client.send("612", params, message -> {
					});
					return null;
				}

			}

		}
	} else {
		
		// When the hand is not ready, the first type-3 tip is declined with id 0 and the method
		// returns, so the pong and chow steps below never run for a list containing such a tip.
		for (int i = 0; i < tipList.size(); i++) {
			TObject firstTip = (TObject) tipList.get(i).getObject();
			type2 = firstTip.getInt("type");
			// 操作得牌
			opcard3 = firstTip.getTArray("opcard").getInt(0);
			id3 = firstTip.getInt("id");
			
			if (type2 == 3) {
					params.putString("session", session + "," + token);
					// 不过
					params.putInt("qi", 0);
					params.putInt("id", 0);
					client.send("612", params, message -> {
					});
					return null;

			}
		}
		
	}
		
		// 听牌时才考虑自杠，否则放弃
		TingPaiChecker.TingResult tingResult1 = TingPaiChecker.checkTingPai(gangCardInhand);
		// Same ready-hand test for self kongs, here with canGang's flag false instead of true. A
		// successful self kong removes opcard3 with count 4 and returns; a decline sends id 0 and
		// carries on to the pong and chow steps.
		if (tingResult1.isTingPai()) {
			// 对操作牌组里面得牌进行遍历
			for (int i = 0; i < tipList.size(); i++) {
				TObject firstTip = (TObject) tipList.get(i).getObject();
				type2 = firstTip.getInt("type");
				// 操作得牌
				opcard3 = firstTip.getTArray("opcard").getInt(0);
				id3 = firstTip.getInt("id");
				boolean canSelfGang = TinHuGang.canGang(gangCardInhand, opcard3,false);
				if (type2 == 4) {
					System.out.println("最新自杠 还没进入下面，但是类型为4自杠了===========================");
					// 判断是否能杠
					if (canSelfGang) {
						System.out.println("听牌 +++进入自杠===============================------------------------------------------------");
						System.out.println("opcard3 ++++++++++++++++++ ++++++++++888    " + opcard3);
						System.out.println("id3 ++++++++++++++++++ ++++++++++7777    " + id3);
						params.putString("session", session + "," + token);
						// 不过
						params.putInt("qi", 0);
						params.putInt("id", id3);
						Util.removeCard(changShaCardInhand, opcard3, 4);
						client.send("612", params, message -> {
						});
						return "自杠";
					} else {
						params.putString("session", session + "," + token);
						// 不过
						params.putInt("qi", 0);
						params.putInt("id", 0);
						client.send("612", params, message -> {
						});
					}
				}
			}
		} else {

			// Without a ready hand every type-4 tip gets its own pass reply, one 612 message per
			// such tip.
			for (int i = 0; i < tipList.size(); i++) {
				TObject firstTip = (TObject) tipList.get(i).getObject();
				type2 = firstTip.getInt("type");
				if (type2 == 4) {
					System.out.println("放弃自杠111=======================================");
						params.putString("session", session + "," + token);
						// 不过
						params.putInt("qi", 0);
						params.putInt("id", 0);
						client.send("612", params, message -> {
						});
				}
			}
		}

		// 判断杠完，再进行碰吃

		int id1 = 0;

		int type1 = 0;
		// 是否能吃
		boolean canChi = false;
		

		// Only the first tip drives the pong and chow decisions: its id, type, claimed card and
		// first opcard; a chow tip (type 1) also has its second opcard read.
		if (tipList.size() > 0) {

			TObject firstTip = (TObject) tipList.get(0).getObject();
			id1 = firstTip.getInt("id");
			type1 = firstTip.getInt("type");
			// 操作得牌
			firstTip.getTArray("opcard");

			// 获取当前操作牌
			card = firstTip.getInt("card");
			// 判断能不能吃
			canChi = TinHuChi.canChi(changShaCardInhand, card);
			// 判断几种情况吃牌
			TinHuChi.checkChi(changShaCardInhand, card);
			opcard = firstTip.getTArray("opcard").getInt(0);

			if (type1 == 1) {
				opcard1 = firstTip.getTArray("opcard").getInt(1);
			}
		}

		

		System.out.println("进入吃type:" + type1);
		// 先判断碰，然后判断是否吃
		if (type1 == 2) {

			// 听牌的时候不碰
			List<Integer> shifoutingpai = TinHuChi.shifoutingpai(changShaCardInhand);
			if (shifoutingpai.size() == 0) {
				// 可以碰，然后判断碰完能不能听，能听就碰
				List<Integer> temphand = new ArrayList<Integer>();
				temphand.addAll(changShaCardInhand);
				temphand.add(opcard);
				// 移除碰的三张牌，然后判断碰完之后能听吗
				Util.removeCard(temphand, opcard, 3);

				List<Integer> checktingpai1 = TinHuChi.checktingpai(temphand);
				System.out.println("checktingpai1 碰牌" + checktingpai1);
				// 判断完之后，如果能听就碰，否则不碰
				if (checktingpai1.size() > 0) {
					System.out.println("===============进入听胡碰牌================== ++++ ");

					params.putString("session", session + "," + token);
					// 不过
					params.putInt("qi", 0);
					params.putInt("id", id1);

					// The pong list records all three copies while only two leave the hand, since
					// the third was the opponent's card and never entered it.
					pongGroup.add(opcard);
					pongGroup.add(opcard);
					pongGroup.add(opcard);
					// 移除手牌中得值
					Util.removeCard(changShaCardInhand, opcard, 2);

				} else {
					// Declining a pong sends qi 1 with id 0, unlike the kong declines above, which
					// send qi 0.
					params.putString("session", session + "," + token);
					params.putInt("qi", 1);
					params.putInt("id", 0);
				}

			}

			if (shifoutingpai.size() > 0) {

				System.out.println("听牌的时候先不碰++++++++++++++++++++++++++++++++");
				params.putString("session", session + "," + token);
				params.putInt("qi", 1);
				params.putInt("id", 0);

			}

		} else if (type1 == 3) {
			// 对子多或者清一色时不杠
			int pairCount = changShaSuanFaTest.countPairs(changShaCardInhand);
			boolean allSameSuit = changShaSuanFaTest.isAllSameSuit(changShaCardInhand);

			if (pairCount >= 5 || allSameSuit) {

				params.putString("session", session + "," + token);
				// 不过
				params.putInt("qi", 0);
				params.putInt("id", 0);

			} else {
				params.putString("session", session + "," + token);
				params.putInt("qi", 0);
				params.putInt("id", id1);
				Util.removeCard(changShaCardInhand, opcard, 3);
			}
		}
		
		else if (type1 == 1 ) {
			//听牌的时候不吃
			List<Integer> shifoutingpai = TinHuChi.shifoutingpai(changShaCardInhand);
			if (shifoutingpai.size() == 0) 
				{	
					// Each chow candidate from checkChi is simulated on a copy of the hand plus
					// the claimed card, with that candidate's three cards removed; flag ends as
					// the 1-based position of the last candidate that leaves a ready hand, or 0 if
					// none does. Example: with two candidates where only the second works, flag is
					// 2.
					List<List<Integer>> lists =TinHuChi.checkChi(changShaCardInhand,card);

					int index=0;
					int flag=0;
					for(List<Integer> list : lists ) {

						List<Integer> temphand = new ArrayList<Integer>();
						temphand.addAll(changShaCardInhand);
						temphand.add(card);
						// 移除吃的三张牌，然后判断吃完之后能听吗
						Util.removeCard(temphand, list.get(0), 1);
						Util.removeCard(temphand, list.get(1), 1);
						Util.removeCard(temphand, list.get(2), 1);
						List<Integer> checktingpai1 = TinHuChi.checktingpai(temphand);
						if (checktingpai1.size() > 0) {
							flag=index+1;
						}

						index=index+1;
						System.out.println("checktingpai1  吃牌 " + checktingpai1);
					}
					//吃完能听就吃
					if(flag>0) {
						System.out.println("===============进入听胡吃牌================== ++++ " + flag);
						
						params.putString("session", session + "," + token);
						// 不过
						params.putInt("qi", 0);
						// The reply's id is the 1-based candidate position, not the tip's own id.
						params.putInt("id", flag);
						// 已经认为他进行了吃牌了
						int num=flag-1;
						//进行总值的移除
						List<Integer> integers=lists.get(num);
						List<Integer> otherCards = getOtherCards(integers, card);

							chowGroup.add(card);
							chowGroup.add(otherCards.get(0));
							chowGroup.add(otherCards.get(1));
						// Adding the claimed card and then removing all three candidate cards nets
						// out to two cards leaving the hand, matching the three recorded in the
						// chow list.
						changShaCardInhand.add(card);

						Util.removeCard(changShaCardInhand, integers.get(0), 1);
						Util.removeCard(changShaCardInhand, integers.get(1), 1);
						Util.removeCard(changShaCardInhand, integers.get(2), 1);
					}

					// 吃完不能听时，比较吃前吃后剩余的搭子和散牌
					else {
						// Fallback when no chow leads to a ready hand: split the hand plus the
						// claimed card with checkNormalHu, then split again after each candidate's
						// removal and compare remainingMelds and the cardResiue leftovers.
						Map<String, Object> map = new HashMap<>();
						Map<String, Object> map2 = new HashMap<>();
						List<List<Integer>> lists1 =TinHuChi.checkChi(changShaCardInhand,card);
						List<Integer> handWithCard = new ArrayList<Integer>();
						handWithCard.addAll(changShaCardInhand);
						handWithCard.add(card);
						ChangshaWinSplitCard.checkNormalHu(handWithCard, map);
						
						System.out.println("checkNormalHu" + map.get("cardResiue"));
						System.out.println("checktingpai1" + lists1);
						
						int index1=0;
						int flag1=0;
						for(List<Integer> list : lists1 ) {
							
							List<Integer> temphand = new ArrayList<Integer>();
							temphand.addAll(handWithCard);
							
							// 移除吃的三张牌
							Util.removeCard(temphand, list.get(0), 1);
							Util.removeCard(temphand, list.get(1), 1);
							Util.removeCard(temphand, list.get(2), 1);
							ChangshaWinSplitCard.checkNormalHu(temphand, map2);
							System.out.println("map1:" + Integer.parseInt(map.get("remainingMelds").toString()));
							System.out.println("map2:" + Integer.parseInt(map2.get("remainingMelds").toString()));
							
							// A candidate is chosen when it leaves fewer remainingMelds than the
							// unchowed split, or the same count with fewer leftover cards; later
							// qualifying candidates overwrite earlier ones.
							if(Integer.parseInt(map2.get("remainingMelds").toString())<Integer.parseInt(map.get("remainingMelds").toString())) {
								flag1=index1+1;
							}else if (Integer.parseInt(map2.get("remainingMelds").toString())==Integer.parseInt(map.get("remainingMelds").toString())){ 
							
								int size2 = ((List<Integer>) map2.get("cardResiue")).size();
								System.out.println("size2" + size2);
								int size1 = ((List<Integer>) map.get("cardResiue")).size();
								System.out.println("size1" + size1);
								if(size2<size1) {
								flag1=index1+1;
								}
								
							// On a tie in remainingMelds the post-chow grid is scanned per suit:
							// any rank cell that is not a pair of 2, 5 or 8 picks this candidate,
							// unless the unchowed split has one meld and one leftover card, and
							// neither that leftover nor the claimed card is rank 2, 5 or 8; then
							// the scan of that suit stops.
							int[][] counts = countTiles(temphand);

							for (int suit = 0; suit < 5; suit++) {
								// 万筒条风花
								int max = 9;

								for (int value = 1; value <= max; value++) {

									if (counts[suit][value] >= 2 && (value == 2 || value == 5 || value == 8)) {
										System.out.println("将");
									} else {
										System.out.println("没队将");
										
										if (Integer.parseInt(map.get("remainingMelds").toString()) == 1 && size1 == 1
												&& !isJiangPai(((List<Integer>) map.get("cardResiue")).get(0)) && !isJiangPai(card)) {
											break;
										}else {
											flag1=index1+1;
										}
										 

									}
								}
							}
							}
							index1=index1+1;
						}
						//进入
						if(flag1>0) {
							params.putString("session", session + "," + token);
							// 不过
							params.putInt("qi", 0);
							params.putInt("id", flag1);
							
							int num=flag1-1;
							//进行总值的移除
							List<Integer> integers=lists.get(num);
							List<Integer> otherCards = getOtherCards(integers, card);

								chowGroup.add(card);
								chowGroup.add(otherCards.get(0));
								chowGroup.add(otherCards.get(1));
							changShaCardInhand.add(card);

							Util.removeCard(changShaCardInhand, integers.get(0), 1);
							Util.removeCard(changShaCardInhand, integers.get(1), 1);
							Util.removeCard(changShaCardInhand, integers.get(2), 1);
							
						}else {
							params.putString("session", session + "," + token);
							params.putInt("qi", 1);
							params.putInt("id", 0);
						}

							
					}

			}
			
					//还有一种情况即 听牌的时候吃牌，不要吃牌
				if(shifoutingpai.size()> 0) {

					System.out.println("听牌的时候先不吃++++++++++++++++++++++++++++++++");
					params.putString("session", session + "," + token);
					params.putInt("qi", 1);
					params.putInt("id", 0);

				}

		}

		else if (type1 == 5) {

			// Type 5 is answered with qi 0 and id 0.
			params.putString("session", session + "," + token);
			// 不过
			params.putInt("qi", 0);
			params.putInt("id", 0);
		}

		// The single reply for the pong, chow and type-5 paths; if none of them wrote to params,
		// it goes out with whatever the self-kong step left there, or empty.
		client.send("612", params, message -> {
		});

		return null;
	}

	/**
	 * Returns the candidate's cards other than the claimed one, e.g. [104, 105, 106] with 105
	 * gives [104, 106]; every copy equal to the card is dropped.
	 */
	public static List<Integer> getOtherCards(List<Integer> integers, int card) {
		List<Integer> result = new ArrayList<>();
		for (Integer num : integers) {
			if(num!=card) {
				result.add(num);
			}
				
		}
		return result;
	}

	/**
	 * Counts cards per suit (card / 100); at the first suit met with nine or more cards, in
	 * HashMap iteration order, returns whether the kong card shares that suit. Example: ten cards
	 * of suit 2 with opcard3 205 gives true, with 105 false. With no suit at nine it returns true.
	 */
	public static boolean isAllSameSuitgang(List<Integer> handCards, int opcard3) {
		Map<Integer, Integer> suitCountMap = new HashMap<>();

		for (Integer card : handCards) {
			int suit = card / 100;
			suitCountMap.put(suit, suitCountMap.getOrDefault(suit, 0) + 1);
		}

		for (Map.Entry<Integer, Integer> entry : suitCountMap.entrySet()) {
			int suit = entry.getKey();
			int count = entry.getValue();
			if (count >= 9) {
				// 某花色满9张时，判断杠的牌是否是这个花色
				int gangSuit = opcard3 / 100;
				if (suit == gangSuit) {
					return true;
				} else {
					return false;
				}
			}
		}
		return true;
	}

	// 换位置
	public static String changePlayer(String command, Message message) {
		// Only checks for command 820 and a non-null param; it changes nothing and always returns
		// null.
		if (command.equalsIgnoreCase("820")) {
			ITObject param = message.param;
			if (param == null) {
				return null;
			}
		}

		return null;
	}

	// 出牌
	// ==================================AI出牌===============================================
	public String outCard(TaurusClient client, Map<Integer, List<Integer>> playerOutcardsMap,
			Map<Integer, List<Integer>> playerchisMap, Map<Integer, List<Integer>> playerpengsMap,
			Map<Integer, List<Integer>> playermingsMap, Map<Integer, List<Integer>> playerzisMap) {
		
		// Every card visible on the table, meaning each player's discards, chows, pongs and both
		// kinds of kongs, is gathered into one list that the discard algorithm uses as cards
		// already seen.
		List<Integer> resultList = new ArrayList<>();
		
		// 遍历出牌map
	    for (List<Integer> cards : playerOutcardsMap.values()) {
	        resultList.addAll(cards);
	    }

	    // 遍历吃牌map
	    for (List<Integer> chis : playerchisMap.values()) {
	        resultList.addAll(chis);
	    }

	    // 遍历碰牌map
	    for (List<Integer> pengs : playerpengsMap.values()) {
	        resultList.addAll(pengs);
	    }

	    // 遍历明杠map
	    for (List<Integer> minggangs : playermingsMap.values()) {
	        resultList.addAll(minggangs);
	    }
		
		// 遍历自杠map
	    for (List<Integer> zigang : playerzisMap.values()) {
	    	  resultList.addAll(zigang);
	    	
	    }
		
		
		//============================AI出牌 AI出牌============================================
		String changShaOutCard = changShaSuanFaTest.outCardSuanFa(changShaCardInhand,pongGroup,chowGroup,resultList);
		ITObject params = TObject.newInstance();

		// 算法没有结果时出第一张手牌
		int cardToOut;
		// An empty algorithm result falls back to the first card in hand, which throws
		// IndexOutOfBoundsException if the hand is empty.
		if (StringUtil.isNotEmpty(changShaOutCard)) {
			cardToOut = Integer.parseInt(changShaOutCard);
		} else {
			cardToOut = changShaCardInhand.get(0);
		}
		params.putInt("card", cardToOut);
		
		
		// 过的牌 出牌过一个算是一个过
		int outCountBefore = changShachuguopai.size();
		if (outCountBefore >= 1) {
			List<Integer> cardsToSend = changShachuguopai.subList(0, outCountBefore);
			params.putTArray("outcard_list", CardUtil.maJiangToTArray(cardsToSend));

		}
		// card_list is sent while the hand still contains the card being discarded, since removal
		// happens only below.
		params.putTArray("card_list", CardUtil.maJiangToTArray(changShaCardInhand));

		// 出牌以后加到出牌里
		changShachuguopai.add(cardToOut);
		// 移除掉出的牌
		changShaCardInhand.remove(Integer.valueOf(cardToOut));
		params.putString("session", session + "," + token);
		client.send("611", params, message -> {
		});

		return null;
	}

	// 执行程序外添加吃碰 删除
	public String shanchuchuguopai(ITObject param) {
		// Takes a card out of this player's discard history when a claim by an account not in the
		// jiqiren=9998 list is reported; types 1, 2, 3 and 5 match the chow, pong, claimed-kong
		// and type-5 codes used in actionCard.
		if (param == null) {
			return null;
		}
		Integer card = param.getInt("card");
		// 2代表别人打的牌你碰了
		Integer type = param.getInt("type");
		param.getInt("from_seat");
		Integer playerid = param.getInt("playerid");

		String sql = String.format("SELECT id FROM `account` WHERE jiqiren=9998");
		try {
			// The robot id list is re-queried from the database on every call; on SQLException the
			// trace is printed and the history is left unchanged.
			ITArray robotIdRows = DataBase.use().executeQueryByTArray(sql);
			List<Integer> robotIdsList = new ArrayList<>();
			for (int i = 0; i < robotIdRows.size(); i++) {
				robotIdsList.add(robotIdRows.getTObject(i).getInt("id"));
			}

			if (!robotIdsList.contains(playerid)) {
				if (type == 2 || type == 3 || type == 5 || type == 1) {

					// card is an Integer, so this is a remove by value, not by position. If the
					// same card appears more than once, only the first copy is removed.
					changShachuguopai.remove(card);

				}

			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return null;
	}

}

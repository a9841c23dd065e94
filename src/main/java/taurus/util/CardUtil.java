/*
 * Each call returns a new ITArray; an empty list yields an empty one, and a null element throws on
 * unboxing.
 */
package taurus.util;

import com.taurus.core.entity.ITArray;
import com.taurus.core.entity.TArray;

import java.util.List;

public class CardUtil {

	// 按顺序把牌放进 ITArray
	public static ITArray maJiangToTArray(List<Integer> cards) {
		ITArray array = TArray.newInstance();
		for (int card : cards) {
			array.addInt(card);
		}
		return array;
	}
}

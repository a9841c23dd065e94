package taurus.util;

// 碰牌判断，actionCard 只创建它
public class TinHuPeng {
}

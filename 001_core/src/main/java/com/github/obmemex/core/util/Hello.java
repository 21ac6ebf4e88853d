/*
 * Returns a random greeting chosen by the current hour and day of week. The hour selects a row in
 * weekhour or workhour, and column 1 of that row picks which word group in weekWord or workWord to
 * draw from.
 */
package com.github.obmemex.core.util;

import java.time.LocalDateTime;
import java.util.Random;

public class Hello {
    // hour of day -> index of the weekend word group
    private static int[][] weekhour={
            {0,0},{1,0},{2,0},{3,0},{4,0},{5,0},{6,1},{7,1},{8,1},{9,2},
            {10,2},{11,3},{12,3},{13,3},{14,4},{15,4},{16,4},{17,4},{18,5},
            {19,5},{20,5},{21,5},{22,5},{23,5}};


    /**
     * Weekend greeting groups: the index is the value in column 1 of weekhour, which ranges from 0
     * to 5 across these six groups.
     */
    private static String[][] weekWord={
            {"走，宵夜时间到啦！","欢乐的时间过得特别快，晚安。","嘿！在加班么？","周末也要早点休息，晚安地球人。","夜深了，常常熬夜可不好哦。","放假也不能疯狂熬夜哦！晚安: )"},
            {"早上好，多久没看日出了？","嘿！在加班么？","周末晨光，迎接窗外风光。","早晨扣门的第一缕清风是周末的问候。","祝您度过一个美好的周末！","早晨好！好好享受美好周末！","您起得真早！周末好！"},
            {"上午好，偶尔需要休息丢掉一些情绪。","嘿！在加班么？","出去走走吧，新鲜的空气能令你心旷神怡。","别让忙碌湮没了周末的阳光哦   : )","静谧的一刻，从阳光射进窗台开始，早上好。","周末去郊游，换个环境换种心情。","阳光掉落窗台，把你唤醒。"},
            {"为自己烹饪一份营养的午餐吧！","嘿！在加班么？","周末的空气特别的清新呢！","让脚步慢一些，让忙碌停下来。周末愉快！","中午可要吃点好的啊，周末呀！","云淡风轻，随意放飞美丽心情，周末愉快。","周末的午餐，和心爱的人一起享受！"},
            {"出去走走吧，去看那万物生长！","嘿！在加班么？","午后阳光照在草地上的味道，你闻过么？","下午要睡个午觉。","云淡风轻的周末，何不约三五好友出游？","到郊外走走，感受这座城市别样的美。"},
            {"周末的夜晚，尽情享受生活的赐福。","嘿！在加班么？","多久没给在乎自己的人写信了？","晚上好，你今天过得愉快吗？","周末啦，换一种生活换一份心情。"}
    };

    /**
     * Workday greeting groups, indexed 0 to 9 by column 1 of workhour. Hour 23 maps back to group
     * 0, the same as midnight.
     */
    private static String[][] workWord={
            {"深夜了，不知道有多少人和你一样还没有睡呢？","嘿！还在加班么？","夜深了，来日方长，早点休息。","不要活得太累，不要忙得太疲惫。","愿与您分享这夜色，早点休息   : )","还在熬夜的您，让我为您点一盏灯。","今夜微风轻送，伴你入美梦"},
            {"寂静的深夜，除了自己的心跳，还有我在陪你。","嘿！打算通宵加班么？","夜都睡了，你还不睡吗？","晚安，月亮也一起睡了。","夜深了，天上的星星都已经睡了。","晚睡伤身体，客官早点歇息吧: )"},
            {"清风送来新的一天，早晨好！","一日之计在于晨，早安！","请在清早给自己一个微笑^__^","每个醒后的早晨都是一件礼物，早上好。","每一天都是崭新的，早安！","每天都是新的自己，早上好！"},
            {"上午好，生活是一面镜子，你笑它也笑。","开启工程，开启一天的愉快！","生活每天都是新的，加油！","勤劳的小蜜蜂要开始忙碌的一天啦。","一天之计在于晨，为了梦想努力吧！","记得每天要喝八杯水哦！"},
            {"午饭要好好吃哇，幸福是吃到饱。","一份可口的午餐，可以补充作战的体力哦。","工作再忙，午餐必不可少哦。","中午好，吃饭的时候最好不要盯着电脑哦。","做个快乐的吃货吧！"},
            {"饭饱神虚，先歇一歇。","午休时间，让眼睛去旅行。","午后的小憩，换来百倍的抖擞。","有时间听首歌吧，跳跃的音符带来最好的休憩。","是时候午间小憩了。","饭后百步走，活到99，走走吧！"},
            {"下午好，累了就发发呆吧。","忙碌的你，有着最迷人的剪影，下午好！","忙碌着也是件幸福的事。","坐久了，起来活动一下吧！","抖擞精神，开始下半场的工作。"},
            {"午后一杯红茶，偷得片刻惬意。","歇一歇吧，享受午后时光。","下午茶时间到啦   : )","喝喝茶，提提神。","抬眼硬拗三分困，不及午后一盏茶。"},
            {"晚饭有着落了吗？赶紧约起！","嘿！要加班么？","华灯初上，谁在等你，你又在等谁？","晚上好，要对自己的胃好一些哦。","万家灯火中，总有一盏为你点亮。","夜幕降落，霓红灯亮起，城市迎来另一种喧闹。","下班了，精彩的私生活即将开始。","下班了，精彩的加班即将开始。"},
            {"还在忙吗，别忘了给自己一个微笑。","嘿！在加班么？","在忙吗，是否该问候一下远方的TA？","操劳了一日工作，别忘了陪陪家人。","今天累不累？停下来听首歌吧。","今天运动了没？打字不算哦: )"}
    };

    // hour of day -> index of the workday word group
    private static int[][] workhour={
            {0,0},{1,0},{2,0},{3,1},{4,1},{5,1},{6,2},{7,2},{8,2},{9,3},{10,3},{11,4},{12,4},{13,5},{14,6},{15,7},
            {16,7},{17,7},{18,8},{19,8},{20,9},{21,9},{22,9},{23,0}
    };


    public static String word(){
        LocalDateTime localDateTime=LocalDateTime.now();
        // getHour gives 0 to 23, and row i of each hour table starts with i, so the hour indexes a
        // row directly.
        int hour=localDateTime.getHour();
        // getValue numbers days Monday=1 to Sunday=7, so a value above 5 means Saturday or Sunday.
        int week=localDateTime.getDayOfWeek().getValue();
        String[] strs=null;
        // Example: Saturday at 14:00 gives weekhour[14][1]=4, so weekWord[4] is used; Tuesday at
        // 14:00 gives workhour[14][1]=6, so workWord[6] is used.
        if(week>5){
            strs=weekWord[weekhour[hour][1]];
        }else{
            strs=workWord[workhour[hour][1]];
        }
        Random random=new Random();
        // nextInt's bound is exclusive, so the index stays inside the group; every group is
        // non-empty.
        int index=random.nextInt(strs.length);
        return strs[index];
    }
}

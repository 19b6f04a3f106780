/*
 * Holds one slot-machine round's server fields as strings and turns an optional lucky-award
 * payload into a list of friends who drew the same result. getSamelotteryFriends reads
 * lucky_award_type and lucky_award_arr. As a side effect it copies the payload's title, msg and
 * zsbNum into this object, and it puts the current user first in the list. toString joins most
 * fields into one line of text.
 */
package com.veldania.souyue.slotmachine.dao;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.veldania.souyue.module.User;
import com.veldania.souyue.utils.SYUserManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TigerInfo {
	public String uid="";//用户ID  
	public String score="0";//用户金币   
	public String multiple="";//积分倍数  
	public String winCoins="";//中奖金币 
	public String secret_keyt="";//秘钥
	public String keyt="";
	public String d_bets="";//投注金币 
	public String m_bets="";//最小投注金币 
	public String R_time="";//倒计时时间
	public String record_id="";
	public String info;//财富值规则提示
	public String lotteryInfo;
	public String isSent="0";
	public String sengMsg="";

    /**
     * Typed as Object, so getSamelotteryFriends parses it only when it holds a Gson JsonObject;
     * any other value yields an empty list.
     */
    public Object lucky_award_arr;
    /**
     * Starts at -1; getSamelotteryFriends builds a list only when this is greater than zero.
     */
    public int lucky_award_type=-1;
    public String title="";
    public String msg="";
    public int zsbNum=0;
    
    
    /**
     * Serializable entry for one person in the same-result list; Gson fills it from each element
     * of the payload's lists array.
     */
    public static class SameLotteryFriend implements Serializable{
    	private static final long serialVersionUID = 1L;
    	public long user_id;
    	public String user_name="";
    	public String nick_name="";
    	public String image_url="";
    	public int rel_type;
    	/**
    	 * Stays at 10 when a JSON element has no zsbNum, because Gson uses the no-argument
    	 * constructor and so the field initializers run.
    	 */
    	public int  zsbNum=10;
    	public String distance="";
		public SameLotteryFriend(long user_id, String user_name,
				String nick_name, String image_url, int rel_type,int zsb_num,
				String distance) {
			super();
			this.user_id = user_id;
			this.user_name = user_name;
			this.nick_name = nick_name;
			this.image_url = image_url;
			this.rel_type = rel_type;
			this.zsbNum=zsb_num;
			this.distance = distance;
		}
    	public SameLotteryFriend(){}
    	
    }
    
    /**
     * Returns null when lucky_award_type is not positive or lucky_award_arr is null. The payload
     * must carry title, msg, zsbNum and lists, since a missing member makes get return null and
     * the chained call then throws.
     */
    public List<SameLotteryFriend> getSamelotteryFriends(){
    	List<SameLotteryFriend> friendsList=null;
    	if(lucky_award_type>0&&lucky_award_arr!=null){
    		friendsList = new ArrayList<TigerInfo.SameLotteryFriend>();
    		if(lucky_award_arr instanceof com.google.gson.JsonObject){
 				JsonObject infoJson = (JsonObject) lucky_award_arr;
 				title=infoJson.get("title").getAsString();
 				msg=infoJson.get("msg").getAsString();
 				zsbNum=infoJson.get("zsbNum").getAsInt();
 				User user = SYUserManager.getInstance().getUser();
 				// The current user goes first with rel_type 0, the payload's zsbNum and an empty
 				// distance, so a parsed payload always gives at least one entry.
 				friendsList.add(new SameLotteryFriend(user.userId(),user.userName(),user.name(),user.image(),0,zsbNum,""));
 				JsonArray friendsArray = infoJson.get("lists").getAsJsonArray();
 				for(int i=0;i<friendsArray.size();i++){
 					JsonObject friendsObj = friendsArray.get(i).getAsJsonObject();
 					// An element that Gson cannot map is printed and skipped, so the rest of the
 					// list still loads.
 					try{
 						SameLotteryFriend mSamelotteryFriend = new Gson().fromJson(friendsObj,SameLotteryFriend.class);
 						friendsList.add(mSamelotteryFriend);
 					}catch(Exception e){
 						e.printStackTrace();
 					}
 				}
    		}
    	}
    	return friendsList;
    }
	
	@Override
	public String toString() {
		// title, msg and zsbNum are left out of this text.
		return "uid = "+uid+" ; score = "+score+" ; lotteryInfo = "+lotteryInfo
				+" ; multiple = "+multiple+" ; winCoins = "+winCoins
				+" ; secret_keyt = "+secret_keyt+" ; keyt = "+keyt+" ; d_bets = "+d_bets
				+" ; m_bets = "+m_bets+" ; R_time = "+R_time+" ; record_id = "+record_id
				+" ; info = "+info +" ; isSent = "+isSent+" ; sengMsg = "+sengMsg + " ; lucky_award_arr = "+lucky_award_arr
				+" ; lucky_award_type = "+lucky_award_type;
	}

}

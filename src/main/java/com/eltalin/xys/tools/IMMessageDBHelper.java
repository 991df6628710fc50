/*
 * Caches chat messages in LitePal, grouped by the other party's uid in otherUid, ordered by
 * sendTime and flagged as read or unread in an isreaded column. A lazily created single instance
 * opens the database in its constructor, and each method then runs one query, update or delete.
 * Most calls go through LitePal's where, updateAll and deleteAll, while the unread count and
 * unread-uid queries run raw SQL on the immessage table through findBySQL. Unread counts stay as
 * they are until updateMessageReadStatu sets the flag for that uid.
 */
package com.eltalin.xys.tools;

import android.content.ContentValues;
import android.database.Cursor;

import com.eltalin.xys.entry.IMMessage;
import com.eltalin.xys.manage.config.SystemConfigManage;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.litepal.crud.DataSupport;
import org.litepal.tablemanager.Connector;
import org.litepal.util.LogUtil;

/**
 * 描述：消息缓存的数据库 帮助类
 */
public class IMMessageDBHelper{
	
    private static IMMessageDBHelper mInstance;
	private IMMessageDBHelper(){
		 Connector.getDatabase();//初始化数据库
	}
    public static IMMessageDBHelper getInstance(){
		if(mInstance==null){
			mInstance=new IMMessageDBHelper();
		}
		return mInstance;
	}
	/**
	 * @Description: 清空数据库
	 */
	public void clearAllData() {
		DataSupport.deleteAll(IMMessage.class);
	}
	
	/**
	 * @Description: 删除前几天存储的数据
	 */
	public void deleteLastMessages(int days) {
		// The cutoff is server time minus the given days in milliseconds: days 3 gives 3 ×
		// 86,400,000 = 259,200,000 ms, and every row sent before that point is removed.
		long currentTime=SystemConfigManage.getInstance().getStandardServerTime();
		DataSupport.deleteAll(IMMessage.class, "sendTime < ?",
				String.valueOf(currentTime-86400L * days * 1000));
	}
	/**
	 * @Description: 根据otherUid 删除与其聊天的全部消息
	 */
	public void deleteMessageByKey(String uid) {
		DataSupport.deleteAll(IMMessage.class, "otherUid = ?", uid);
	}
	/**
	 * @Description: 根据消息的id 删除数据库的消息
	 */
	public void deleteMessageById(String msgId) {
		DataSupport.deleteAll(IMMessage.class, "msgId = ?", msgId);
	}
	
	/**
	 * @Description: 插入一条消息数据（otherUid为空时不插入）
	 * @param msgChat 消息的对象
	 */
	public void insertChatMessage(IMMessage msgChat) {
		// The per-uid queries all filter on otherUid, so a message without it is not saved at all.
		if(msgChat.getOtherUid()!=null)
		    msgChat.save();
	}
	/**
	 * @Description: 获取与某人聊天记录
	 */
	public List<IMMessage> queryChatMessagesByKey(String otherUid) {
		List<IMMessage> listMsg = null;
			listMsg = DataSupport.where("otherUid = ?", otherUid).find(IMMessage.class);
		return listMsg;
	}
	
	/**
	 * @Description: 分页获取与某人聊天记录
	 */
	public List<IMMessage> queryChatMessagesByKey(String otherUid,int page) {
		// Page 1 returns the 10 newest messages, page 2 the next 10 at offset 10, and so on, each
		// page newest first.
		List<IMMessage> listMsg = DataSupport.where("otherUid = ?",otherUid)
				.order("sendTime desc") 
				.limit(10)
				.offset((page-1)*10)
				.find(IMMessage.class);
		
		return listMsg;
	}
	
	/**
	 * @Description: 查询所有未读的消息
	 */
	public List<IMMessage> queryUnReadedMessages() {
		// isreaded holds 0 or 1, the same values updateMessageReadStatu writes.
		List<IMMessage> listMsg = DataSupport.where("isreaded = ?", "0").find(IMMessage.class);
		return listMsg;
	}
	public IMMessage queryRecentMessageByKey(int otherUid){
		// The order and limit are carried inside the where clause, so at most one row comes back:
		// the newest message with that uid.
		List<IMMessage> immessages = DataSupport.where("otherUid = ? order by sendTime desc limit 1",String.valueOf(otherUid)).find(IMMessage.class);
		if(immessages.isEmpty()){
			return null;
		}else{
			return immessages.get(0);
		}
	}
	/**
	 * Joins every member uid with OR and returns the newest message from any of them, or null when
	 * none has a message.
	 */
	public IMMessage queryRecentMessageByKey(long[] groupMembers){
		String sql="";
		// For members 5 and 7 the loop builds "otherUid = 5 or otherUid = 7 or ", and the
		// substring then cuts from the last "or" onward.
		for(int i=0;i<groupMembers.length;i++){
			sql+="otherUid = "+groupMembers[i]+" or ";
		}
		sql=sql.substring(0, sql.lastIndexOf("or"));
		LogUtil.d("sql == "+sql);
		List<IMMessage> immessages = DataSupport.where(sql+" order by sendTime desc limit 1").find(IMMessage.class);
		if(immessages.isEmpty()){
			return null;
		}else{
			return immessages.get(0);
		}
	}
	/**
	 * @Description: 更新消息的读取状态
	 * @param otherUid 用户id
	 * @param isreaded 是否已读
	 */
	public void updateMessageReadStatu(String otherUid,boolean isreaded) {
		if(otherUid!=null){
			ContentValues values = new ContentValues();
			// Writes 1 or 0 to every message with this uid, so the raw queries that test isreaded
			// = 0 see the new state.
			values.put("isreaded", isreaded?1:0);
			DataSupport.updateAll(IMMessage.class,  values,"otherUid = ?", otherUid);
		}
	}
	/**
	 * Collects each distinct non-null otherUid that has at least one unread message; the HashSet
	 * drops repeats.
	 */
	public Set<String> queryUnReadedMsgsUid(){
		Set<String> uids=new HashSet<String>();
		Cursor cursor=DataSupport.findBySQL("select otherUid from immessage where isreaded = 0");
		while(cursor.moveToNext()){
			String uid=cursor.getString(0);
			if(uid!=null){
				uids.add(uid);
			}
		}
		
		return uids;
	}
	public int queryUnReadedMsgNum(){
		int num=0;
		// count(*) returns one row, so the loop reads that single value; num stays 0 only when no
		// row comes back.
		Cursor cursor=DataSupport.findBySQL("select count(*) as tnum from immessage where isreaded = 0");
		while(cursor.moveToNext()){
			num=cursor.getInt(0);
		}
		return num;
	}
	public int queryUnReadMsgNumByKey(int otherUid){
		int num=0;
		Cursor cursor=DataSupport.findBySQL("select count(*) as tnum from immessage where otherUid = "+otherUid+" and isreaded = 0");
		while(cursor.moveToNext()){
			num=cursor.getInt(0);
		}
		return num;
	}
}

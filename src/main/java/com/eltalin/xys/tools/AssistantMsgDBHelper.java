/*
 * Stores and reads assistant messages through LitePal, which maps AssistantMsg objects to rows
 * identified by a sid and grouped by a type column. A lazily created single instance opens the
 * database in its constructor, and each method then runs one LitePal insert, update, delete or
 * query. Queries by type sort on the times column newest first, so the single-row lookup and the
 * paged lookup both put the latest entries ahead of older ones.
 */
package com.eltalin.xys.tools;

import android.content.ContentValues;

import com.eltalin.xys.entry.AssistantMsg;

import java.util.List;

import org.litepal.crud.DataSupport;
import org.litepal.tablemanager.Connector;

/**
 * 描述：消息缓存的数据库 帮助类
 */
public class AssistantMsgDBHelper{
	
    private static AssistantMsgDBHelper mInstance;
	/**
	 * Connector.getDatabase() creates or upgrades the LitePal tables before any later call touches
	 * them.
	 */
	private AssistantMsgDBHelper(){
		 Connector.getDatabase();//初始化数据库
	}
    /**
     * The instance is built on the first call only, and later calls reuse it, so the database is
     * opened once.
     */
    public static AssistantMsgDBHelper getInstance(){
		if(mInstance==null){
			mInstance=new AssistantMsgDBHelper();
		}
		return mInstance;
	}
    /**
     * @Description: 插入一条消息数据（sid为0时不插入）
     * @param msgAssistant 消息的对象
     */
	public void insertMsgAssistant(AssistantMsg msgAssistant) {
		  // Messages whose sid is 0 are skipped without any error or return value to tell the
		  // caller.
		  if(msgAssistant.getSid()!=0)
		    msgAssistant.save();
	}
	/**
	 * @Description: 清空数据库
	 */
	public void clearAllData() {
		DataSupport.deleteAll(AssistantMsg.class);
	}
	/**
	 * @Description: 根据消息的sid 删除数据库的消息
	 */
	public void deleteMessageById(String sid) {
		DataSupport.deleteAll(AssistantMsg.class, "sid = ?", sid);
	}

	/**
	 * @Description: 根据消息的type（消息类型） 删除数据库的消息
	 */
	public void deleteMessageByType(String type) {
		DataSupport.deleteAll(AssistantMsg.class, "type = ?", type);
	}
	/**
	 * @Description: 根据一组消息的sid 删除数据库的消息
	 */
	public void deleteMessageById(List<Integer> sidList) {
		if(sidList!=null){
			// Each sid is deleted with its own query; a null list does nothing and an empty list
			// runs no query.
			for(int i=0;i<sidList.size();i++)
			  DataSupport.deleteAll(AssistantMsg.class, "sid = ?", String.valueOf(sidList.get(i)));
		}
	}

	/**
	 * Overwrites only the message column on every row whose sid matches; a null id leaves the
	 * table untouched.
	 */
	public void updateAssistantMessageById(String id,String message){
		if(id!=null){
			ContentValues values = new ContentValues();
			values.put("message", message);
			DataSupport.updateAll(AssistantMsg.class,  values,"sid = ?", id);
		}
	}
	
	/**
	 * @Description: 按时间倒序获取某类型的全部消息
	 */
	public List<AssistantMsg> queryAssistantMessagesByType(String type) {
		List<AssistantMsg> listMsg = DataSupport.where("type = ? order by times desc", type).find(AssistantMsg.class);
		return listMsg;
	}
	/**
	 * Loads every row of the type in newest-first order and returns the first, or null when none
	 * exists.
	 */
	public AssistantMsg queryAssistantMessageByType(String type){
		List<AssistantMsg> listMsg = DataSupport.where("type = ? order by times desc", type).find(AssistantMsg.class);
		if(listMsg.size()>0){
			return listMsg.get(0);
		}else{
			return null;
		}
	}

	/**
	 * @Description: 按时间倒序分页获取某类型的消息
	 */
	public List<AssistantMsg> queryAssistantMessagesByType(String type,int page,int pageSize) {
		// Pages start at 1: page 3 with pageSize 20 skips 40 rows and returns rows 41 to 60,
		// newest first.
		List<AssistantMsg> listMsg = DataSupport.where("type = ?", type)
				.order("times desc") 
				.limit(pageSize)
				.offset((page-1) * pageSize)
				.find(AssistantMsg.class);
		
		return listMsg;
	}
	/**
	 * The int sid is turned into a string because LitePal's where arguments are strings; null
	 * means no row matched.
	 */
	public AssistantMsg queryAssistantMessageById(int sid){
		List<AssistantMsg> immessages = DataSupport.where("sid = ?",String.valueOf(sid)).find(AssistantMsg.class);
		if(immessages.isEmpty()){
			return null;
		}else{
			return immessages.get(0);
		}
	}
}

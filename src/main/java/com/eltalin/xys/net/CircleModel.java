/*
 * Builds the forum HTTP requests (votes, reports, follows, favourites, likes, thread lists and
 * details, posting, replies, uploads, rewards and upload credentials) and routes each parsed
 * response to a listener. Each method fills a RequestParam with an action name and its fields,
 * then passes it with a result class to the HttpManage singleton. Most methods forward the parsed
 * result to the CircleModelInterface given at construction; five take their own raw
 * RequestResultListener instead. The three upload methods use the file-upload call and parse the
 * returned JSON string with Gson themselves. Several requests share one callback, so the callback
 * alone does not tell which method produced a result.
 */
package com.eltalin.xys.net;

import android.util.Log;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.eltalin.xys.base.bean.CommonResultBean;
import com.eltalin.xys.entry.GameBanner;
import com.eltalin.xys.manage.HttpManage;
import com.eltalin.xys.module.bbs.bean.PostEditInfoBean;
import com.eltalin.xys.net.entry.AllTopicListDataResult;
import com.eltalin.xys.net.entry.ChooseTypeResult;
import com.eltalin.xys.net.entry.CircleBannerResult;
import com.eltalin.xys.net.entry.CircleDetailHeadResult;
import com.eltalin.xys.net.entry.CircleDetailListResult;
import com.eltalin.xys.net.entry.CircleForumResult;
import com.eltalin.xys.net.entry.CircleHomeNoticeResult;
import com.eltalin.xys.net.entry.CirclePostListHeadResult;
import com.eltalin.xys.net.entry.CirclePostListResult;
import com.eltalin.xys.net.entry.CircleTopLevListResult;
import com.eltalin.xys.net.entry.CircleVoicerListResult;
import com.eltalin.xys.net.entry.DetailVoteResult;
import com.eltalin.xys.net.entry.GiveMonyListResult;
import com.eltalin.xys.net.entry.MoreCommentHeadResult;
import com.eltalin.xys.net.entry.MoreCommentResult;
import com.eltalin.xys.net.entry.MyCirclePostListResult;
import com.eltalin.xys.net.entry.ReplyMeResult;
import com.eltalin.xys.net.entry.StatusResult;
import com.eltalin.xys.net.entry.SystemMessageResult;
import com.eltalin.xys.net.entry.UploadImageResult;
import com.eltalin.xys.util.video.OssModel;

import java.io.File;
import java.util.List;

import libcore.io.RequestParam;

import org.litepal.util.LogUtil;

/**
 * Holds no state apart from the listener, and each call builds a fresh RequestParam. Calls
 * therefore need no set order and may overlap. Results reach the listener in whatever order
 * HttpManage delivers them.
 */
public class CircleModel {

    /**
     * Receives every result that is not given a per-call listener. It is set only by the
     * one-argument constructor and is never reassigned.
     */
    private CircleModelInterface mInterface;

    /**
     * Use this constructor whenever a method that reports through CircleModelInterface will be
     * called. A null argument makes those callbacks throw NullPointerException when they run.
     */
    public CircleModel(CircleModelInterface circleModelInterface){
        this.mInterface = circleModelInterface;
    }

    /**
     * Leaves mInterface null, so only the five listener-taking methods are usable:
     * requestCircleCancelAttentionUser and requestRecommend with a listener,
     * requestEditPostSubmit, requestDeletePostImage and requestPostInfoToEdit. Any other method
     * throws NullPointerException inside its callback.
     */
    public CircleModel(){}

    /**
     * Result contract for the interface-bound requests; each such request calls one of these from
     * its listener. Some callbacks are shared. requestCirclePostListHeadResult serves three head
     * requests and requestCirclePostListResult serves three list requests, so an implementer must
     * itself track which request it issued.
     */
    public interface CircleModelInterface{
        /**
         * Called by requestDetailVote with the response parsed as DetailVoteResult.
         */
        void requestDetailVoteResult(DetailVoteResult result);//详情投票
        /**
         * Called by requestReportMan.
         */
        void requestReportManResult(StatusResult result);//举报
        /**
         * Called by requestAccusation, the reply-level report.
         */
        void requestAccusationResult(StatusResult result);//回复的举报
        /**
         * Called by requestChooseType with the categories for one fid.
         */
        void requestChooseTypeResult(ChooseTypeResult result);//请求帖子分类
        /**
         * Called by requestCircleAttentionUser, which sends isFav 1.
         */
        void requestCircleAttentionUserResult(StatusResult result);//关注人
        /**
         * Called only by the one-argument requestCircleCancelAttentionUser; the listener overload
         * bypasses it.
         */
        void requestCircleCancelAttentionUserResult(StatusResult result);
        /**
         * Called by requestCircleAttention, which sends idtype fid with isFav 1.
         */
        void requestCircleAttentionResult(StatusResult result);//关注圈子
        /**
         * Called by requestCircleCancelAttention, which sends the same fields with isFav 0.
         */
        void requestCircleCancelAttentionResult(StatusResult result);//取消关注圈子 status
        /**
         * Called by requestCircleBanner.
         */
        void requestCircileBannerResult(CircleBannerResult result);// 请求banner

        void requestCircleWolfBanner(GameBanner result);// 请求banner

        /**
         * Called by requestSystemMessage, whose action is xys_home_space.
         */
        void requestSystemMessageResult(SystemMessageResult result);// 请求系统消息
        void requestCircileBrowserResult(StatusResult result);// 圈子浏览更新
        /**
         * Called only by requestRecommend(int); the overload with a listener reports there
         * instead.
         */
        void requestRecommendResult(StatusResult result);// 推荐接口 status
        /**
         * Called by requestPraiseComment, which reuses the recommend action with type 1.
         */
        void requestPraiseCommentResult(StatusResult result);// 对评论的点赞 status
        /**
         * Called by requestCollectionPost, which sends idtype tid with isFav 1.
         */
        void requestCollectionPostResult(StatusResult result);//收藏圈子文章 status
        /**
         * Called by requestCollectionCancel, which sends idtype tid with isFav 0.
         */
        void requestCollectionCancelResult(StatusResult result);//取消收藏贴子 status
        /**
         * Called by requestNotAttentionCircleForum, which sends type 1.
         */
        void requestNotAttentionCircleForumResult(CircleForumResult result);// 未关注的请求 分类
        /**
         * Called by requestAttentionCircleForum, which sends type 0. It has the same result class
         * as the callback above but is kept separate.
         */
        void requestAttentionCircleForumResult(CircleForumResult result);// 已关注的请求 分类
        /**
         * Shared by requestCirclePostListHead, requestEventBulletinHead and
         * requestCurrentTopicHead.
         */
        void requestCirclePostListHeadResult(CirclePostListHeadResult result);// //文章列表头部请求
        /**
         * Called by requestCircleVoiceList.
         */
        void requestCircleVoiceListResult(CircleVoicerListResult result);// //圈子头部的声优列表
        /**
         * Shared by requestCirclePostList, requestEventBulletList and requestCurrentTopicList.
         */
        void requestCirclePostListResult(CirclePostListResult result);// //文章列表
        /**
         * Called by requestCircleRecommend. It has the same result class as the list callback but
         * is kept separate.
         */
        void requestCircleRecommendResult(CirclePostListResult result);// //推荐文章
        /**
         * Called by requestMyCards.
         */
        void requestMyCardsResult(MyCirclePostListResult result);// //请求我的贴子
        /**
         * Called by requestShowImages. It has the same result class as the thread lists but its
         * own callback.
         */
        void requestShowImagesResult(CirclePostListResult result);// 请求圈子图片
        /**
         * Called by requestCircleCardPost only; editing a thread goes to the caller's own
         * listener.
         */
        void requestCircleCardPostResult(StatusResult result);// 发帖 status
        /**
         * Called by requestCircleDetailList.
         */
        void requestCircleDetailListResult(CircleDetailListResult result);// 圈子详情 列表请求
        /**
         * Called by requestCircleDetailHead.
         */
        void requestCircleDetailHeadResult(CircleDetailHeadResult result);// 圈子详情  头部请求
        /**
         * Called by requestMoreForumComment.
         */
        void requestMoreForumCommentResult(MoreCommentResult result);// 请求更多评论
        /**
         * Called by requestMoreForumCommentHead.
         */
        void requestMoreForumCommentHeadResult(MoreCommentHeadResult result);// 请求更多评论 头部
        /**
         * Called by requestUploadPostImage. The value is whatever Gson produced, which may be
         * null.
         */
        void requestUploadPostImageResult(UploadImageResult result);// 帖子图片上传接口
        /**
         * Called by requestUploadPostVideoImage, parsed the same way as the image upload.
         */
        void requestUploadPostVideoImageResult(UploadImageResult result);// 帖子图片上传接口 视频帖子
        /**
         * Called by requestUploadPostVoice, parsed the same way as the image upload.
         */
        void requestUploadPostVoiceResult(UploadImageResult result);// 帖子图片上传接口 声音
        /**
         * Called by requestDeleteAllTempImage, which sends del 2.
         */
        void requestDeleteAllTempImageResult(StatusResult result);// 删除 所有临时文件
        /**
         * Called by requestDeleteTempImage, which sends del 1 with a filepath.
         */
        void requestDeleteTempImageResult(StatusResult result);// 删除 临时文件
        /**
         * Called by requestReplyPost.
         */
        void requestReplyPostResult(StatusResult result);// 回复帖子 status
        /**
         * Called by requestGaveMoneyList.
         */
        void requestGaveMoneyListResult(GiveMonyListResult result);// 上咆哮列表数据
        /**
         * Called by requestRewardCard.
         */
        void requestRewardCardResult(StatusResult result);// 打赏通知服务器扣款 status
        /**
         * Called by requestCircleHomePageNotice.
         */
        void requestCircleHomePageNoticeResult(CircleHomeNoticeResult result);// 圈子首页公告
        /**
         * Called by requestAllTopicListData.
         */
        void requestAllTopicListDataResult(AllTopicListDataResult result);// 圈子 全部主题接口
        /**
         * Called by requestReplyMe for both type values, so the implementer must remember which
         * type it asked for.
         */
        void requestReplyMeResult(ReplyMeResult result);// 评论我的
        /**
         * Called only by updateNickName.
         */
        void requestStatusResult(StatusResult result);
        /**
         * Called by requestUpGetOssParam, the only request on cvUrl.
         */
        void requestOssUploadParam(OssModel result);// 阿里云上传参数
        void requestCircleTopLevListResult(CircleTopLevListResult result);
    }

    /***
     * 详情投票
     */
    public void requestDetailVote(List<Integer> cids,int tid){
        // Uses userUrl rather than bbsUrl, as requestRewardCard also does.
        RequestParam params = new RequestParam(RequestParam.URLType.userUrl)
                .setParams("action","pollAnswers")
                .setParams("tid",tid);
        // A null cids still sends the vote, carrying only action and tid.
        if(cids!=null){
            for( int i = 0 ; i < cids.size() ; i++){
                // Each option id becomes an indexed field. For cids [3, 7] the request carries
                // polloption[0]=3 and polloption[1]=7. A null element throws NullPointerException
                // on intValue() before any request is sent.
                params.setParams("polloption["+i+"]",cids.get(i).intValue());
            }
        }
        // The listener only forwards: nothing is checked or stored, so the interface receives
        // exactly what HttpManage parsed.
        HttpManage.getInstance().volleyRequestGsonResult(params, DetailVoteResult.class, new HttpManage.RequestResultListener<DetailVoteResult>() {
            @Override
            public void result(DetailVoteResult result) {
                mInterface.requestDetailVoteResult(result);
            }
        });
    }

    /**
     * 举报 贴子
     */
    public void requestReportMan(int rid , String reportMessage, String content ){
        // The field keys differ from the argument names. rid is sent as oid, reportMessage as
        // title and content as message, so keep each key with its value when editing.
        RequestParam params = new RequestParam(RequestParam.URLType.bbsUrl)
                .setParams("action","xys_man_report")
                .setParams("oid",rid)
                .setParams("title",reportMessage)
                .setParams("message",content);
        // Lambda form of the same forward-to-interface listener the anonymous classes use.
        HttpManage.getInstance().volleyRequestGsonResult(params, StatusResult.class, result -> mInterface.requestReportManResult(result));
    }

    /**
     * 回复的举报
     * @param pid  回复 id
     * @param fid  fid
     * @param message 举报理由
     * @param content 举证内容
     */
    public void requestAccusation(int pid , int fid, String message, String content ){
        // Unlike requestReportMan, this action keeps message and content under their own names and
        // identifies the reply by pid together with fid.
        RequestParam params = new RequestParam(RequestParam.URLType.bbsUrl)
                .setParams("action","xys_misc_report")
                .setParams("pid",pid)
                .setParams("fid",fid)
                .setParams("message",message)
                .setParams("content",content);
        HttpManage.getInstance().volleyRequestGsonResult(params, StatusResult.class, new HttpManage.RequestResultListener<StatusResult>() {
            @Override
            public void result(StatusResult result) {
                mInterface.requestAccusationResult(result);
            }
        });

    }

    /**
     * 请求帖子的分类
     * 对应xys_forum_choice_thread.JSON
     */
    public void requestChooseType(int fid){
        // Besides the action, only fid is sent, so the result depends on that forum alone.
        RequestParam params = new RequestParam(RequestParam.URLType.bbsUrl)
                .setParams("action","xys_forum_choice_thread")
                .setParams("fid",fid);
        HttpManage.getInstance().volleyRequestGsonResult(params, ChooseTypeResult.class, new HttpManage.RequestResultListener<ChooseTypeResult>() {
            @Override
            public void result(ChooseTypeResult result) {
                mInterface.requestChooseTypeResult(result);
            }
        });
    }

    /**
     * 关注圈子
     * 对应xys_home_favorite
     * @param fid 圈子id
     */
    public void requestCircleAttention(int fid){
        // Shares xys_home_favorite with thread favourites. Here idtype fid marks the id as a forum
        // id, and isFav 1 adds it.
        RequestParam params = new RequestParam(RequestParam.URLType.bbsUrl)
                .setParams("action","xys_home_favorite")
                .setParams("id",fid)
                .setParams("idtype","fid")
                .setParams("isFav",1);
        HttpManage.getInstance().volleyRequestGsonResult(params, StatusResult.class, new HttpManage.RequestResultListener<StatusResult>() {
            @Override
            public void result(StatusResult result) {
                mInterface.requestCircleAttentionResult(result);
            }
        });
    }

    /**
     * 取消关注
     * @param fid fid
     */
    public void requestCircleCancelAttention(int fid){

        // The same request as requestCircleAttention except that isFav is 0, and the result goes
        // to its own callback.
        RequestParam params = new RequestParam(RequestParam.URLType.bbsUrl)
                .setParams("action","xys_home_favorite")
                .setParams("id",fid)
                .setParams("idtype","fid")
                .setParams("isFav",0);
        HttpManage.getInstance().volleyRequestGsonResult(params, StatusResult.class, new HttpManage.RequestResultListener<StatusResult>() {
            @Override
            public void result(StatusResult result) {
                mInterface.requestCircleCancelAttentionResult(result);
            }
        });
    }

    /**
     * 关注人
     * @param uid uid
     */
    public void requestCircleAttentionUser(int uid){
        // The user id is sent under the key rel. isFav 1 follows, and both cancel variants below
        // send 0 with otherwise identical fields.
        RequestParam params = new RequestParam(RequestParam.URLType.bbsUrl)
                .setParams("action","xys_home_attention")
                .setParams("rel",uid)
                .setParams("isFav",1);
        HttpManage.getInstance().volleyRequestGsonResult(params, StatusResult.class, result -> mInterface.requestCircleAttentionUserResult(result));
    }

    /**
     * 取消关注人
     * @param uid uid
     */
    public void requestCircleCancelAttentionUser(int uid,HttpManage.RequestResultListener callback){
        // Same fields as the one-argument version, but the response is parsed as CommonResultBean
        // and given to the caller's raw listener. It therefore works with the no-argument
        // constructor, and the listener must cast the result itself.
        RequestParam params = new RequestParam(RequestParam.URLType.bbsUrl)
                .setParams("action","xys_home_attention")
                .setParams("rel",uid)
                .setParams("isFav",0);
        HttpManage.getInstance().volleyRequestGsonResult(params, CommonResultBean.class, callback);
    }

    /**
     * Interface-bound variant: it parses StatusResult and reports through
     * requestCircleCancelAttentionUserResult, so mInterface must be set.
     */
    public void requestCircleCancelAttentionUser(int uid){
        RequestParam params = new RequestParam(RequestParam.URLType.bbsUrl)
                .setParams("action","xys_home_attention")
                .setParams("rel",uid)
                .setParams("isFav",0);
        HttpManage.getInstance().volleyRequestGsonResult(params, StatusResult.class, result -> mInterface.requestCircleCancelAttentionUserResult(result));
    }

    /**
     * 请求 圈子中 的banner
     */
    public void requestCircleBanner(){
        // Only the action is sent, with no paging or size, so one response carries all banners the
        // server returns.
        RequestParam params = new RequestParam(RequestParam.URLType.bbsUrl)
                .setParams("action","xys_forum_banner");
        HttpManage.getInstance().volleyRequestGsonResult(params, CircleBannerResult.class, new HttpManage.RequestResultListener<CircleBannerResult>() {
            @Override
            public void result(CircleBannerResult result) {
                mInterface.requestCircileBannerResult(result);
            }
        });
    }

    /**
     * 请求系统消息
     */
    public void requestSystemMessage(){
        // Only the action is sent. The response is parsed as SystemMessageResult with no paging.
        RequestParam params = new RequestParam(RequestParam.URLType.bbsUrl)
                .setParams("action","xys_home_space");

        HttpManage.getInstance().volleyRequestGsonResult(params, SystemMessageResult.class, new HttpManage.RequestResultListener<SystemMessageResult>() {
            @Override
            public void result(SystemMessageResult result) {
                mInterface.requestSystemMessageResult(result);
            }
        });
    }


    /**
     * 推荐接口
     * @param tid 贴子或者回复的id
     * status
     */
    public void requestRecommend(int tid){
        // type 0 addresses a thread id. requestPraiseComment reuses this action with type 1 for a
        // comment id.
        RequestParam params = new RequestParam(RequestParam.URLType.bbsUrl)
                .setParams("action","xys_home_recommend")
                .setParams("type",0)
                .setParams("id",tid);
        HttpManage.getInstance().volleyRequestGsonResult(params, StatusResult.class, new HttpManage.RequestResultListener<StatusResult>() {
            @Override
            public void result(StatusResult result) {
                mInterface.requestRecommendResult(result);
            }
        });
    }
    /**
     * The same request as requestRecommend(int), but parsed as CommonResultBean and delivered to
     * the supplied raw listener instead of mInterface. It is usable without an interface.
     */
    public void requestRecommend(int tid , HttpManage.RequestResultListener resultListener){
        RequestParam params = new RequestParam(RequestParam.URLType.bbsUrl)
                .setParams("action","xys_home_recommend")
                .setParams("type",0)
                .setParams("id",tid);
        HttpManage.getInstance().volleyRequestGsonResult(params, CommonResultBean.class, resultListener);
    }

    /**
     * 对评论点赞
     * @param pid pid 评论 贴子  id
     */
    public void requestPraiseComment(int pid){
        // type 1 on xys_home_recommend; the thread-level counterpart is type 0 in
        // requestRecommend.
        RequestParam params = new RequestParam(RequestParam.URLType.bbsUrl)
                .setParams("action","xys_home_recommend")
                .setParams("type",1)
                .setParams("id",pid);
        HttpManage.getInstance().volleyRequestGsonResult(params, StatusResult.class, new HttpManage.RequestResultListener<StatusResult>() {
            @Override
            public void result(StatusResult result) {
                mInterface.requestPraiseCommentResult(result);
            }
        });
    }

    /**
     * 收藏
     * 对应xys_home_favorite
     * @param id 贴子id
     */
    public void requestCollectionPost(int id){
        // idtype tid makes the favourite apply to a thread rather than to a forum, which uses
        // idtype fid. isFav 1 adds it.
        RequestParam params = new RequestParam(RequestParam.URLType.bbsUrl)
                .setParams("action","xys_home_favorite")
                .setParams("id",id)
                .setParams("idtype","tid")
                .setParams("isFav",1);
        HttpManage.getInstance().volleyRequestGsonResult(params, StatusResult.class, new HttpManage.RequestResultListener<StatusResult>() {
            @Override
            public void result(StatusResult result) {
                mInterface.requestCollectionPostResult(result);
            }
        });
    }

    /**
     * 贴子取消收藏
     * @param id 贴子id
     */
    public void requestCollectionCancel(int id){
        // isFav 0 with idtype tid removes the favourite that requestCollectionPost sets.
        RequestParam params = new RequestParam(RequestParam.URLType.bbsUrl)
                .setParams("action","xys_home_favorite")
                .setParams("id",id)
                .setParams("idtype","tid")
                .setParams("isFav",0);
        HttpManage.getInstance().volleyRequestGsonResult(params, StatusResult.class, new HttpManage.RequestResultListener<StatusResult>() {
            @Override
            public void result(StatusResult result) {
                mInterface.requestCollectionCancelResult(result);
            }
        });
    }

    /**请求 评论我的
     *
     * @param page 1
     * @param size 20
     * @param type 0 评论 1@
     */
    public void requestReplyMe(int page,int size,int type){
        // page, size and type pass through unchecked, so any range limit is left to the server.
        RequestParam params = new RequestParam(RequestParam.URLType.bbsUrl)
                .setParams("action","xys_home_post_aboutme")
                .setParams("page",page)
                .setParams("size",size)
                .setParams("type",type);
        HttpManage.getInstance().volleyRequestGsonResult(params, ReplyMeResult.class, new HttpManage.RequestResultListener<ReplyMeResult>() {
            @Override
            public void result(ReplyMeResult result) {
                mInterface.requestReplyMeResult(result);
            }
        });
    }

    /**
     * 设置昵称
     * @param name 昵称
     */
    public void updateNickName(String name){

        // The nickname is sent as given. The result goes to the generic requestStatusResult
        // callback, which no other request here uses.
        RequestParam params = new RequestParam(RequestParam.URLType.bbsUrl)
                .setParams("action","xys_home_nickname")
                .setParams("nickname",name);
        HttpManage.getInstance().volleyRequestGsonResult(params, StatusResult.class, new HttpManage.RequestResultListener<StatusResult>() {
            @Override
            public void result(StatusResult result) {
                mInterface.requestStatusResult(result);
            }
        });
    }

    /**
     * 请求未关注的圈子
     */
    public void requestNotAttentionCircleForum(){
        // type 1 here versus type 0 in requestAttentionCircleForum is the only difference between
        // the two requests. requestAllTopicListData also uses this action, but with threadtype 2.
        RequestParam params = new RequestParam(RequestParam.URLType.bbsUrl)
                .setParams("action","xys_forum_forum")
                .setParams("type",1);
        HttpManage.getInstance().volleyRequestGsonResult(params, CircleForumResult.class, new HttpManage.RequestResultListener<CircleForumResult>() {
            @Override
            public void result(CircleForumResult result) {
                mInterface.requestNotAttentionCircleForumResult(result);
            }
        });
    }

    /**
     * 请求关注的圈子
     */
    public void requestAttentionCircleForum(){
        // Same action and result class as requestNotAttentionCircleForum, with type 0.
        RequestParam params = new RequestParam(RequestParam.URLType.bbsUrl)
                .setParams("action","xys_forum_forum")
                .setParams("type",0);
        HttpManage.getInstance().volleyRequestGsonResult(params, CircleForumResult.class, new HttpManage.RequestResultListener<CircleForumResult>() {
            @Override
            public void result(CircleForumResult result) {
                mInterface.requestAttentionCircleForumResult(result);
            }
        });
    }

    /**
     * 圈子 详情的 头部
     */
    public void requestCirclePostListHead(int fid){
        // Sends no type, whereas requestEventBulletinHead and requestCurrentTopicHead add one. All
        // three report to requestCirclePostListHeadResult.
        RequestParam params = new RequestParam(RequestParam.URLType.bbsUrl)
                .setParams("action","xys_forum_thread_info")
                .setParams("fid",fid);
        HttpManage.getInstance().volleyRequestGsonResult(params, CirclePostListHeadResult.class, new HttpManage.RequestResultListener<CirclePostListHeadResult>() {
            @Override
            public void result(CirclePostListHeadResult result) {
                mInterface.requestCirclePostListHeadResult(result);
            }
        });
    }

    /**
     * 圈子 帖子 详情的 头部
     */
    public void requestEventBulletinHead(int fid,int type){
        // Identical field for field to requestCurrentTopicHead; the two methods differ only in
        // name.
        RequestParam params = new RequestParam(RequestParam.URLType.bbsUrl)
                .setParams("action","xys_forum_thread_info")
                .setParams("fid",fid)
                .setParams("type",type);
        HttpManage.getInstance().volleyRequestGsonResult(params, CirclePostListHeadResult.class, new HttpManage.RequestResultListener<CirclePostListHeadResult>() {
            @Override
            public void result(CirclePostListHeadResult result) {
                mInterface.requestCirclePostListHeadResult(result);
            }
        });
    }

    /**
     * 时事区 头部  活动区 头部
     */
    public void requestCurrentTopicHead(int fid,int type){
        // Adds type to the plain head request. The response arrives through the shared head
        // callback.
        RequestParam params = new RequestParam(RequestParam.URLType.bbsUrl)
                .setParams("action","xys_forum_thread_info")
                .setParams("fid",fid)
                .setParams("type",type);
        HttpManage.getInstance().volleyRequestGsonResult(params, CirclePostListHeadResult.class, new HttpManage.RequestResultListener<CirclePostListHeadResult>() {
            @Override
            public void result(CirclePostListHeadResult result) {
                mInterface.requestCirclePostListHeadResult(result);
            }
        });
    }

    /**
     * 圈子 详情 列表请求
     * @param fid 圈子id
     * @param type hot 最热 new 最新 digest 精华帖
     * @param page 1
     * @param sizePage 每页条数
     */
    public void requestCirclePostList(int fid,String type,int page,int imageWidth,int imgHeight ,int sizePage){
        // The type argument is sent as filter, for example hot, new or digest, and orderby is
        // fixed to lastpost. width and height pass the caller's image size on to the server.
        RequestParam params = new RequestParam(RequestParam.URLType.bbsUrl)
                .setParams("action","xys_forum_thread_list")
                .setParams("fid",fid)
                .setParams("filter",type)
                .setParams("orderby","lastpost")
                .setParams("page",page)
                .setParams("size",sizePage)
                .setParams("width",imageWidth)
                .setParams("height",imgHeight);
        // Shares requestCirclePostListResult with requestEventBulletList and
        // requestCurrentTopicList, so a listener serving several screens cannot tell them apart by
        // callback.
        HttpManage.getInstance().volleyRequestGsonResult(params, CirclePostListResult.class, new HttpManage.RequestResultListener<CirclePostListResult>() {
            @Override
            public void result(CirclePostListResult result) {
                mInterface.requestCirclePostListResult(result);
            }
        });
    }

    /**
     * 时事区 活动区 帖子列表
     */
    public void requestEventBulletList(int fid,String filter,int page,int imageWidth,int imgHeight ,int sizePage){
        // Identical field for field to requestCirclePostList; only the argument is named filter
        // instead of type.
        RequestParam params = new RequestParam(RequestParam.URLType.bbsUrl)
                .setParams("action","xys_forum_thread_list")
                .setParams("fid",fid)
                .setParams("filter",filter)
                .setParams("orderby","lastpost")
                .setParams("page",page)
                .setParams("size",sizePage)
                .setParams("width",imageWidth)
                .setParams("height",imgHeight);
        HttpManage.getInstance().volleyRequestGsonResult(params, CirclePostListResult.class, new HttpManage.RequestResultListener<CirclePostListResult>() {
            @Override
            public void result(CirclePostListResult result) {
                mInterface.requestCirclePostListResult(result);
            }
        });
    }

    /**
     * 时事区 活动区 详情列表
     */
    public void requestCurrentTopicList(int fid,String filter,int page,int imageWidth,int imgHeight ,int sizePage){
        // Again the same request as requestCirclePostList, reporting through the same shared
        // callback.
        RequestParam params = new RequestParam(RequestParam.URLType.bbsUrl)
                .setParams("action","xys_forum_thread_list")
                .setParams("fid",fid)
                .setParams("filter",filter)
                .setParams("orderby","lastpost")
                .setParams("page",page)
                .setParams("size",sizePage)
                .setParams("width",imageWidth)
                .setParams("height",imgHeight);
        HttpManage.getInstance().volleyRequestGsonResult(params, CirclePostListResult.class, new HttpManage.RequestResultListener<CirclePostListResult>() {
            @Override
            public void result(CirclePostListResult result) {
                mInterface.requestCirclePostListResult(result);
            }
        });
    }

    /**
     * Uses xys_forum_thread_all_list and sends no fid, filter or orderby, unlike the per-forum
     * lists. Its result goes to the separate requestCircleRecommendResult.
     */
    public void requestCircleRecommend(int page,int imageWidth,int imgHeight ,int sizePage){
        RequestParam params = new RequestParam(RequestParam.URLType.bbsUrl)
                .setParams("action","xys_forum_thread_all_list")
                .setParams("page",page)
                .setParams("size",sizePage)
                .setParams("width",imageWidth)
                .setParams("height",imgHeight);
        HttpManage.getInstance().volleyRequestGsonResult(params, CirclePostListResult.class, new HttpManage.RequestResultListener<CirclePostListResult>() {
            @Override
            public void result(CirclePostListResult result) {
                mInterface.requestCircleRecommendResult(result);
            }
        });
    }

    /**
     * 最赞图片
     * @param page 1
     */
    public void requestShowImages(int page,int imageWidth,int size){
        // fid is a fixed string and size is fixed at 10, and height is sent as -1. Only page and
        // width come from the caller.
        RequestParam params = new RequestParam(RequestParam.URLType.bbsUrl)
                .setParams("action","xys_forum_thread_list")
                .setParams("fid","68")
                .setParams("orderby","lastpost")
                .setParams("page",page)
                .setParams("size",10)
                .setParams("width",imageWidth)
                .setParams("height",-1);
        HttpManage.getInstance().volleyRequestGsonResult(params, CirclePostListResult.class, new HttpManage.RequestResultListener<CirclePostListResult>() {
            @Override
            public void result(CirclePostListResult result) {
                mInterface.requestShowImagesResult(result);
            }
        });
    }

    /**
     * 圈子 我的贴子
     * @param page 1
     * @param size 20
     * @param lzuid 楼主 uid
     */
    public void requestMyCards(int page,int size,int lzuid){
        // type is fixed at 1. page, size and lzuid pass through as given.
        RequestParam params = new RequestParam(RequestParam.URLType.bbsUrl)
                .setParams("action","xys_home_mythread")
                .setParams("page",page)
                .setParams("size",size)
                .setParams("type",1)
                .setParams("lzuid",lzuid);
        HttpManage.getInstance().volleyRequestGsonResult(params, MyCirclePostListResult.class, new HttpManage.RequestResultListener<MyCirclePostListResult>() {
            @Override
            public void result(MyCirclePostListResult result) {
                mInterface.requestMyCardsResult(result);
            }
        });
    }


    /**
     * 圈子 详情
     * @param tid tid
     * @param louzhu 1 只看楼主  0 所有人
     * @param orderByType id 回帖; dateline 时间
     * @param sort 升序:asc  降序:desc
     * @param pageNum 1
     * @param sizePage 20
     */
    public void requestCircleDetailList(int tid,boolean louzhu,String orderByType,String sort,int pageNum,int sizePage){
        // louzhu is sent as an int, so true gives louzhu=1 and false gives 0. sort and orderby go
        // through as the given strings, for example asc and dateline.
        RequestParam params = new RequestParam(RequestParam.URLType.bbsUrl)
                .setParams("action","xys_forum_viewthread_list")
                .setParams("tid",tid)
                .setParams("louzhu",louzhu ? 1 : 0)
                .setParams("sort",sort)
                .setParams("orderby",orderByType)
                .setParams("page",pageNum)
                .setParams("size",sizePage);
        HttpManage.getInstance().volleyRequestGsonResult(params, CircleDetailListResult.class, new HttpManage.RequestResultListener<CircleDetailListResult>() {
            @Override
            public void result(CircleDetailListResult result) {
                mInterface.requestCircleDetailListResult(result);
            }
        });
    }

    /**
     * 圈子 详情头部
     * @param tid tid
     */
    public void requestCircleDetailHead(int tid){
        // Only tid is sent, so it pairs with requestCircleDetailList for the same thread.
        RequestParam params = new RequestParam(RequestParam.URLType.bbsUrl)
                .setParams("action","xys_forum_viewthread_info")
                .setParams("tid",tid);
        HttpManage.getInstance().volleyRequestGsonResult(params, CircleDetailHeadResult.class, new HttpManage.RequestResultListener<CircleDetailHeadResult>() {
            @Override
            public void result(CircleDetailHeadResult result) {
                mInterface.requestCircleDetailHeadResult(result);
            }
        });
    }

    /**
     * 圈子 发帖
     * @param fid fid
     * @param isclose 是否可以回帖 1不能 0能
     * @param mutiple 单选 0  多选 1
     * @param pollotion 投票选项
     * @param messge 要发帖的内容
     */
    public void requestCircleCardPost(int fid,boolean isclose,boolean mutiple,List<String> pollotion,String at,String messge,int isgroup){
        // isclose true sends closed=0 and false sends closed=1. mutiple true sends multiple=1. at
        // and message are sent unchanged.
        RequestParam params = new RequestParam(RequestParam.URLType.bbsUrl)
                .setParams("action","xys_forum_post_newthread")
                .setParams("fid",fid)
                .setParams("closed",isclose ? 0 : 1)
                .setParams("multiple",mutiple ? 1 : 0)
                .setParams("at",at)
                .setParams("message",messge)
                .setParams("isgroup",isgroup);
        // A null list adds no poll fields. For ["A", "B"] the request gains polloption[0]=A and
        // polloption[1]=B.
        if(pollotion!=null){
            for( int i = 0 ; i < pollotion.size() ; i++){
                params.setParams("polloption["+i+"]",pollotion.get(i));
            }
        }
        HttpManage.getInstance().volleyRequestGsonResult(params, StatusResult.class, new HttpManage.RequestResultListener<StatusResult>() {
            @Override
            public void result(StatusResult result) {
                mInterface.requestCircleCardPostResult(result);
            }
        });
    }

    /**
     * 帖子编辑提交
     * @param fid fid
     * @param tid tid
     * @param isclose 是否可以回帖 1不能 0能
     * @param messge 要发帖的内容
     */
    public void requestEditPostSubmit(int fid, int tid, boolean isclose, String at, String messge,int isgroup, HttpManage.RequestResultListener callback){
        // The same action as requestCircleCardPost plus tid, without multiple or poll options.
        // closed uses the same mapping, with isclose true giving closed=0.
        RequestParam params = new RequestParam(RequestParam.URLType.bbsUrl)
                .setParams("action","xys_forum_post_newthread")
                .setParams("fid",fid)
                .setParams("tid",tid)
                .setParams("closed",isclose ? 0 : 1)
                .setParams("at",at)
                .setParams("message",messge)
                .setParams("isgroup",isgroup);
        // The raw listener receives a CommonResultBean, so this method never touches mInterface.
        HttpManage.getInstance().volleyRequestGsonResult(params, CommonResultBean.class, callback);
    }



    /**
     * 请求更多评论
     * @param pid pid
     */
    public void requestMoreForumComment(int pid){

        // Page 1 with size Integer.MAX_VALUE asks for every comment under pid in one response.
        // Nothing here requests a later page.
        RequestParam params = new RequestParam(RequestParam.URLType.bbsUrl)
                .setParams("action","xys_forum_comment_list")
                .setParams("pid",pid)
                .setParams("page",1)
                .setParams("size",Integer.MAX_VALUE);
        HttpManage.getInstance().volleyRequestGsonResult(params, MoreCommentResult.class, new HttpManage.RequestResultListener<MoreCommentResult>() {
            @Override
            public void result(MoreCommentResult result) {
                mInterface.requestMoreForumCommentResult(result);
            }
        });
    }

    /**
     * 请求更多评论 头部
     * @param pid pid
     */
    public void requestMoreForumCommentHead(int pid){
        // Only pid is sent. It is the header counterpart of requestMoreForumComment.
        RequestParam params = new RequestParam(RequestParam.URLType.bbsUrl)
                .setParams("action","xys_forum_comment_info")
                .setParams("pid",pid);
        HttpManage.getInstance().volleyRequestGsonResult(params, MoreCommentHeadResult.class, new HttpManage.RequestResultListener<MoreCommentHeadResult>() {
            @Override
            public void result(MoreCommentHeadResult result) {
                mInterface.requestMoreForumCommentHeadResult(result);
            }
        });
    }

    /**
     * 图片上传
     * @param file file
     */
    public void requestUploadPostImage(File file ){
        // uploadtype 1 marks an image upload; requestUploadPostVoice sends 2 to the same action.
        // The file is attached under the name file.
        RequestParam params = new RequestParam(RequestParam.URLType.bbsUrl)
                .setParams("action","xys_forum_post_uploadphoto")
                .setParams("uploadtype",1);
        // This call hands back the raw response string, so the JSON is parsed here rather than in
        // HttpManage.
        HttpManage.getInstance().volleyRequestFileUpload(params, "file", file, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // Logs the full response body before parsing.
                LogUtil.d("uploadimage == "+s);
                Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
                // Gson returns null for a null body and throws JsonSyntaxException on malformed
                // JSON. Neither case is handled here, so the interface may receive null, and a
                // malformed body ends the callback with an exception.
                UploadImageResult result  = gson.fromJson(s,new TypeToken<UploadImageResult>(){}.getType());
                mInterface.requestUploadPostImageResult(result);
            }
        });
    }

    /**
     * 视频帖子图片上传
     * videopath 上传文件名 videoDuration 视频时长
     */
    public void requestUploadPostVideoImage(File file,String videoPath,String videoDurationn ){
        // Adds videopath and videoDuration to the image-upload fields. The duration is a string
        // sent as given, and the result goes to the video-specific callback.
        RequestParam params = new RequestParam(RequestParam.URLType.bbsUrl)
                .setParams("action","xys_forum_post_uploadphoto")
                .setParams("videopath",videoPath)
                .setParams("videoDuration",videoDurationn)
                .setParams("uploadtype",1);
        HttpManage.getInstance().volleyRequestFileUpload(params, "file", file, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // Logged under the same prefix as the image upload, so the two cannot be told
                // apart in the log.
                LogUtil.d("uploadimage == "+s);
                Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
                // Parsed the same way as requestUploadPostImage, with the same null and exception
                // behaviour.
                UploadImageResult result  = gson.fromJson(s,new TypeToken<UploadImageResult>(){}.getType());
                mInterface.requestUploadPostVideoImageResult(result);
            }
        });
    }


    /**
     * 帖子语音上传
     * @param file file
     */
    public void requestUploadPostVoice(File file ){
        // uploadtype 2 on the upload action. The parsing below mirrors requestUploadPostImage.
        RequestParam params = new RequestParam(RequestParam.URLType.bbsUrl)
                .setParams("action","xys_forum_post_uploadphoto")
                .setParams("uploadtype",2);
        HttpManage.getInstance().volleyRequestFileUpload(params, "file", file, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtil.d("uploadvoice == "+s);
                Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
                UploadImageResult result  = gson.fromJson(s,new TypeToken<UploadImageResult>(){}.getType());
                // The voice result uses the same UploadImageResult class as image uploads.
                mInterface.requestUploadPostVoiceResult(result);
            }
        });
    }

    /**
     * 删除 所有临时文件
     */
    public void requestDeleteAllTempImage(){
        // del 2 with no filepath. No file is attached, so this uses the JSON request rather than
        // the upload call.
        RequestParam params = new RequestParam(RequestParam.URLType.bbsUrl)
                .setParams("action","xys_forum_post_uploadphoto")
                .setParams("del",2);
        HttpManage.getInstance().volleyRequestGsonResult(params, StatusResult.class, new HttpManage.RequestResultListener<StatusResult>() {
            @Override
            public void result(StatusResult result) {
                mInterface.requestDeleteAllTempImageResult(result);
            }
        });
    }

    /**
     * 删除 临时文件
     * @param filePath 文件名字
     */
    public void requestDeleteTempImage(String filePath){
        // del 1 together with filepath removes one file. filePath is sent as given.
        RequestParam params = new RequestParam(RequestParam.URLType.bbsUrl)
                .setParams("action","xys_forum_post_uploadphoto")
                .setParams("del",1)
                .setParams("filepath",filePath);
        HttpManage.getInstance().volleyRequestGsonResult(params, StatusResult.class, new HttpManage.RequestResultListener<StatusResult>() {
            @Override
            public void result(StatusResult result) {
                mInterface.requestDeleteTempImageResult(result);
            }
        });
    }

    /**
     * 删除帖子已经发送的图片
     * @param tid tid
     * @param aid aid
     */
    public void requestDeletePostImage(int tid,int aid ,HttpManage.RequestResultListener resultListener){
        // A separate action, xys_forum_edit_img, in which tid and aid together name the image. The
        // result reaches the caller's raw listener as CommonResultBean.
        RequestParam params = new RequestParam(RequestParam.URLType.bbsUrl)
                .setParams("action","xys_forum_edit_img")
                .setParams("tid",tid)
                .setParams("aid",aid);
        HttpManage.getInstance().volleyRequestGsonResult(params, CommonResultBean.class, resultListener);
    }

    /**
     * 圈子  回复帖子
     * @param fid fid
     * @param tid tid
     * @param pids 回复哪层楼 0是回复楼主
     * @param messge 回复消息
     */
    public void requestReplyPost(int fid,int tid,int pids ,int spid,String messge){
        // pids and spid are both sent as given, and fid with tid locates the thread.
        RequestParam params = new RequestParam(RequestParam.URLType.bbsUrl)
                .setParams("action","xys_forum_post_reply")
                .setParams("fid",fid)
                .setParams("tid",tid)
                .setParams("pids",pids)
                .setParams("spid",spid)
                .setParams("message",messge);
        HttpManage.getInstance().volleyRequestGsonResult(params, StatusResult.class, new HttpManage.RequestResultListener<StatusResult>() {
            @Override
            public void result(StatusResult result) {
                mInterface.requestReplyPostResult(result);
            }
        });
    }


    /**
     * 上咆哮列表数据
     * @param tid tid
     * @param page 1
     * @param sizePage 每页条数
     * @param imgWidth 图片宽度
     */
    public void requestGaveMoneyList(int tid,int page,int sizePage,int imgWidth){
        // Sends width but no height, unlike the thread lists, which send both.
        RequestParam params = new RequestParam(RequestParam.URLType.bbsUrl)
                .setParams("action","xys_forum_threadsend_list")
                .setParams("tid",tid)
                .setParams("page",page)
                .setParams("size",sizePage)
                .setParams("width",imgWidth);
        HttpManage.getInstance().volleyRequestGsonResult(params, GiveMonyListResult.class, new HttpManage.RequestResultListener<GiveMonyListResult>() {
            @Override
            public void result(GiveMonyListResult result) {
                mInterface.requestGaveMoneyListResult(result);
            }
        });
    }

    /**
     * 打赏通知服务器扣款
     * @param tuid tuid
     * @param tid tid
     * @param allamount 打赏的金额
     */
    public void requestRewardCard(int tuid,int tid,int allamount){
        // Uses userUrl. allamount is sent under the key amount, and tuid and tid as given.
        RequestParam params = new RequestParam(RequestParam.URLType.userUrl)
                .setParams("action","xys_forum_threadsend_u")
                .setParams("tuid",tuid)
                .setParams("tid",tid)
                .setParams("amount",allamount);
        HttpManage.getInstance().volleyRequestGsonResult(params, StatusResult.class, new HttpManage.RequestResultListener<StatusResult>() {
            @Override
            public void result(StatusResult result) {
                mInterface.requestRewardCardResult(result);
            }
        });
    }


    /**
     * 圈子首页公告
     */
    public void requestCircleHomePageNotice(){
        // Only the action is sent; the notices come back with no paging.
        RequestParam params = new RequestParam(RequestParam.URLType.bbsUrl)
                .setParams("action","xys_forum_topic_notices");
        HttpManage.getInstance().volleyRequestGsonResult(params, CircleHomeNoticeResult.class, new HttpManage.RequestResultListener<CircleHomeNoticeResult>() {
            @Override
            public void result(CircleHomeNoticeResult result) {
                mInterface.requestCircleHomePageNoticeResult(result);
            }
        });
    }


    /**
     * 圈子 全部主题接口
     */
    public void requestAllTopicListData(int page,int sizePage){
        // Reuses xys_forum_forum with threadtype 2 and paging, instead of the type field the two
        // forum-list requests use. It parses AllTopicListDataResult.
        RequestParam params = new RequestParam(RequestParam.URLType.bbsUrl)
                .setParams("action","xys_forum_forum")
                .setParams("threadtype",2)
                .setParams("page",page)
                .setParams("size",sizePage);
        HttpManage.getInstance().volleyRequestGsonResult(params, AllTopicListDataResult.class, new HttpManage.RequestResultListener<AllTopicListDataResult>() {
            @Override
            public void result(AllTopicListDataResult result) {
                mInterface.requestAllTopicListDataResult(result);
            }
        });
    }

    /**
     * 圈子 声优列表
     */
    public void requestCircleVoiceList(int page,int sizePage,int imgWidth){
        // width sets the image size, and no height is sent.
        RequestParam params = new RequestParam(RequestParam.URLType.bbsUrl)
                .setParams("action","xys_forum_seiyuulist")
                .setParams("page",page)
                .setParams("size",sizePage)
                .setParams("width",imgWidth);
        Log.e("AGENG", "");
        HttpManage.getInstance().volleyRequestGsonResult(params, CircleVoicerListResult.class, new HttpManage.RequestResultListener<CircleVoicerListResult>() {
            @Override
            public void result(CircleVoicerListResult result) {
                mInterface.requestCircleVoiceListResult(result);
            }
        });
    }


    /**
     * 阿里云上传参数
     */
    public void requestUpGetOssParam(){
        // The only request here on cvUrl. The parsed OssModel goes to requestOssUploadParam.
        RequestParam params = new RequestParam(RequestParam.URLType.cvUrl)
                .setParams("action","ossStsbyram");
        HttpManage.getInstance().volleyRequestGsonResult(params, OssModel.class, new HttpManage.RequestResultListener<OssModel>() {
            @Override
            public void result(OssModel result) {
                mInterface.requestOssUploadParam(result);
            }
        });
    }

    /**
     * 请求编辑内容
     * @param tid tid
     */
    public void requestPostInfoToEdit(int tid,HttpManage.RequestResultListener resultListener){
        // Parses PostEditInfoBean for the caller's raw listener, in the same listener style as
        // requestEditPostSubmit, and never touches mInterface.
        RequestParam params = new RequestParam(RequestParam.URLType.bbsUrl)
                .setParams("action","xys_forum_edit_showthread")
                .setParams("tid",tid);
        HttpManage.getInstance().volleyRequestGsonResult(params, PostEditInfoBean.class, resultListener);
    }

}

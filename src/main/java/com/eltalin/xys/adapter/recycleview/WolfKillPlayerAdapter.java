/*
 * Shows the room's seats as RecyclerView tiles, each bound to a Player in the list given to the
 * constructor, where item index equals seat number minus start. Event methods take a seat number,
 * map it through getIndex, change that Player's flags and call notifyDataSetChanged.
 * onBindViewHolder then turns those flags, plus the adapter-wide currentAction, into the
 * visibility and images of the avatar, death mark, identity, ready or host mark, badge, countdown
 * ring, action icon and vote list. Taps on a tile go through setListener and action() to
 * RoomPlayerActionListener, and taps on the avatar open a GiftPopupWindow. setPlayersData must be
 * called before any occupied seat is bound, because binding calls it without a null check.
 */
package com.eltalin.xys.adapter.recycleview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltalin.xys.R;
import com.eltalin.xys.module.global.core.ImageLoaderHelper;
import com.eltalin.xys.module.wolfkill.bean.WolfVotePositionFeedback;
import com.eltalin.xys.module.wolfkill.home.Player;
import com.eltalin.xys.module.wolfkill.room.GiftPopupWindow;
import com.eltalin.xys.module.wolfkill.room.RoomPlayerActionListener;
import com.eltalin.xys.module.wolfkill.room.RoomView;
import com.eltalin.xys.module.wolfkill.room.WolfKillRoomFragment;
import com.eltalin.xys.service.TcpService;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no per-row copies: every tile state lives in the Player objects, so a state change only
 * shows after it is written to the Player and a notify triggers a rebind.
 */
public class WolfKillPlayerAdapter extends RecyclerView.Adapter {
    private RoomView roomView;
    /**
     * These codes are compared with currentAction in action() and onBindViewHolder; KILL gets its
     * own vote-list layout and a cover tap, and the other codes map to one listener call each.
     */
    public static final int VOTE = 0;//投票
    public static final int GUARD = 1;//保护
    public static final int KILL = 2;//刀人
    public static final int CHECK = 3;//检查
    public static final int WITCH = 4;//女巫
    public static final int POLICE_MOVE = 5;//移交警徽
    public static final int VOTE_FOR_POLICE = 6;//竞选警长投票
    public static final int HUNTER = 7;//猎人
    public static final int BADGE = 8;//警徽显示

    /**
     * -2 is the idle state, where setPrepareMicDisplay shows the talk animation;
     * refreshPlayerState returns to it. hideAllAction sets -1, which matches no action case but
     * still counts as "not idle" for the mic icon.
     */
    private int currentAction = -2;
    /**
     * Index i holds seat start + i; entries are replaced, never dropped, so the list length stays
     * the seat count.
     */
    private ArrayList<Player> players = new ArrayList<Player>();
    private Context context;
    private RoomPlayerActionListener playerActionListener;
    /**
     * Seat number of the first tile; with start = 1, seat 5 lives at index 4.
     */
    private int start = 1;
    /**
     * Receives the whole players list on every bind of an occupied seat.
     */
    private PlayersData playersData = null;
    private GiftPopupWindow mRoomGiftPopupWindow;
    /**
     * isMain, isSelf and isSeat record the last avatar tapped, just before they are handed to the
     * popup.
     */
    private int isMain;
    private boolean isSelf;
    private int isSeat;
    private String roomName;
    private TcpService tcpService;
    private Activity mActivity;
    /**
     * Set from outside through SelfMain(boolean) and forwarded to each new popup.
     */
    private boolean SelfMain = false;

    /**
     * The list reference is stored, not copied, so the caller's list and this adapter see the same
     * changes.
     */
    public WolfKillPlayerAdapter(Context context,Activity mActivity, RoomPlayerActionListener playerActionListener,
                                 ArrayList<Player> players, int start, RoomView roomView,String roomName,TcpService tcpService){
        this.context = context;
        this.playerActionListener = playerActionListener;
        this.players = players;
        this.start = start;
        this.roomView = roomView;
        this.roomName = roomName;
        this.tcpService = tcpService;
        this.mActivity = mActivity;
    }

    public interface PlayersData {
        void mPlayData(ArrayList<Player> mPlayers);
    }

    public void setPlayersData(PlayersData playersData) {
        this.playersData = playersData;
    }

    /**
     * Any positive death shows a death mark on bind; 2 picks the shooting image, other positive
     * values the plain one.
     */
    public void showDeath(int seat,int death){
        int position = getIndex(seat);
        players.get(position).setDeath(death);
        players.get(position).setShowCover(true);
        players.get(position).setShowAction(false);
        notifyDataSetChanged();
    }

    /**
     * Sets death 1 and role id 7 together, covers the tile and drops its action icon.
     */
    public void showHunterDeath(int seat){
        int position = getIndex(seat);
        players.get(position).setDeath(1);
        players.get(position).setRoleId(7);
        players.get(position).setShowCover(true);
        players.get(position).setShowAction(false);
        notifyDataSetChanged();
    }
    /**
     * Same as showHunterDeath but with role id 6.
     */
    public void showIdiotDeath(int seat){
        int position = getIndex(seat);
        players.get(position).setDeath(1);
        players.get(position).setRoleId(6);
        players.get(position).setShowCover(true);
        players.get(position).setShowAction(false);
        notifyDataSetChanged();
    }

    /*准备状态清空*/
    public void initReady() {
        // Does not notify, so the cleared marks show only on the next rebind started elsewhere.
        for (Player player : players) {
            player.setIsready(0);
        }
    }

    /*初始化角色*/
    public void initRoleId() {
        // Does not notify; -1 is stored for every player.
        for (Player player : players) {
            player.setRoleId(-1);
        }
    }

    /**
     * Clamps only the low end: with start = 1, seat 0 gives -1 and becomes 0, so it lands on the
     * first tile. A seat above start + size - 1 yields an index past the end and players.get
     * throws IndexOutOfBoundsException.
     */
    private int getIndex(int seat){
        int position = seat - start;
        if(position<0){
            position = 0;
        }
        return position;
    }

    /**
     * isGood equal to 1 stores role id 99; any other value stores 1. The identity flag is switched
     * on either way.
     */
    public void showCheckResult(int seat,int isGood){
        int position = getIndex(seat);
        players.get(position).setIsGood(isGood);
        if (isGood == 1) {
            players.get(position).setRoleId(99);
        } else {
            players.get(position).setRoleId(1);
        }
        players.get(position).setShowIdentity(true);
        notifyDataSetChanged();
    }
    public void showReadyforElection(int seat){
        int position = getIndex(seat);
        // While electing is true, the bind shows the raise or water image in the badge slot
        // instead of the police badge.
        players.get(position).setElecting(true);
        notifyDataSetChanged();
    }
    /**
     * Clears both election flags, so the badge slot falls back to the police badge or is hidden.
     */
    public void removeAllElection(){
        for (int i = 0; i < players.size(); i++) {
            players.get(i).setElecting(false);
            players.get(i).setExitElecting(false);
        }
        notifyDataSetChanged();
    }
    /**
     * The police badge only appears when the player is not electing, since the election branch is
     * checked first in the bind.
     */
    public void showBadge(int seat,boolean isDectivr){
        int position = getIndex(seat);
        players.get(position).setPolice(isDectivr);
        notifyDataSetChanged();
    }
    public void destroyBadge(){
        for(Player player:players){
            player.setPolice(false);
        }
        notifyDataSetChanged();
    }
    /**
     * Cover and countdown visibility both follow countdown; second becomes the ring's maximum, and
     * the seat is marked as speaking.
     */
    public void showCountdown(int seat,int second,boolean countdown){
       int position = getIndex(seat);
        players.get(position).setShowCover(countdown);
        players.get(position).setShowAction(false);
        players.get(position).setShowCountDown(countdown);
        players.get(position).setMaxTime(second);
        players.get(position).setIsSpeak(1);
        notifyDataSetChanged();
    }
    /**
     * Updates the remaining seconds with a full notify, so the whole tile rebinds, not only the
     * ring via the payload path.
     */
    public void startCountDown(int seat,int second){
        int position = getIndex(seat);
        players.get(position).setRemainTime(second);
        players.get(position).setIsSpeak(1);
        notifyDataSetChanged();
    }

    /**
     * Action -1 plus showAction true keeps the tile in the action branch of the bind, and the icon
     * then comes from getActionResource(currentAction).
     */
    public void startTalk(int seat){
        int position = getIndex(seat);
        players.get(position).setIsSpeak(1);
        players.get(position).setAction(-1);
        players.get(position).setShowAction(true);
        notifyDataSetChanged();
    }
    public void endTalk(int seat){
        int position = getIndex(seat);
        players.get(position).setIsSpeak(0);
        players.get(position).setShowAction(false);
        notifyDataSetChanged();
    }

    /**
     * Resets currentAction to -1, clears every vote list and action, and leaves the cover only on
     * dead players so they stay greyed out.
     */
    public void hideAllAction(){
        currentAction = -1;
        for (Player player : players) {
            player.setShowAction(false);
            if(player.getDeath()>0){
                player.setShowCover(true);
            }else{
                player.setShowCover(false);
            }
            player.removeAllVote();
            player.setAction(-1);
        }
        notifyDataSetChanged();
    }

    /**
     * Only clears the showIdentity flag on each player; the bind itself picks the identity image
     * from getIdentityImage.
     */
    public void hideReady() {
        for (int i = 0; i < players.size(); i++) {
            players.get(i).setShowIdentity(false);
        }
        notifyDataSetChanged();
    }

    public void setIdentity(int seat,int identity){
        int position = getIndex(seat);
        players.get(position).setRoleId(identity);
        players.get(position).setShowIdentity(true);
        notifyDataSetChanged();
    }

    /**
     * A WITCH action always sets POISON here; showSave is the only way to get SAVE, and action()
     * reads that choice when the icon is tapped.
     */
    public void showAction(int seat,int action){
        int position = getIndex(seat);
        players.get(position).setAction(action);
        players.get(position).setShowAction(true);
        players.get(position).setShowCover(true);
        if (action == WolfKillPlayerAdapter.WITCH) {
            players.get(position).setWitchAction(Player.WitchAction.POISON);
        }
        notifyDataSetChanged();
    }
    /**
     * Unlike showAction, this leaves the stored action code as it was.
     */
    public void showSave(int seat){
        int position = getIndex(seat);
        players.get(position).setShowCover(true);
        players.get(position).setWitchAction(Player.WitchAction.SAVE);
        players.get(position).setShowAction(true);
        notifyDataSetChanged();
    }

    public void startWolfKillVote(WolfVotePositionFeedback wolfVotePositionFeedback) {
        // Uses poll - start directly, without getIndex's clamp; with start = 1, poll 3 updates
        // index 2.
        int position = wolfVotePositionFeedback.getData().getPoll() - start;
        // Poll type 17 marks the target dead with value 2 (shooting image); any other type becomes
        // the target's action, and the voter's seat is added to its voted-by list.
        if(wolfVotePositionFeedback.getData().getPolltype()==17){
            players.get(position).setDeath(2);
            players.get(position).setShowCover(true);
            players.get(position).setShowAction(false);
        }else{
            players.get(position).setShowAction(true);
            players.get(position).setAction(wolfVotePositionFeedback.getData().getPolltype());
            players.get(position).addBeVotedby(wolfVotePositionFeedback.getData().getSeat());
        }
        notifyDataSetChanged();
    }

    /**
     * oldPosition is a seat number; currentPosition is the voter seat taken out of that player's
     * voted-by list.
     */
    public void removeOldVote(int oldPosition,int currentPosition){
        int position = getIndex(oldPosition);
        players.get(position).removeVoteby(currentPosition);
        notifyDataSetChanged();
    }

    /**
     * The host keeps its ready value; everyone else is set to 0.
     */
    public void clearReadyStatus(){
        for (Player player : players) {
            if(player.getIsMain()!=1){
                player.setIsready(0);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns currentAction to -2 so idle mic rendering resumes after each player's own reset.
     */
    public void refreshPlayerState(){
        for (Player player : players) {
            player.resetState();
        }
        currentAction = -2;
        notifyDataSetChanged();
    }

    /**
     * Puts the given Player at the index for its own seat, replacing whatever object was there.
     */
    public void updateRefresh(Player player){
        int index = getIndex(player.getSeat());
        players.remove(index);
        notifyDataSetChanged();
        players.add(index, player);
        notifyDataSetChanged();
    }

    public void hideIsElecting(int seat) {
        int position = getIndex(seat);
        players.get(position).setExitElecting(true);
        notifyDataSetChanged();
    }

    public void updateReadyStatus(int seat,int isReady){
        int position = getIndex(seat);
        players.get(position).setIsready(isReady);
        notifyDataSetChanged();
    }

    /**
     * Puts a fresh Player in the seat instead of removing it, so later seats keep their indexes.
     */
    public void userQuit(int seat) {
        int position = getIndex(seat);
        players.remove(position);
        Player player = new Player();
        players.add(position,player);
        notifyDataSetChanged();
    }

    /**
     * Clears the host flag everywhere first, so exactly one player ends with isMain 1.
     */
    public void updateHost(int seat){
        int position = getIndex(seat);
        for(Player player:players){
            player.setIsMain(0);
        }
        players.get(position).setIsMain(1);
        notifyDataSetChanged();
    }

    public void setAction(int action) {
        currentAction = action;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, and viewType is ignored; false leaves attaching to
        // RecyclerView.
        return new WolfKillViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wolfkill_player_header,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // Any non-empty payload only refreshes the countdown ring's progress and text; an empty or
        // null list falls through to the full bind below.
        if(payloads!=null&&!payloads.isEmpty()){
            ((WolfKillViewHolder)holder).progressTimer.setProgress(players.get(position).getRemainTime());
            ((WolfKillViewHolder)holder).progressTimer.setText(players.get(position).getRemainTime()+"s");
        }else{
            onBindViewHolder(holder,position);
        }
    }

    /**
     * 设置自己座位
     */
    public void setSelfDisplay(WolfKillViewHolder wolfKillViewHolder, Player player) {
        // Owns the seat-number drawable and the two background colours, choosing green and self
        // colours for the local player and blue ones otherwise.
        if (player.isSelf()) {
            wolfKillViewHolder.txtSeatNo.setBackground(ContextCompat.getDrawable(context, R.drawable.wolf_seat_no_green));
            wolfKillViewHolder.layoutMain.setBackgroundColor(ContextCompat.getColor(context,R.color.self_bg));
            wolfKillViewHolder.txtName.setBackgroundColor(ContextCompat.getColor(context, R.color.self_bg));
        } else {
            wolfKillViewHolder.txtSeatNo.setBackground(ContextCompat.getDrawable(context, R.drawable.wolf_seat_no_bg));
            wolfKillViewHolder.layoutMain.setBackgroundColor(ContextCompat.getColor(context,R.color.self_bg_blue));
            wolfKillViewHolder.txtName.setBackgroundColor(ContextCompat.getColor(context, R.color.self_bg_blue));
        }
    }

    /**
     * 设置空座位显示
     */
    public void setEmptyDisplay(WolfKillViewHolder wolfKillViewHolder) {
        // The avatar's click listener is cleared because holders are recycled; a holder that last
        // showed an occupied seat would otherwise still open that player's popup.
        wolfKillViewHolder.imgAvatar.setImageResource(R.mipmap.werewolf_kill_game_empty);
        wolfKillViewHolder.imgReady.setVisibility(View.GONE);
        wolfKillViewHolder.imgIdentity.setVisibility(View.GONE);
        wolfKillViewHolder.imgAction.setVisibility(View.GONE);
        ((View) wolfKillViewHolder.imgAction.getParent()).setVisibility(View.GONE); // the control's word goes with it
        wolfKillViewHolder.imgMac.setVisibility(View.GONE);
        wolfKillViewHolder.imgBadge.setVisibility(View.GONE);
        wolfKillViewHolder.cover.setVisibility(View.GONE);
        wolfKillViewHolder.imgDeath.setVisibility(View.GONE);
        wolfKillViewHolder.imgAvatar.setOnClickListener(null);

    }


    public void setPrepareMicDisplay(WolfKillViewHolder wolfKillViewHolder, Player player) {
        // Idle state (-2): the mic icon is hidden and the cover follows isSpeak, overriding the
        // cover set earlier in the bind. Any other state shows the mic icon, yellow while
        // speaking.
        if (currentAction == -2) {
            wolfKillViewHolder.imgMac.setVisibility(View.GONE);
            if (player.getIsSpeak() == 1) {
                wolfKillViewHolder.cover.setVisibility(View.VISIBLE);
                // The background is swapped in before the cast, so getBackground returns the
                // animation list.
                wolfKillViewHolder.imgAction.setBackgroundResource(R.drawable.anim_microphone);
                final AnimationDrawable anim = (AnimationDrawable) wolfKillViewHolder.imgAction.getBackground();
                // The start is posted to the thread's message queue instead of being called inside
                // the bind, so it runs after this pass finishes.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        anim.start();
                    }
                });
            } else {
                wolfKillViewHolder.cover.setVisibility(View.GONE);
                // Clearing the background stops a reused holder from keeping a speaking animation
                // from a seat bound earlier.
                wolfKillViewHolder.imgAction.setBackgroundResource(0);
                wolfKillViewHolder.imgAction.setVisibility(View.GONE);
                ((View) wolfKillViewHolder.imgAction.getParent()).setVisibility(View.GONE); // the control's word goes with it
            }
        } else {
            wolfKillViewHolder.imgMac.setVisibility(View.VISIBLE);
            if (player.getIsSpeak() == 1) {
                wolfKillViewHolder.imgMac.setImageResource(R.mipmap.werewolf_kill_game_yellow);
            } else {
                wolfKillViewHolder.imgMac.setImageResource(R.mipmap.werewolf_kill_game_miicrophone);
            }
        }
    }

    private void showUserInfo(int uid){

    }

    private void onAvatarClick(Player player) {
        // A new popup is built only when none exists or the last one is closed, so taps while one
        // is showing are ignored.
        if( mRoomGiftPopupWindow == null ||  ! mRoomGiftPopupWindow.isShowing()) {
            //记录被点击玩家是否房主、是否自己及座位号
            isMain = player.getIsMain();
            isSelf = player.isSelf();
            isSeat = player.getSeat();
            // The popup gets a snapshot of the tapped player, the local host flag and
            // currentAction as they are at tap time.
            mRoomGiftPopupWindow = new GiftPopupWindow(isMain,isSelf,isSeat,SelfMain,player.getUid(), currentAction,context,mActivity,tcpService,roomView,roomName);
            mRoomGiftPopupWindow.HallMainInfo();
        }
    }

    /**
     * Stores whether the local user is the host, for the next popup that is built.
     */
    public void SelfMain(boolean selfMain){
        SelfMain = selfMain;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Each pass resets every view it later sets, because holders are recycled between seats.
        final WolfKillViewHolder wolfKillViewHolder = (WolfKillViewHolder) holder;
        final Player player = players.get(position);

        // Shows start + position, e.g. 1 for the first tile when start = 1.
        wolfKillViewHolder.txtSeatNo.setText("" + (start+position));
        wolfKillViewHolder.txtName.setText(player.getNickname());
        // The vote list is hidden up front and made visible again only in the KILL branch below.
        wolfKillViewHolder.layoutVote.setVisibility(View.GONE);
        setSelfDisplay(wolfKillViewHolder,player);
        // An empty seat skips the whole occupied branch, but its tap listeners are still set at
        // the end.
        if(player.isEmplty()){
            setEmptyDisplay(wolfKillViewHolder);
        }else{
            ImageLoader.getInstance()
                    .displayImage(player.getAvatar(), wolfKillViewHolder.imgAvatar,
                            ImageLoaderHelper.buildDisplayImageOptionsPager());
            wolfKillViewHolder.imgAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAvatarClick(player);
                }
            });
            // Called on every bind of an occupied seat, so the receiver hears the full list many
            // times per refresh.
            playersData.mPlayData(players);
            //is the player dead?
            if(player.getDeath()>0){
                wolfKillViewHolder.imgDeath.setVisibility(View.VISIBLE);
                // Death 2 comes from a poll type 17 vote, and from callers passing 2 to showDeath.
                if(player.getDeath()==2){
                    wolfKillViewHolder.imgDeath.setImageResource(R.mipmap.werewolf_kill_game_shooting);
                }else{
                    wolfKillViewHolder.imgDeath.setImageResource(R.mipmap.werewolf_kill_game_death);
                }
            }else{
                wolfKillViewHolder.imgDeath.setVisibility(View.GONE);
            }

            //set user's identity
            if(player.getIdentityImage()!=-1){
                wolfKillViewHolder.imgIdentity.setImageResource(player.getIdentityImage());
                wolfKillViewHolder.imgIdentity.setVisibility(View.VISIBLE);
            }else{
                wolfKillViewHolder.imgIdentity.setVisibility(View.INVISIBLE);
            }

            //check is ready
            if(WolfKillRoomFragment.getInstance().getIsStart()){
                wolfKillViewHolder.imgReady.setVisibility(View.INVISIBLE);
            }else{
                // The host always shows the owner mark before the game starts; other players show
                // the ready mark only while ready.
                if(player.getIsMain() == 1){
                    wolfKillViewHolder.imgReady.setImageResource(R.mipmap.werewolf_kill_game_owner);
                    wolfKillViewHolder.imgReady.setVisibility(View.VISIBLE);
                }else{
                    wolfKillViewHolder.imgReady.setImageResource(R.mipmap.werewolf_kill_game_ready);
                    if(player.isReady()){
                        wolfKillViewHolder.imgReady.setVisibility(View.VISIBLE);
                    }else{
                        wolfKillViewHolder.imgReady.setVisibility(View.INVISIBLE);
                    }
                }
            }

            // Election flags take priority over the police badge; a player who has dropped out
            // shows the water image instead of raise.
            if(player.isElecting()){
                if(player.isExitElecting()){
                    wolfKillViewHolder.imgBadge.setImageResource(R.mipmap.werewolf_kill_game_water);
                }else{
                    wolfKillViewHolder.imgBadge.setImageResource(R.mipmap.werewolf_kill_game_raise);
                }
                wolfKillViewHolder.imgBadge.setVisibility(View.VISIBLE);
            }else if(player.isPolice()){
                wolfKillViewHolder.imgBadge.setImageResource(R.mipmap.werewolf_kill_game_badge);
                wolfKillViewHolder.imgBadge.setVisibility(View.VISIBLE);
            }else{
                wolfKillViewHolder.imgBadge.setImageResource(0);
                wolfKillViewHolder.imgBadge.setVisibility(View.GONE);
            }


            if(player.isShowCover()){
                wolfKillViewHolder.cover.setVisibility(View.VISIBLE);
            }else{
                wolfKillViewHolder.cover.setVisibility(View.GONE);
            }

            // The action image is cleared and the ring brought to the front so the timer sits on
            // top of the tile.
            if(player.isShowCountDown()){
                wolfKillViewHolder.imgAction.setImageResource(0);
                wolfKillViewHolder.progressTimer.bringToFront();
                wolfKillViewHolder.progressTimer.setVisibility(View.VISIBLE);
                wolfKillViewHolder.progressTimer.setMax(player.getMaxTime()); //设置读秒总时间
                wolfKillViewHolder.progressTimer.setProgress(player.getRemainTime());
                wolfKillViewHolder.progressTimer.setText(player.getRemainTime()+"s");
            }else{
                wolfKillViewHolder.progressTimer.setVisibility(View.GONE);
            }

            // In KILL mode the tile shows the vote list of voter seats; in every other mode it
            // shows the icon that Player picks for currentAction.
            if (player.isShowAction()) {
                if (currentAction == KILL) {
                    Log.d("TCP","currentAction:kill");
                    wolfKillViewHolder.imgAction.setVisibility(View.GONE);
                    ((View) wolfKillViewHolder.imgAction.getParent()).setVisibility(View.GONE); // the control's word goes with it
                    wolfKillViewHolder.layoutVote.setVisibility(View.VISIBLE);
                    updateWolfKill(wolfKillViewHolder, player);
                }else{
                    Log.d("TCP","currentAction:Action"+currentAction);
                    wolfKillViewHolder.imgAction.setVisibility(View.VISIBLE);
                    ((View) wolfKillViewHolder.imgAction.getParent()).setVisibility(View.VISIBLE); // the control's word goes with it
                    wolfKillViewHolder.imgAction.setImageResource(player.getActionResource(currentAction));
                }
            } else {
                wolfKillViewHolder.imgAction.setVisibility(View.GONE);
                ((View) wolfKillViewHolder.imgAction.getParent()).setVisibility(View.GONE); // the control's word goes with it
            }
            // Runs last on purpose: in the idle state it rewrites the cover and action views set
            // above.
            setPrepareMicDisplay(wolfKillViewHolder, player);
        }
        // Runs for empty seats too, so their cover and action views still forward taps.
        setListener(wolfKillViewHolder, position);
    }


    /**
     * One listener serves three views and branches on the view id; layout_main matches no case, so
     * tapping the tile body does nothing.
     */
    private void setListener(WolfKillViewHolder wolfKillViewHolder,final int position){
        View.OnClickListener itemListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.img_action:
                        action(position);
                        break;
                    case R.id.cover:
                        // Cover taps only send a kill, and only in KILL mode; other modes ignore
                        // them.
                        int seat = position+start;
                        if(currentAction == KILL){
                            playerActionListener.kill(seat);
                        }
                        break;
                }
            }
        };
        wolfKillViewHolder.cover.setOnClickListener(itemListener);
        wolfKillViewHolder.imgAction.setOnClickListener(itemListener);
        wolfKillViewHolder.layoutMain.setOnClickListener(itemListener);
    }

    private void action(int position){
        // Turns the tapped tile back into a seat, e.g. position 0 with start 1 is seat 1.
        int seat = position+start;
        // KILL, BADGE, -1 and -2 match no case here, so icon taps in those states send nothing;
        // kills come from the cover tap.
        switch (currentAction){
            case VOTE:
                playerActionListener.voting(seat);
                break;
            case GUARD:
                playerActionListener.guard(seat);;
                break;
            case CHECK:
                playerActionListener.check(seat);
                break;
            case WITCH:
                // Reads the choice set by showAction (POISON) or showSave (SAVE); a null witch
                // action also falls to poisoning.
                if(players.get(position).getWitchAction() == Player.WitchAction.SAVE){
                    playerActionListener.save(seat);
                }else{
                    playerActionListener.poisoning(seat);
                }
                break;
            case POLICE_MOVE:
                playerActionListener.transferPolice(seat);
                break;
            case VOTE_FOR_POLICE:
                playerActionListener.voteForPolice(seat);
                break;
            case HUNTER:
                playerActionListener.shoot(seat);
                break;
        }
    }

    /**
     * The argument is a seat number, not an adapter position, so it goes through getIndex and its
     * clamp.
     */
    public Player getItem(int position){
        int index = getIndex(position);
        return players.get(index);
    }

    // shows the seats that voted for this player, at most four
    private void updateWolfKill(WolfKillViewHolder viewHolder,Player player) {
        int count = player.getBeVotedby() == null ? 0 : player.getBeVotedby().size();
        viewHolder.txt1.setVisibility(View.VISIBLE);
        viewHolder.txt2.setVisibility(View.VISIBLE);
        viewHolder.txt3.setVisibility(View.VISIBLE);
        viewHolder.txt4.setVisibility(View.VISIBLE);
        switch (count) {
            case 0:
                viewHolder.txt1.setVisibility(View.INVISIBLE);
                viewHolder.txt2.setVisibility(View.INVISIBLE);
                viewHolder.txt3.setVisibility(View.INVISIBLE);
                viewHolder.txt4.setVisibility(View.INVISIBLE);
                break;
            case 1:
                viewHolder.txt1.setText(String.valueOf(player.getBeVotedby().get(0)));
                viewHolder.txt2.setVisibility(View.INVISIBLE);
                viewHolder.txt3.setVisibility(View.INVISIBLE);
                viewHolder.txt4.setVisibility(View.INVISIBLE);
                break;
            case 2:
                viewHolder.txt1.setText(String.valueOf(player.getBeVotedby().get(0)));
                viewHolder.txt2.setText(String.valueOf(player.getBeVotedby().get(1)));
                viewHolder.txt3.setVisibility(View.INVISIBLE);
                viewHolder.txt4.setVisibility(View.INVISIBLE);
                break;
            case 3:
                viewHolder.txt1.setText(String.valueOf(player.getBeVotedby().get(0)));
                viewHolder.txt2.setText(String.valueOf(player.getBeVotedby().get(1)));
                viewHolder.txt3.setText(String.valueOf(player.getBeVotedby().get(2)));
                viewHolder.txt4.setVisibility(View.INVISIBLE);
                break;
            case 4:
                viewHolder.txt1.setText(String.valueOf(player.getBeVotedby().get(0)));
                viewHolder.txt2.setText(String.valueOf(player.getBeVotedby().get(1)));
                viewHolder.txt3.setText(String.valueOf(player.getBeVotedby().get(2)));
                viewHolder.txt4.setText(String.valueOf(player.getBeVotedby().get(3)));
                break;
        }
    }

    /**
     * The argument is a seat; the cover is kept only if the player is dead, as in hideAllAction.
     */
    public void hideCountDown(int position) {
        int index = getIndex(position);
        players.get(index).setShowCountDown(false);
        players.get(index).setIsSpeak(0);
        if(players.get(index).getDeath()>0){
            players.get(index).setShowCover(true);
        }else{
            players.get(index).setShowCover(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Ends every countdown and speaking mark at once, using the same death-based cover rule as
     * hideCountDown.
     */
    public void hideCountDownAll(){
        for(Player player:players){
                player.setShowCountDown(false);
                player.setIsSpeak(0);
                if(player.getDeath()>0){
                    player.setShowCover(true);
                }else{
                    player.setShowCover(false);
                }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Equals the seat count, since quits and refreshes replace entries in place.
        return players.size();
    }

    /**
     * Caches the tile's views once per holder so each bind does no view lookups.
     */
    private class WolfKillViewHolder extends RecyclerView.ViewHolder{

        private TextView txtSeatNo,txtName;
        private ImageView imgIdentity,imgAvatar,imgReady,imgAction,imgMac,imgBadge,imgDeath;
        private DonutProgress progressTimer;
        private RelativeLayout cover;
        private LinearLayout layoutVote;
        private TextView txt1,txt2,txt3,txt4;
        private RelativeLayout layoutMain;

        public WolfKillViewHolder(View itemView){
            super(itemView);
            txtSeatNo = (TextView)itemView.findViewById(R.id.txt_position);
            txtName = (TextView)itemView.findViewById(R.id.txt_name);
            imgIdentity = (ImageView)itemView.findViewById(R.id.img_identity);
            imgAvatar = (ImageView)itemView.findViewById(R.id.img_avatar);
            imgReady = (ImageView)itemView.findViewById(R.id.img_ready_status);
            imgAction = (ImageView)itemView.findViewById(R.id.img_action);
            imgMac = (ImageView)itemView.findViewById(R.id.img_mac);
            // Looks up the badge slot under the layout id img_budge.
            imgBadge = (ImageView)itemView.findViewById(R.id.img_budge);
            progressTimer = (DonutProgress)itemView.findViewById(R.id.img_progress);
            cover = (RelativeLayout)itemView.findViewById(R.id.cover);
            imgDeath = (ImageView)itemView.findViewById(R.id.img_death);
            layoutVote = (LinearLayout)itemView.findViewById(R.id.layout_wolf_vote);
            txt1 = (TextView)itemView.findViewById(R.id.txt_v1);
            txt2 = (TextView)itemView.findViewById(R.id.txt_v2);
            txt3 = (TextView)itemView.findViewById(R.id.txt_v3);
            txt4 = (TextView)itemView.findViewById(R.id.txt_v4);
            layoutMain = (RelativeLayout)itemView.findViewById(R.id.layout_main);
        }
    }
}

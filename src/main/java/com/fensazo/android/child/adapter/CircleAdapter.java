/*
 * Renders the activity feed and plays each item's voice clip through one shared MediaPlayer.
 * play(position) is the entry point: it keeps the active row in currentBean and playingPosition,
 * prepares the clip asynchronously, and the prepared, error and completion callbacks update the
 * bean's playStatus and redraw that row through notifyItemAt. While a clip plays, progressRunnable
 * counts its remaining seconds down once per second. Audio focus changes pause or resume the same
 * player. fillData reads playPending, prepared and playStatus to choose between the loading view,
 * the waveform and the title.
 */
package com.fensazo.android.child.adapter;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fensazo.android.child.AppApplication;
import com.fensazo.android.child.R;
import com.fensazo.android.child.bean.AppType;
import com.fensazo.android.child.bean.home.GradeDynamicsBean;
import com.fensazo.android.child.bean.home.HomeDataBean;
import com.fensazo.android.child.prefs.UserPrefs;
import com.fensazo.android.child.util.CustomToast;
import com.fensazo.android.child.view.ExpandTextView;
import com.fensazo.android.child.view.LineWaveVoiceView;
import com.fensazo.commonlib.utils.DateUtils;

import java.util.List;

public class CircleAdapter extends BGARecyclerViewAdapter<GradeDynamicsBean> implements AudioManager.OnAudioFocusChangeListener {
    /**
     * Created on the first prepareAndPlay call and reused for every later clip.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Hold whichever nested comment list was bound last; the click handler reads each list's own
     * adapter and layout manager instead.
     */
    private LinearLayoutManager layoutManager;
    private CommentAdapter commentAdapter;
    /**
     * true if we've got a prepared player
     */
    private boolean prepared;
    private ActionListener listener;
    private AudioManager audioManager;
    private Context context;
    /**
     * true if we lost focus (temporarily, hopefully!)
     */
    private boolean focusLost;
    private View headerView;
    /**
     * The item whose clip is loaded or loading, or null before the first play call; its row index
     * is kept in playingPosition.
     */
    private GradeDynamicsBean currentBean;

    /**
     * Set by every play call and cleared when the row at playingPosition is bound in its stopped
     * state; together with prepared it decides whether the loading view shows.
     */
    private boolean playPending = false;
    /**
     * -1 means no clip has been chosen yet, and resetProgress returns early in that case.
     */
    private int playingPosition = -1;
    private Handler handler = new Handler();
    /**
     * Counts the playing item's seconds down: while playTimeIng is 0 or more, it is decremented,
     * the row is redrawn and the next tick is posted one second later. Starting at 2, it sets 1, 0
     * and -1, and then the tick that reads -1 posts nothing more.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            int time = getData().get(playingPosition).getPlayTimeIng();
            if (time >= 0) {
                time--;
                getData().get(playingPosition).setPlayTimeIng(time);
                notifyItemAt(playingPosition);
                handler.postDelayed(this, 1000L);
            }
        }
    };
    /**
     * The outer feed list, used only to size the empty-state placeholder.
     */
    private RecyclerView recyclerView;

    /**
     * 点击事件监听器
     */
    public interface ActionListener {
        /**
         * 点击回复
         */
        void onCommentClick(GradeDynamicsBean bean, int i, int position, int height);

        /**
         * Fired from the section image with the position captured when the row was bound.
         */
        void onSectionClick(View view, int position);

        void onReload();

    }

    /**
     * The outer RecyclerView is kept to measure the empty placeholder; the context supplies
     * colours and the audio service.
     */
    public CircleAdapter(RecyclerView recyclerView, Context context) {
        super(recyclerView, R.layout.recycler_item_circle);
        this.recyclerView = recyclerView;
        this.context = context;
    }


    /**
     * Only the play button and the visibility label are registered as child click targets, so the
     * base adapter reports clicks on these two views alone.
     */
    @Override
    protected void setItemChildListener(BGAViewHolderHelper holder, int position) {
        holder.setItemChildClickListener(R.id.btn_play);
        holder.setItemChildClickListener(R.id.tv_only_show);
    }

    @Override
    protected void fillData(final BGAViewHolderHelper holder, final int position, GradeDynamicsBean model) {

        // An item with id 0 stands for an empty feed: the row becomes a placeholder filling the
        // list height below the header, and binding stops before any other field is read.
        if (model.getId() == 0) {//动态为空
            RelativeLayout relativeLayout = holder.getView(R.id.rl_circle);
            holder.setImageResource(R.id.image_icon, R.mipmap.img_progress_empty);
            holder.setText(R.id.text_title, "孩子每做完一项课程，这里会显示动态哦！");
            // Needs headerView, so setHeaderView must run first; a 1600 px list with a 400 px
            // header gives a 1200 px placeholder.
            relativeLayout.getLayoutParams().height = recyclerView.getHeight() - headerView.getHeight();
            holder.setVisibility(R.id.rl_empty, View.VISIBLE).setVisibility(R.id.tv_reload, View.GONE).setVisibility(R.id.ll_container, View.GONE);
            return;
        } else {
            holder.setVisibility(R.id.rl_empty, View.GONE);
            holder.setVisibility(R.id.ll_container, View.VISIBLE);

            // Permission 0 shows the everyone-can-see label; any other value shows the only-me
            // label.
            if (model.getPermission() == 0) {
                holder.setText(R.id.tv_only_show, "所有人可见");
            } else {
                holder.setText(R.id.tv_only_show, "仅自己可见");
            }
        }

        SimpleDraweeView draweeView = holder.getView(R.id.draweeView);
        holder.setText(R.id.tv_name, model.getStudent().getName());
        if (TextUtils.isEmpty(model.getStudent().getAvatar())) {
            draweeView.setImageResource(R.mipmap.default_avatar);
        } else {
            draweeView.setImageURI(model.getStudent().getAvatar());
        }
        // The visibility label and the dark blue name colour appear only on the current student's
        // own posts.
        int studentId = UserPrefs.getInstance().getStudentId();
        if (model.getStudent().getId() == studentId) {
            holder.setVisibility(R.id.tv_only_show, View.VISIBLE);
            holder.setTextColor(R.id.tv_name, context.getResources().getColor(R.color.blue_dark));
        } else {
            holder.setVisibility(R.id.tv_only_show, View.GONE);
            holder.setTextColor(R.id.tv_name, context.getResources().getColor(R.color.text_normal));
        }
        ExpandTextView textView = holder.getView(R.id.tv_expand);
        textView.setText(model.getContent());

        // createTime is in seconds and is converted to milliseconds before formatting.
        holder.setText(R.id.tv_time, DateUtils.formatTime(model.getCreateTime() * 1000L));

        TextView titleTv = holder.getView(R.id.tv_voice_content);
        LinearLayout loadingLayout = holder.getView(R.id.ll_loading);
        titleTv.setText(model.getMediaTitle());

        // fileType 0 hides the voice block and 2 fills it; any other value leaves rl_voice as the
        // recycled view last had it.
        if (model.getFileType() == 0) {
            holder.setVisibility(R.id.rl_voice, View.GONE);
        } else if (model.getFileType() == 2) {//语音
            LineWaveVoiceView voiceView = holder.getView(R.id.voice_view);
            holder.setText(R.id.tv_voice_time, DateUtils.formatDuration(model.getPlayTime()));
            // The loading view shows only on the row at playingPosition while a play request is
            // pending and the player is not yet prepared.
            if (playPending && !prepared && (playingPosition == position)) {
                loadingLayout.setVisibility(View.VISIBLE);
            } else {
                loadingLayout.setVisibility(View.GONE);
            }
            Log.i("test", playPending + "-1111-" + !prepared + "--" + (playingPosition == position));

            // The waveform and the live countdown replace the title only when the status is
            // non-zero and the shared player is prepared.
            if (model.getPlayStatus() != 0 && prepared) {
                voiceView.startAnimation();
                titleTv.setVisibility(View.GONE);
                voiceView.setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_voice_time, DateUtils.formatDuration(model.getPlayTimeIng()));
            } else {
                // isShow makes the failure toast appear once per errored item instead of on every
                // rebind.
                if (model.isError() && !model.isShow()) {
                    model.setShow(true);
                    CustomToast.showToast("播放失败");
                }
                // Binding the playing row in its stopped state ends the pending request, so the
                // loading view stays hidden on later binds.
                if (playingPosition == position) {
                    playPending = false;
                }
                voiceView.stopAnimation();
                voiceView.setVisibility(View.GONE);
                titleTv.setVisibility(View.VISIBLE);
            }
            holder.setVisibility(R.id.rl_voice, View.VISIBLE);
            // The play button is selected for any non-zero status: 1 while preparing, 2 once
            // onPrepared has run.
            holder.getImageView(R.id.btn_play).setSelected(model.getPlayStatus() != 0);
        }


        ImageView imageView = holder.getView(R.id.iv_section);
        // position is captured at bind time, so the callback reports the index from the row's
        // latest binding.
        imageView.setOnClickListener(view ->
                listener.onSectionClick(view, position));

        // Likes show as one joined line of names, hidden when the list is empty.
        if (model.getLikes().size() > 0) {
            holder.setText(R.id.tv_like_name, buildLikeNames(model.getLikes()));
            holder.setVisibility(R.id.ll_like, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.ll_like, View.GONE);
        }

        // The comment block appears when there are likes or comments, and the divider between them
        // only when there are both.
        if (model.getComments().size() > 0 || (model.getLikes().size() > 0)) {
            holder.setVisibility(R.id.ll_comment_all, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.ll_comment_all, View.GONE);
        }
        if (model.getComments().size() > 0 && (model.getLikes().size() > 0)) {
            holder.setVisibility(R.id.v_line, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.v_line, View.GONE);
        }

        // This local shadows the recyclerView field, so everything below, including the click
        // callback, works on the nested comment list.
        RecyclerView recyclerView = holder.getView(R.id.recycler_comment_list);
        recyclerView.setNestedScrollingEnabled(false);
        if (model.getComments().size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            // A recycled comment list keeps its own adapter and layout manager, so a click scrolls
            // the list it came from.
            if (recyclerView.getLayoutManager() == null) {
                layoutManager = new LinearLayoutManager(context);
                recyclerView.setLayoutManager(layoutManager);
                commentAdapter = new CommentAdapter(recyclerView);
                recyclerView.setAdapter(commentAdapter);
            } else {
                commentAdapter = (CommentAdapter) recyclerView.getAdapter();
            }
            commentAdapter.setData(model.getComments());
            // A new listener is set on every bind and replaces the one left by the row's previous
            // item.
            commentAdapter.setOnRVItemClickListener(new cn.bingoogolapple.baseadapter.BGAOnRVItemClickListener() {

                @Override
                public void onRVItemClick(ViewGroup parent, View childView, int po) {
                    if (listener != null) {
                        ((LinearLayoutManager) recyclerView.getLayoutManager()).findViewByPosition(po);
                        // The feed index is read from the holder at click time, so the bean
                        // matches what the row shows now.
                        int index = holder.getPosition();
                        GradeDynamicsBean bean = getData().get(index);
                        // Passes the comment index, the feed index and the tapped comment view's
                        // height in pixels.
                        listener.onCommentClick(bean, po, index, childView.getHeight());
                    }
                    ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(po, 0);
                }
            });

        } else {
            recyclerView.setVisibility(View.GONE);
        }

    }


    /**
     * Must be set before an empty-state item is bound, because fillData measures this view.
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    /**
     * Student likes go through AppType.getRoleName with role type and name; the others use the
     * member name. Because i advances inside the separator test, no comma follows the last name,
     * so three likes give "A，B，C".
     */
    private String buildLikeNames(List<HomeDataBean.Like> list) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < list.size(); ) {
            if (list.get(i).getStudent() != null) {
                sb.append(AppType.getRoleName(list.get(i).getStudent().getRoleType(), list.get(i).getStudent().getName()));
            } else {
                sb.append(list.get(i).getMember().getName());
            }
            if (list.size() != (i = i + 1)) {
                sb.append("，");
            }
        }
        return sb.toString();
    }

    /**
     * Changes one item's permission, then rebinds the whole list by passing the same list back to
     * setData.
     */
    public void setPermission2(int position, int permission) {
        getData().get(position).setPermission(permission);
        setData(getData());

    }


    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    /**
     * play uses currentBean and playingPosition as a pair, and this setter changes only the bean.
     */
    public void setCurrentBean(GradeDynamicsBean bean) {
        this.currentBean = bean;
    }

    /**
     * Creates and wires the shared player once. For every clip it then clears the old countdown,
     * resets the player and starts asynchronous preparation; playback itself begins in onPrepared
     * through resumePlayer.
     */
    private void prepareAndPlay(String fileLink) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            audioManager =
                    (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

            // Drops any focus this listener still held; focus is requested again in resumePlayer
            // before each start.
            audioManager.abandonAudioFocus(this);

            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Marks the player ready and moves the item to status 2 before starting
                    // playback.
                    prepared = true;
                    if (currentBean != null) {
                        currentBean.setPlayStatus(2);
                        notifyItemAt(playingPosition);
                    }
                    resumePlayer();
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    // Any error marks the item as failed, because returning true stops the
                    // completion callback from firing.
                    if (currentBean != null) {
                        handler.removeCallbacks(progressRunnable);
                        currentBean.setError(true);
                        currentBean.setPlayStatus(0);
                        notifyItemAt(playingPosition);
                    }
                    return true;
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Clearing prepared makes the next tap on the same item take play's re-prepare
                    // branch instead of resuming.
                    prepared = false;
                    if (currentBean != null) {
                        currentBean.setCurrent(0);
                        currentBean.setPlayStatus(0);
                        notifyItemAt(playingPosition);
                    }
                }
            });
        }

        try {
            // In play this runs before playingPosition moves to the new item, so it is the
            // previous item's countdown that is stopped and set to -1.
            resetProgress();
            prepared = false;
            // reset returns the player to its idle state, which setDataSource requires whatever
            // state it was in.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(AppApplication.getAppContext(), Uri.parse(fileLink));

            mediaPlayer.prepareAsync();

        } catch (Exception e) {
            // A failing setDataSource or prepareAsync sets the status back to 0, redraws the row
            // and shows the failure toast.
            if (currentBean != null) {
                currentBean.setPlayStatus(0);
                if (playingPosition != -1) {
                    notifyItemAt(playingPosition);
                }
            }
            CustomToast.showToast("播放失败");
            e.printStackTrace();
        }
    }

    /**
     * Stops the tick loop and sets the current row's playTimeIng to -1, so a tick that still runs
     * stops at once.
     */
    private void resetProgress() {
        if (playingPosition == -1) {
            return;
        }
        handler.removeCallbacks(progressRunnable);
        getData().get(playingPosition).setPlayTimeIng(-1);
    }

    /**
     * Returns true only for AUDIOFOCUS_REQUEST_GRANTED. audioManager is assigned on the first
     * prepareAndPlay, so this must come after it.
     */
    private boolean requestFocus() {
        // request audio focus for playback
        int result = audioManager.requestAudioFocus(this,
                // Use the music stream.
                AudioManager.STREAM_MUSIC,
                // Request permanent focus.
                AudioManager.AUDIOFOCUS_GAIN);

        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public void pause() {
        pausePlayer();
    }

    /**
     * Resets the bean's current value and redraws it; playStatus is left to the caller, which in
     * play sets it to 0 first.
     */
    private void stopPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        if (currentBean != null) {
            currentBean.setCurrent(0);
            notifyItemAt(playingPosition);
        }
    }

    /**
     * Cancels the countdown before pausing, so the shown time freezes at its last value; the
     * status goes back to 0.
     */
    private void pausePlayer() {
        handler.removeCallbacks(progressRunnable);
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        if (currentBean != null) {
            currentBean.setPlayStatus(0);
            notifyItemAt(playingPosition);
        }
    }

    /**
     * Starts only when focus is granted; on a refusal nothing plays and the status stays as the
     * caller set it. The first countdown tick comes one second after the start.
     */
    private void resumePlayer() {
        if (mediaPlayer != null) {
            if (!requestFocus()) {
                return;
            }
            mediaPlayer.start();
            handler.postDelayed(progressRunnable, 1000L);
        }
    }

    /**
     * Notifications go to the wrapping header/footer adapter, so the header count is added: with
     * one header, item 3 is notified as row 4.
     */
    private void notifyItemAt(int position) {
        getHeaderAndFooterAdapter().notifyItemChanged(position + getHeadersCount());
    }

    /**
     * Handles three cases: a first play, a tap on the current item that toggles it, and a switch
     * to another item.
     */
    public void play(int position) {
        int currentPosition = playingPosition;
        playPending = true;
        if (currentBean != null) {
            if (currentPosition == position) {//自身转换
                // An item that failed once is not retried; each tap just shows the failure toast
                // again.
                if (currentBean.isError()) {
                    CustomToast.showToast("播放失败");
                    return;
                }
                if (currentBean.getPlayStatus() == 0) {
                    // If the player is prepared and paused it resumes in place; if not, as after
                    // completion, it is stopped and prepared again from the link with status 1.
                    if (prepared) {
                        currentBean.setPlayStatus(2);
                        notifyItemAt(currentPosition);
                        resumePlayer();
                    } else {
                        resetProgress();
                        mediaPlayer.stop();
                        currentBean.setPlayStatus(1);
                        notifyItemAt(position);
                        prepareAndPlay(currentBean.getFileLink());
                    }
                } else {
                    pausePlayer();
                }
            } else {//其他转换
                // On a switch the old bean goes to 0 and is stopped, then the new bean becomes
                // current with status 1. playingPosition changes only after prepareAndPlay, and
                // both rows are redrawn.
                currentBean.setPlayStatus(0);
                stopPlayer();
                currentBean = getData().get(position);
                currentBean.setPlayStatus(1);
                prepareAndPlay(currentBean.getFileLink());
                playingPosition = position;
                notifyItemAt(currentPosition);
                notifyItemAt(position);
            }

        } else {
            // First play: the item becomes current with status 1 and its clip starts preparing.
            currentBean = getData().get(position);
            currentBean.setPlayStatus(1);
            prepareAndPlay(currentBean.getFileLink());
            playingPosition = position;
            notifyItemAt(position);
        }
    }


    /**
     * A transient loss pauses and sets focusLost, so the next gain sets status 2 and resumes. A
     * permanent loss only pauses, and a later gain then does nothing. Ducking events are ignored.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                if (focusLost) {
                    if (currentBean != null) {
                        currentBean.setPlayStatus(2);
                        notifyItemAt(playingPosition);
                    }
                    resumePlayer();
                }
                focusLost = false;
                break;

            case AudioManager.AUDIOFOCUS_LOSS:
                pausePlayer();
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                pausePlayer();
                focusLost = true;
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                break;
        }
    }

}

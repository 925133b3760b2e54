/*
 * Builds and runs a full-screen rewarded video ad inside a host Activity's ViewGroup. The
 * constructor chooses a local file or a remote URL and builds a black RelativeLayout that holds a
 * SurfaceView, a bottom-left logo, a countdown/skip button and a mute toggle, all kept hidden.
 * loadAd shows the surface and waits on a worker thread until surfaceCreated sets isCreate, then
 * starts a PlayMovie2. surfaceCreated prepares the MediaPlayer asynchronously, and onPrepared
 * sizes the surface, seeds the countdown and calls showAd, which starts playback and the
 * per-second countdown and reports the impression once. pauseMe and resumeVideo share position,
 * playStatus and the slot's timing counters, and listener callbacks report clicks, show, skip,
 * completion and numbered errors.
 */
package com.ax.ad.cpc.rewardvideo;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ax.ad.cpc.contract.CommonConstants;
import com.ax.ad.cpc.contract.ViewIDConstants;
import com.ax.ad.cpc.drawable.CircleImageDrawable;
import com.ax.ad.cpc.drawable.CommonIcons;
import com.ax.ad.cpc.drawable.RoundRectColorDrawable;
import com.ax.ad.cpc.model.AxNativeModel;
import com.ax.ad.cpc.sdk.AdSlot;
import com.ax.ad.cpc.util.Dips;
import com.ax.ad.cpc.util.LogUtils;
import com.ax.ad.cpc.view.AbstractAxView;
import com.ax.ad.cpc.view.PlayMovie2;

import java.io.File;
import java.util.ArrayList;

/**
 * This class is for control event
 */
public class RewardVideoViewAbstract extends AbstractAxView implements
        MediaPlayer.OnCompletionListener, SurfaceHolder.Callback,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnVideoSizeChangedListener {

    /**
     * @Fields CLOSE_CORNER_WIDTH : 右上角的宽(dp)
     */
    private static final float CLOSE_CORNER_WIDTH = 24;

    /**
     * @Fields CLOSE_CORNER_HEIGHT : 右上角的高(dp)
     */
    private static final float CLOSE_CORNER_HEIGHT = 24;

    /**
     * @Fields TIMING_BUTTON_WIDTH : 计时器的宽(dp)
     */
    private static final float TIMING_BUTTON_WIDTH = 30;

    /**
     * @Fields TIMING_BUTTON_HEIGHT : 计时器的高(dp)
     */
    private static final float TIMING_BUTTON_HEIGHT = 30;

    /**
     * @Fields TIMING_SKIP_BUTTON_WIDTH : 带跳过文字的计时器的宽(dp)
     */
    private static final float TIMING_SKIP_BUTTON_WIDTH = 70;

    /**
     * Host container that receives the content layout; it is assigned once, in the constructor.
     */
    private final ViewGroup viewGroup;

    private ImageView cornerImg;

    /**
     * @Fields surfaceView : 视频播放的画布视图
     */
    private SurfaceView surfaceView;

    /**
     * @Fields videoPath : 播放的视频路径
     */
    private String videoPath;//视频的路径

    /**
     * Player built in addMediaPlayView. pauseMe and destroy set it to null, and surfaceCreated
     * then rebuilds it through createMediaPlayer, which is the only path that also registers the
     * size-change listener.
     */
    private MediaPlayer mediaPlayer;

    /**
     * @Fields surMediaPlayer : 准备完成回调中的播放器
     */
    private MediaPlayer surMediaPlayer;

    /**
     * @Fields position : 中断时播放位置
     */
    private int position;

    private Activity activity;

    private FrameLayout timingFl;//倒计时

    private TextView timingTxt;

    private ImageView audioControllerView;//视频声音控制按钮view

    private FrameLayout videoControllerFl;//视频声音控制按钮容器

    /**
     * Receiver of every ad event; each call site checks it for null, so events are dropped while
     * no listener is set.
     */
    private RewardedVideoAdListener videoViewListener;

    private TextView descTv;

    private TextView titleTv;

    private RelativeLayout content;

    /**
     * Defaults to false, so playback starts with sound; startVideo reapplies this flag and the
     * matching icon each time playback starts.
     */
    private boolean audioPlayStatus;//视频声音播放 true静音 false非静音

    /**
     * Starts at 0. startVideo and resumeVideo set it to 1 and pauseMe sets it to 2; the countdown
     * runnable stops itself when it reads 2.
     */
    private int playStatus;//1播放 2暂停

    /**
     * Starts at 0, which makes the countdown button ignore taps; 1 is set when the skip point is
     * reached and 2 by playComplete.
     */
    private int videoAdOperationStatus;//1可跳过 2播放结束

    private boolean isClick;

    /**
     * Set by surfaceCreated; loadAd's worker thread polls it before starting playback.
     */
    private boolean isCreate;

    private boolean isComplete;

    /**
     * Set at the end of the first full showAd; together with playStatus it forms isPlaying.
     */
    private boolean isShow;

    /**
     * The path must be resolved before the views are built. After construction everything is laid
     * out but stays INVISIBLE until showAd runs.
     */
    public RewardVideoViewAbstract(Activity activity, ViewGroup viewGroup, AdSlot adSlot, AxNativeModel axNativeModel) {
        super(activity, adSlot, axNativeModel);
        this.activity = activity;
        this.viewGroup = viewGroup;
        setVideoPath();
        addAllView();
    }

    /**
     * Prefers the cached file at mediaFilePath and falls back to the remote videoUrl only when
     * that file does not exist.
     */
    private void setVideoPath() {
        this.videoPath = data.videoInfo.mediaFilePath;
        File file = new File(videoPath);
        if (!file.exists()) {
            this.videoPath = data.videoInfo.videoUrl;
        }
    }

    /**
     * RelativeLayout draws children in the order they are added, so the surface goes in first and
     * the logo, countdown and mute button sit on top of the video. Any Throwable during the build
     * is reported as error 100014.
     */
    private void addAllView() {
        try {
            content = new RelativeLayout(context);
            RelativeLayout.LayoutParams layout_content = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
            content.setLayoutParams(layout_content);
            content.setClickable(true);
            content.setId(ViewIDConstants.ID_VIDEO_CONTENT);
            addMediaPlayView();
            addCorner();
            addTimingView();
            addAudioControllerView();
            // The black background fills the areas the resized surface leaves uncovered.
            content.setBackgroundColor(Color.parseColor("#000000"));
            viewGroup.addView(content);
            // INVISIBLE, unlike GONE, keeps the layout measured in the host while nothing is
            // shown.
            content.setVisibility(View.INVISIBLE);
        } catch (Throwable t) {
            if (videoViewListener != null) {
                videoViewListener.onVideoError(100014, "内部程序异常, 请联系技术支持");
            }
        }

    }

    /**
     * The surface starts GONE. Its surface callbacks, registered here, feed surfaceCreated and
     * surfaceDestroyed once hideProgress or resumeMe makes it visible.
     */
    private void addMediaPlayView() {
        mediaPlayer = new MediaPlayer();
        surfaceView = new SurfaceView(context);
        // The touch listener collects the touch data that onClick later passes to reportUrl
        // through getClickTouchBean.
        surfaceView.setOnTouchListener(mClickTouchUtils);
        surfaceView.setOnClickListener(this);
        surfaceView.setId(ViewIDConstants.ID_VIDEO_VIEW);
        SurfaceHolder holder = surfaceView.getHolder();
        if (holder != null) {
            holder.setFormat(PixelFormat.TRANSPARENT);
            // Keeps the screen awake while this surface is shown.
            holder.setKeepScreenOn(true);
            holder.addCallback(this);
        }
        surfaceView.setVisibility(View.GONE);
        content.addView(surfaceView);
    }

    /**
     * Builds descTv, anchored above the view whose id is passed in, with 12/0/8/2 dp margins.
     */
    private void addTitleView(int id) {
        descTv = new TextView(context);
        descTv.setId(ViewIDConstants.ID_VIDEO_DESC);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(Dips.asIntPixels(12), Dips.asIntPixels(0), Dips.asIntPixels(8), Dips.asIntPixels(2));
        layoutParams.addRule(RelativeLayout.ABOVE, id);
        descTv.setLayoutParams(layoutParams);
        descTv.setTextColor(Color.parseColor("#ffffff"));
        descTv.setTextSize(Dips.asIntPixels(7));
        content.addView(descTv);
    }

    /**
     * Builds titleTv directly above descTv. It reads descTv's id, so addTitleView must have run
     * first or this throws.
     */
    private void addDescView() {
        titleTv = new TextView(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ABOVE, descTv.getId());
        layoutParams.setMargins(Dips.asIntPixels(12), 0, Dips.asIntPixels(8), 8);
        titleTv.setTextColor(Color.parseColor("#ffffff"));
        titleTv.setTextSize(Dips.asIntPixels(9));
        content.addView(titleTv, layoutParams);
    }

    /**
     * 添加左下角角标
     */
    private void addCorner() {
        // The logo is 30x30 dp. Its 30 px left and 50 px bottom margins are raw pixels, not dp, so
        // the spacing varies with screen density.
        cornerImg = new ImageView(context);
        cornerImg.setId(ViewIDConstants.ID_VIDEO_LOGO);
        // Records the logo id in the inherited viewLogoId field.
        this.viewLogoId = ViewIDConstants.ID_VIDEO_LOGO;
        RelativeLayout.LayoutParams layout_ad_logo_bottom = new RelativeLayout.LayoutParams(Dips.asIntPixels(TIMING_BUTTON_WIDTH), Dips.asIntPixels(TIMING_BUTTON_HEIGHT));
        layout_ad_logo_bottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layout_ad_logo_bottom.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        layout_ad_logo_bottom.setMargins(30, 0, 0, 50);
        cornerImg.setLayoutParams(layout_ad_logo_bottom);
        cornerImg.setImageBitmap(CommonIcons.CORNER.getBitmap());
        cornerImg.setVisibility(View.VISIBLE);
        content.addView(cornerImg);
    }

    /**
     * 增加声音开关按钮
     */
    private void addAudioControllerView() {
        // A 30 dp circle 36 dp from the top and 12 dp from the right. It stays GONE until showAd
        // and is hidden again by playComplete.
        RelativeLayout.LayoutParams layout_controller = new RelativeLayout.LayoutParams(Dips.asIntPixels(TIMING_BUTTON_WIDTH), Dips.asIntPixels(TIMING_BUTTON_HEIGHT));
        layout_controller.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layout_controller.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layout_controller.topMargin = Dips.asIntPixels(36);
        layout_controller.rightMargin = Dips.asIntPixels(12);
        videoControllerFl = new FrameLayout(context);
        videoControllerFl.setLayoutParams(layout_controller);
        videoControllerFl.setVisibility(View.GONE);
        //设置为圆形
        Drawable drawable = new CircleImageDrawable(Color.argb(168, 56, 56, 56), layout_controller.width - 3, layout_controller.height);
        // setBackground exists from API 16; older devices take the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            videoControllerFl.setBackground(drawable);
        } else {
            videoControllerFl.setBackgroundDrawable(drawable);
        }
        audioControllerView = new ImageView(context);
        audioControllerView.setId(ViewIDConstants.ID_VIDEO_LOGO);
        this.viewLogoId = ViewIDConstants.ID_VIDEO_LOGO;
        FrameLayout.LayoutParams layout_ad_logo = new FrameLayout.LayoutParams(Dips.asIntPixels(18), Dips.asIntPixels(18));
        layout_ad_logo.gravity = Gravity.CENTER;
        audioControllerView.setLayoutParams(layout_ad_logo);
        audioControllerView.setVisibility(View.VISIBLE);
        // Toggles sound from the current flag: when muted, playAudio restores full volume;
        // otherwise closeAudio silences it. Both only act while a player exists.
        videoControllerFl.setOnClickListener((v) -> {
            if (audioPlayStatus) {
                playAudio();
            } else {
                closeAudio();
            }
        });
        videoControllerFl.addView(audioControllerView);
        content.addView(videoControllerFl);
    }

    /**
     * 添加计时器
     */
    private void addTimingView() {
        RelativeLayout.LayoutParams layout_timing = new RelativeLayout.LayoutParams(Dips.asIntPixels(TIMING_BUTTON_WIDTH), Dips.asIntPixels(TIMING_BUTTON_HEIGHT));
        layout_timing.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layout_timing.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layout_timing.topMargin = Dips.asIntPixels(36);
        layout_timing.leftMargin = Dips.asIntPixels(12);
        // The countdown button starts as a 30 dp circle at the top left and is widened by
        // changeTimingView once skipping is allowed.
        timingFl = new FrameLayout(context);
        timingFl.setLayoutParams(layout_timing);
        //设置为圆形
        timingFl.setVisibility(View.GONE);
        Drawable drawable = new CircleImageDrawable(Color.argb(168, 56, 56, 56), layout_timing.width, layout_timing.height);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            timingFl.setBackground(drawable);
        } else {
            timingFl.setBackgroundDrawable(drawable);
        }
        timingTxt = new TextView(context);
        timingTxt.setId(ViewIDConstants.ID_FULL_TIMING);
        FrameLayout.LayoutParams layout_ad_logo_txt = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layout_ad_logo_txt.gravity = Gravity.CENTER;
        timingTxt.setLayoutParams(layout_ad_logo_txt);
        timingFl.addView(timingTxt);
        // Taps do nothing while status is 0. At 1 (skippable) or 2 (countdown finished) a tap
        // sends onAdSkip, even after completion, and then finishes the host Activity.
        timingFl.setOnClickListener((v) -> {
            //添加关闭逻辑
            if (videoAdOperationStatus == 1 || videoAdOperationStatus == 2) {
                if (videoViewListener != null) {
                    videoViewListener.onAdSkip();
                }
                if (activity != null) {
                    activity.finish();
                }
            }
        });
        content.addView(timingFl);
    }

    /**
     * 计时器切换为带跳过文字的样式
     */
    private void changeTimingView() {
        if (timingFl == null) {
            return;
        }
        RelativeLayout.LayoutParams layout_timing = new RelativeLayout.LayoutParams(Dips.asIntPixels(TIMING_SKIP_BUTTON_WIDTH), Dips.asIntPixels(TIMING_BUTTON_HEIGHT));
        layout_timing.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layout_timing.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layout_timing.topMargin = Dips.asIntPixels(36);
        layout_timing.leftMargin = Dips.asIntPixels(12);
        timingFl.setLayoutParams(layout_timing);
        //设置为圆角矩形
        Drawable drawable = new RoundRectColorDrawable(Color.argb(168, 56, 56, 56), layout_timing.width, layout_timing.height);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            timingFl.setBackground(drawable);
        } else {
            timingFl.setBackgroundDrawable(drawable);
        }
    }

    /**
     * 跳过视频
     */
    private void skipVideo() {
        // Delegates to the inherited onDestroy.
        onDestroy();
    }

    /**
     * 计时器方法
     */
    private void executeTiming() {
        // Runs only when the slot holds a positive count and the label exists; otherwise nothing
        // is posted and the close label never appears.
        try {
            if (mAdSlot.getTimingNum() > 0 && timingTxt != null) {
                // Self-reposting one-second tick on the main handler, with the first tick posted
                // at once. Example: timing 5 and skip 5. The first tick matches 5 == 5, switches
                // to the pill and status 1, shows "5 跳过" and stores 4. Ticks then show 4 down to
                // 1, and the tick that reads 0 calls playComplete.
                Runnable run = new Runnable() {
                    @Override
                    public void run() {
                        // isCloseContent is inherited. When the content is closed or playback is
                        // paused the tick stops reposting, and the remaining count stays in the
                        // slot so a later executeTiming resumes from it.
                        if (isCloseContent) {
                            CommonConstants.MAIN_HANDLER.removeCallbacks(this);
                            return;
                        }

                        if (playStatus == 2) {
                            CommonConstants.MAIN_HANDLER.removeCallbacks(this);
                            return;
                        }

                        if (mAdSlot.getTimingNum() <= 0) {
                            playComplete();
                        } else {
                            // Skipping turns on only on the tick whose count equals skipNum. For
                            // example, with timing 15 and skip 5 the pill appears when the label
                            // reaches 5.
                            if (mAdSlot.getSkipNum() == mAdSlot.getTimingNum()) {
                                changeTimingView();
                                videoAdOperationStatus = 1;
                            }
                            String textView = mAdSlot.getTimingNum() + " ";
                            if (videoAdOperationStatus == 1) {
                                textView = mAdSlot.getTimingNum() + " " + "跳过";
                            }
                            SpannableStringBuilder spanStr = new SpannableStringBuilder(textView);
                            spanStr.setSpan(new ForegroundColorSpan(Color.WHITE), 0,
                                    textView.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            timingTxt.setText(spanStr);
                            // The count is stored back into the ad slot, so the remaining seconds
                            // outlive this runnable.
                            mAdSlot.setTimingNum(mAdSlot.getTimingNum() - 1);
                            CommonConstants.MAIN_HANDLER.postDelayed(this, 1000);
                        }
                    }
                };
                CommonConstants.MAIN_HANDLER.post(run);
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }

    }

    /**
     * Shows "关闭" and sets status 2 so the next tap on the countdown closes the ad; it also hides
     * the mute toggle. Its only caller, the countdown runnable, has already checked timingTxt for
     * null.
     */
    private void playComplete() {
        String textView = "关闭";
        SpannableStringBuilder spanStr = new SpannableStringBuilder(textView);
        spanStr.setSpan(new ForegroundColorSpan(Color.WHITE), 0,
                textView.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        timingTxt.setText(spanStr);
        videoAdOperationStatus = 2;
        if (videoControllerFl != null) {
            videoControllerFl.setVisibility(View.GONE);
        }
    }

    /**
     * 销毁播放器
     */
    private void destroy() {
        // The player must be stopped before release. It is set to null so later calls that check
        // for null skip it; the content layout stays in the host with its children removed.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (content != null) {
            content.removeAllViews();
        }
    }

    /**
     * Makes the surface visible with a 500 ms fade from transparent to opaque; becoming visible is
     * what lets its surface be created.
     */
    private void hideProgress() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(500);
        surfaceView.setVisibility(View.VISIBLE);
        surfaceView.startAnimation(alphaAnimation);
    }

    /**
     * Returns silently when the model has no videoUrl, even if a cached file would have played.
     */
    public void loadAd() {
        try {
            if (data == null || data.videoInfo == null || data.videoInfo.videoUrl == null) {
                return;
            }
            hideProgress();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Polls every 50 ms with no timeout until surfaceCreated has run, so the
                        // player is never started before a surface exists.
                        while (!isCreate) {
                            Thread.sleep(50);
                        }
                        // Both branches pass the same arguments to PlayMovie2, including this
                        // object three times as a listener; a positive resume position is then
                        // cleared so the next load starts at 0.
                        if (position > 0) {
                            //播放
                            new PlayMovie2(position,
                                    videoPath,
                                    surfaceView.getHolder(), mediaPlayer, RewardVideoViewAbstract.this,
                                    RewardVideoViewAbstract.this,
                                    RewardVideoViewAbstract.this).start();
                            position = 0;
                        } else {
                            new PlayMovie2(position,
                                    videoPath,
                                    surfaceView.getHolder(), mediaPlayer, RewardVideoViewAbstract.this,
                                    RewardVideoViewAbstract.this,
                                    RewardVideoViewAbstract.this).start();
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                        if (videoViewListener != null) {
                            videoViewListener.onVideoError(100016, "内部程序异常, 请联系技术支持");
                        }
                    }
                }
            }).start();
        } catch (Exception e) {
            if (videoViewListener != null) {
                videoViewListener.onVideoError(100015, "内部程序异常, 请联系技术支持");
            }
        }
    }

    /**
     * Only taps on the video surface count. parseShowType runs on every such tap, but the click
     * URLs and onAdClicked fire just once because of isClick.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIDConstants.ID_VIDEO_VIEW) {
            if (data == null) {
                LogUtils.e("VideoView data is empty");
                return;
            }
            if (data.clickUrls == null) {
                LogUtils.e("VideoView click url is empty");
                return;
            }
            parseShowType();
            if (isClick) {
                return;
            }
            isClick = true;
            reportUrl(data.clickUrls, mClickTouchUtils.getClickTouchBean());
            if (videoViewListener != null) {
                videoViewListener.onAdClicked();
            }
        }
    }

    /**
     * The host's mComplete flag is set before the listener check. isComplete is set only when a
     * listener is present, so without one, later completions pass the guard again.
     */
    @Override
    public void onCompletion(MediaPlayer v) {
        if (isComplete) {
            return;
        }
        if (activity instanceof RewardedVideoActivity) {
            ((RewardedVideoActivity) activity).mComplete = true;
        }
        if (videoViewListener != null) {
            isComplete = true;
            videoViewListener.onVideoCompleted();
        }
    }

    /**
     * Returns early if playback is already running. Otherwise it fills the view centered; the zero
     * sizes are ignored because fullScreen is true, which also skips the divisions in the other
     * branch.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        LogUtils.d("onPrepared");
        this.surMediaPlayer = mp;
        if (isPlaying()) {
            return;
        }
        try {
            changeVideoSize(0, 0, true);
            // A count of 0 means no countdown is configured, so both counters are seeded from the
            // clip length and skipping is offered from the first tick.
            if (mAdSlot.getTimingNum() == 0) {
                setTimingValue();
            }
            mp.setDisplay(surfaceView.getHolder());
            showAd();
        } catch (Exception e) {
            e.printStackTrace();
            if (videoViewListener != null) {
                videoViewListener.onVideoError(100017, "内部程序异常, 请联系技术支持");
            }
        }

    }

    /**
     * The second isPlaying check sees playStatus 1 once startVideo has run with a player. Since
     * isShow becomes true only after the first pass, later calls restart the video and views but
     * skip impression reporting, so impressions and onAdShow fire once.
     */
    public void showAd() {
        if (isPlaying()) {
            return;
        }
        executeTiming();
        startVideo();
        content.setVisibility(View.VISIBLE);
        videoControllerFl.setVisibility(View.VISIBLE);
        timingFl.setVisibility(View.VISIBLE);
        if (isPlaying()) {
            return;
        }
        reportUrl(data.impUrls);
        if (videoViewListener != null) {
            videoViewListener.onAdShow();
        }
        // The URL of the first image in the model is reported as an extra impression.
        if (data.imgInfos != null && data.imgInfos.size() > 0) {
            String url = data.imgInfos.get(0).url;
            ArrayList<String> imgReports = new ArrayList<>();
            imgReports.add(url);
            reportUrl(imgReports);
        }
        isShow = true;
    }

    /**
     * True only after the first full showAd while playStatus is 1.
     */
    private boolean isPlaying() {
        return isShow && playStatus == 1;
    }

    /**
     * The duration is in milliseconds, and integer division truncates: a 15999 ms clip gives 15
     * seconds. Setting skip equal to timing makes the ad skippable from the first tick.
     */
    private void setTimingValue() {
        int duration = mediaPlayer.getDuration() / 1000;
        mAdSlot.setTimingNum(duration);
        mAdSlot.setSkipNum(duration);
    }

    /**
     * A matching extra code overrides the code chosen from what. For example, what SERVER_DIED
     * with extra IO reports 10004. Unknown pairs keep 10001 with an empty message.
     */
    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        int errorCode = 10001;
        String errorMessage = "";
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_UNKNOWN://视频播放器不正确
                errorCode = 10002;
                errorMessage = "视频播放器不正确";
                break;
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                errorCode = 10003;
                errorMessage = "媒体服务器不正确";
                break;
            default:

                break;
        }
        switch (extra) {
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                errorCode = 10007;
                errorMessage = "视频读取超时";
                break;
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                errorCode = 10006;
                errorMessage = "不支持该视频";
                break;
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                errorCode = 10005;
                errorMessage = "视频不符合规范";
                break;
            case MediaPlayer.MEDIA_ERROR_IO:
                errorCode = 10004;
                errorMessage = "视频读取失败";
                break;
            default:

                break;
        }
        if (videoViewListener != null) {
            videoViewListener.onVideoError(errorCode, errorMessage);
        }
        // Returning false tells MediaPlayer the error was not handled, which makes it call
        // onCompletion afterwards.
        return false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * Setting isCreate releases loadAd's waiting thread. A player set to null by pauseMe is
     * rebuilt here. Listeners are attached before prepareAsync so onPrepared and onError reach
     * this object, and any exception is reported as 100018.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (isPlaying()) {
            return;
        }
        LogUtils.d("surfaceCreated");
        isCreate = true;
        try {
            if (mediaPlayer == null) {
                createMediaPlayer();
            }
            // Applies the current mute flag to the fresh player before it plays.
            setVolume(audioPlayStatus);
            mediaPlayer.setDisplay(holder);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setDataSource(videoPath);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            if (videoViewListener != null) {
                videoViewListener.onVideoError(100018, "内部程序异常, 请联系技术支持");
            }
        }
    }

    /**
     * Unlike the player built in addMediaPlayView, this one also registers onVideoSizeChanged and
     * routes audio to the music stream.
     */
    private void createMediaPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

    }

    /**
     * 设置播放器的音量
     * @param isMute true:关闭,false:开启
     */
    private void setVolume(boolean isMute) {
        float volume = 1.0f;
        if (isMute) {
            volume = 0;
        } else {
            volume = 1.0f;
        }
        mediaPlayer.setVolume(volume, volume);
    }

    /**
     * Saves the position in milliseconds and stops only if the player was actually playing; the
     * player object itself is kept.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            position = mediaPlayer.getCurrentPosition();
            mediaPlayer.stop();
        }
    }

    /**
     * The mute flag and icon change only while a player exists, so taps on the toggle after a
     * release have no effect.
     */
    private void playAudio() {
        if (mediaPlayer != null) {
            audioPlayStatus = false;
            mediaPlayer.setVolume(1.0f, 1.0f);
            audioControllerView.setImageBitmap(CommonIcons.AUDIO.getBitmap());
        }
    }

    private void closeAudio() {
        if (mediaPlayer != null) {
            audioPlayStatus = true;
            mediaPlayer.setVolume(0f, 0f);
            audioControllerView.setImageBitmap(CommonIcons.AUDIO_CLOSE.getBitmap());
        }

    }

    /**
     * 播放视频
     */
    public void startVideo() {
        // playStatus becomes 1 only when a player exists. The mute state is then reapplied, which
        // also refreshes the icon.
        if (mediaPlayer != null) {
            playStatus = 1;
            mediaPlayer.start();
        }
        if (audioPlayStatus) {
            closeAudio();
        } else {
            playAudio();
        }

    }

    /**
     * 关闭视频
     */
    public void stopVideo() {
        // Releases the player and resets the resume position to the start.
        if (mediaPlayer != null) {
            position = 0;
            mediaPlayer.release();
        }
    }

    public void addVideoAdListener(RewardedVideoAdListener videoViewListener) {
        // Holds a single listener; a later call replaces the earlier one.
        this.videoViewListener = videoViewListener;
    }

    /**
     * Showing the surface again lets a new surface be created before playback resumes.
     */
    public void resumeMe() {
        if (surfaceView != null) {
            surfaceView.setVisibility(View.VISIBLE);
        }
        resumeVideo();
    }

    /**
     * Acts only when a player exists while status is 2. pauseMe sets the player to null, so this
     * depends on surfaceCreated having built a new one first; it then restarts the countdown from
     * the remaining count in the slot.
     */
    public void resumeVideo() {
        if (mediaPlayer != null && playStatus == 2) {
            playStatus = 1;
            mediaPlayer.prepareAsync();
            mediaPlayer.seekTo(position);
            executeTiming();
        }
    }

    /**
     * Hiding the surface first can trigger surfaceDestroyed. The position is then captured again,
     * the player is fully torn down, and status 2 stops the countdown on its next tick. If any
     * step throws, the exception is only logged and the later assignments are skipped.
     */
    public void pauseMe() {
        if (surfaceView != null) {
            surfaceView.setVisibility(View.GONE);
        }
        if (mediaPlayer != null) {
            try {
                position = mediaPlayer.getCurrentPosition();
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
                playStatus = 2;
            } catch (Exception e) {
                LogUtils.e("pauseMe Exception -> " + Log.getStackTraceString(e));
            }
        }
    }

    public void releaseMe() {
        destroy();
    }

    /**
     * Fires only for players built by createMediaPlayer, and re-fits the surface to the screen
     * size.
     */
    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        changeVideoSize();
    }

    /**
     * Non-fullscreen fit inside a box. Example: a 1920x1080 video in a 1080x1920 box gives ratios
     * 1.778 and 0.5625, and dividing by the larger yields 1080x608 after ceil. A 640x360 video in
     * a 1920x1080 box fits, so its width scales by (1080-360)/360+1 = 3 to 1920 and the height
     * stays 1080.
     */
    private void changeVideoSize(int availableWidth, int availableHeight, boolean fullScreen) {
        int videoWidth = mediaPlayer.getVideoWidth();
        int videoHeight = mediaPlayer.getVideoHeight();
        RelativeLayout.LayoutParams mVideoLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        if (!fullScreen) {
            if (videoWidth > availableWidth || videoHeight > availableHeight) {
                float ratioWidth = (float) videoWidth / (float) availableWidth;
                float ratioHeight = (float) videoHeight / (float) availableHeight;
                float ratioMax = Math.max(ratioWidth, ratioHeight);

                int mVisibleWidth = (int) Math.ceil((float) videoWidth / ratioMax);
                int mVisibleHeight = (int) Math.ceil((float) videoHeight / ratioMax);
                mVideoLayoutParams = new RelativeLayout.LayoutParams(mVisibleWidth, mVisibleHeight);
            } else {
                int mVisibleWidth = availableWidth;
                int mVisibleHeight = availableHeight;
                if (availableHeight < availableWidth) {
                    mVisibleWidth = (int) (videoWidth
                            * ((float) (availableHeight - videoHeight) / (float) videoHeight + 1.0F));
                } else {
                    mVisibleHeight = (int) (videoHeight
                            * ((float) (availableWidth - videoWidth) / (float) videoWidth + 1.0F));
                }
                mVideoLayoutParams = new RelativeLayout.LayoutParams(mVisibleWidth, mVisibleHeight);
            }
        }
        // Centering applies in every case, including the MATCH_PARENT fullscreen layout.
        mVideoLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        surfaceView.setLayoutParams(mVideoLayoutParams);
    }

    /**
     * Sizes the surface from the screen metrics. In portrait, a 1080x1920 screen gives ratio
     * 0.5625, and a 1920x1080 video gets height 1080*0.5625 = 607 at full width. A portrait
     * 720x1280 video compares 720/1920 = 0.375 with the ratio; the difference of 0.1875 is under
     * 0.3, so it fills 1080x1920.
     */
    public void changeVideoSize() {
        //视频宽
        int videoWidth = mediaPlayer.getVideoWidth();
        //视频高
        int videoHeight = mediaPlayer.getVideoHeight();
        //屏幕宽
        int surfaceWidth = context.getResources().getDisplayMetrics().widthPixels;
        //屏幕高
        int surfaceHeight = context.getResources().getDisplayMetrics().heightPixels;
        float currentRatio = 1.0f;
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            currentRatio = (float) surfaceWidth / (float) surfaceHeight;
        } else {
            currentRatio = (float) surfaceHeight / (float) surfaceWidth;
        }
        int width = surfaceWidth;
        int height = surfaceHeight;

        if (videoWidth > videoHeight) {
            //横版视频
            height = (int) (width * currentRatio);
        } else {
            //竖版视频
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                //竖屏 以屏幕为准
                if (Math.abs((float) videoWidth / height - currentRatio) < 0.3) {
                    //视频比例和屏幕比例接近
                    height = surfaceHeight;
                } else {
                    //比例相差较大 高度不变 宽度按比例调整 注意视频图像缩放时，当宽度超过了屏幕，视频会显示不全
                    height = surfaceHeight;
                    width = (int) (videoWidth / currentRatio);
                }
            } else {
                // Landscape screen with a portrait video: on a 1920x1080 screen the ratio is
                // 0.5625, so the width becomes 1080*0.5625 = 607 at full height.
                width = (int) (height * currentRatio);
            }
        }

        // Reuses the current RelativeLayout params, so rules set earlier, such as CENTER_IN_PARENT
        // from onPrepared, are kept.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        surfaceView.setLayoutParams(layoutParams);
    }
}

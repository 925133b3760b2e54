/*
 * Full-screen player page for a rewarded video. Rather than putting the model and listener in the
 * Intent, openMe parks them in static SparseArrays under a generated id and sends only that id.
 * onCreate looks them up, removes them, and hands them to a RewardVideoViewAbstract built on a
 * plain FrameLayout root. Lifecycle calls are forwarded to that view: resume and pause go to
 * resumeMe and pauseMe, and destroy goes to releaseMe.
 */
package com.ax.ad.cpc.rewardvideo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ax.ad.cpc.model.AxNativeModel;
import com.ax.ad.cpc.sdk.AdSlot;
import com.ax.ad.cpc.util.AXAdUtil;

/**
 * 激励视频播放页面
 */
public class RewardedVideoActivity extends Activity implements MediaPlayer.OnPreparedListener {

    public static void openMe(Context context, AxNativeModel axNativeModel, RewardedVideoAdListener videoAdListener) {

        final Intent intent = new Intent(context, RewardedVideoActivity.class);

        // Needed because the caller may pass a non-Activity context, and Android requires a new
        // task to start an activity from one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Fails fast when the host app does not declare this activity.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            throw new RuntimeException("cannot find RewardedVideoActivity in manifest");
        }
        final int instanceId = AXAdUtil.generateViewId();
        // Entries wait here until onCreate reads them. If the activity never starts, they remain
        // until clear is called with this id.
        ctModels.put(instanceId, axNativeModel);
        ctListeners.put(instanceId, videoAdListener);
        intent.putExtra(ACTIVITY_INSTANCE_KEY, instanceId);
        context.startActivity(intent);
    }


    private final static String ACTIVITY_INSTANCE_KEY = "activity_instance_key";
    /**
     * Static so that the launching side and the new activity instance share them. Both maps are
     * keyed by instance id.
     */
    private static SparseArray<AxNativeModel> ctModels = new SparseArray<AxNativeModel>(2);
    private static SparseArray<RewardedVideoAdListener> ctListeners = new SparseArray<RewardedVideoAdListener>(2);

    private ViewGroup contentView;
    private FrameLayout layerForVideo;
    private RewardVideoViewAbstract rewardVideoViewAbstract;
    private ViewGroup layerForAdFinish;
    private int activityInstanceId;

    private AxNativeModel axNativeModel;
    private Dialog dialog;
    boolean mComplete;

    private RewardedVideoAdListener videoAdListener;

    private boolean isClose = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A missing extra yields -1, which finds no model, so the page closes at once.
        activityInstanceId = getIntent().getIntExtra(ACTIVITY_INSTANCE_KEY, -1);
        axNativeModel = ctModels.get(activityInstanceId);
        if (axNativeModel == null) {
            finish();
            return;
        }
        videoAdListener = ctListeners.get(activityInstanceId);

        // Removed right after the lookup so the static maps stop holding the model and listener.
        // This instance keeps its own references in fields.
        clear(activityInstanceId);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        contentView = generateRootLayout();
        setContentView(contentView);

        // The view gets a fresh AdSlot, not the one used for loading.
        rewardVideoViewAbstract = new RewardVideoViewAbstract(RewardedVideoActivity.this, contentView, new AdSlot(), axNativeModel);
        rewardVideoViewAbstract.addVideoAdListener(videoAdListener);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int activityInstanceId = intent.getIntExtra(ACTIVITY_INSTANCE_KEY, -1);
        // A relaunch into this existing instance only discards the new id's entries. The ad
        // already shown here is not replaced.
        clear(activityInstanceId);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private ViewGroup generateRootLayout() {
        FrameLayout rootLayout = new FrameLayout(this);
        View videoLayout = generateVideoLayout();
        rootLayout.addView(videoLayout);
        return rootLayout;
    }

    private View generateVideoLayout() {
        layerForVideo = new FrameLayout(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layerForVideo.setLayoutParams(params);
        return layerForVideo;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (rewardVideoViewAbstract != null) {
            rewardVideoViewAbstract.resumeMe();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (rewardVideoViewAbstract != null) {
            rewardVideoViewAbstract.pauseMe();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed until mComplete is true, so the back key does not leave the page
        // before then.
        if (mComplete) {
            super.onBackPressed();
        }
    }

    public static void clear(int instanceId) {
        ctModels.remove(instanceId);
        ctListeners.remove(instanceId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Repeats the clear by this instance's id; removing an absent key from a SparseArray does
        // nothing.
        clear(activityInstanceId);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        if (videoAdListener != null) {
            videoAdListener = null;
        }
        if (rewardVideoViewAbstract != null) {
            // Releases the player before the reference is dropped, so the view is not left holding
            // playback resources after the page is gone.
            rewardVideoViewAbstract.releaseMe();
            rewardVideoViewAbstract = null;
        }
    }
}

/*
 * Builds and starts an engine for an ad request. The Activity-based run overloads attach a new
 * full-screen RelativeLayout to the window's decor view and pass it to the layout-based run
 * overloads. Those call init to configure the engine, then call u() followed by s(); the root-id
 * variant calls b(int) with the id before those two. init applies the URL, parameters, optional
 * size and splash view, container, listener, activity, timeout and both boolean flags, and returns
 * the engine to the caller.
 */
package com.ax.ad.cpc.sdk;

import a.a.a.a.b.a_2;
import a.a.a.a.g.c;
import a.a.a.a.l.k;
import a.a.a.a.l.p;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ax.ad.cpc.model.ADSize;

import java.lang.ref.WeakReference;

public class AXLoader {

    /**
     * Only checks the listener here; a null listener throws IllegalArgumentException.
     */
    public static void load(a_2 reqParam, String reqUrl, Activity activity, AXAdLoadListener adLoadListener) {
        if (adLoadListener == null) {
            throw new IllegalArgumentException("the DRAdLoadListener must be not null");
        }
    }
    /**
     * @param reqParam     request AX param
     * @param reqUrl       request AX url
     * @param adSize       request ad size
     * @param parent       parent RelativeLayout
     * @param adListener   AX interact listener
     */
    public static c init(a_2 reqParam, String reqUrl, ADSize adSize, RelativeLayout parent, View splashView,
                          Activity context, IDRAdListener adListener, int reqTimeout, boolean isGDT, boolean isCSJ) {
        // The reference is read back below while the parameter still holds the Activity, so the
        // engine receives the same instance that was passed in.
        WeakReference<Activity> weakReference = new WeakReference<>(context);
        if (adListener == null) {
            throw new IllegalArgumentException("the DRAdListener must be not null");
        }
        c engine = new c();
        engine.a(reqUrl);
        engine.a(reqParam);
        if (adSize != null) {
            // Size is sent as width, the letter x, then height, so a 320 by 50 size becomes
            // "320x50"; a null size skips this call.
            engine.b(adSize.getWidth() + "x" + adSize.getHeight());
        }
        if (splashView != null) {
            engine.a(splashView);
        }
        engine.a(parent);
        engine.a(adListener);
        engine.a(weakReference.get());
        engine.a(reqTimeout);
        engine.c("");
        engine.a(isGDT);
        engine.c(isCSJ);
        return engine;
    }


    /**
     * @param reqParam     request AX param
     * @param reqUrl       request AX url
     * @param adSize       request ad size
     * @param activity           activity instance
     * @param adListener   AX interact listener
     */
    public static c run(a_2 reqParam, String reqUrl, ADSize adSize, Activity activity, View splashView,
                            IDRAdListener adListener, int reqTimeout, boolean isGDT, boolean isCSJ) {
        // Read at once while the parameter still holds the Activity, so a is null only when null
        // was passed, which throws RuntimeException.
        WeakReference<Activity> weakReference = new WeakReference<>(activity);
        Activity a = weakReference.get();
        if (a == null) {
            throw new RuntimeException("Activity is empty");
        }
        // The container is added straight to the decor view, which must be a ViewGroup; otherwise
        // the message goes to p.c and a RuntimeException is thrown.
        View decorView = a.getWindow().getDecorView();
        if (!(decorView instanceof ViewGroup)) {
            p.c("contentView 不是 ViewGroup 类型");
            throw new RuntimeException("contentView 不是 ViewGroup 类型");
        }
        RelativeLayout adLayout = new RelativeLayout(a);
        DisplayMetrics displayMetrics = k.b();
        int screenHeight = displayMetrics.heightPixels;

        // MATCH_PARENT in both directions makes the container cover the whole decor view; it is
        // added before init runs, so it stays attached even if init throws on a null listener.
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        adLayout.setLayoutParams(layoutParams);
        ((ViewGroup) decorView).addView(adLayout);
        return run(reqParam, reqUrl, adSize, adLayout, splashView, a, adListener, reqTimeout, isGDT, isCSJ);
    }


    public static c run(a_2 reqParam, String reqUrl, ADSize adSize, Activity context, View splashView,
                            IDRAdListener adListener, int reqTimeout, boolean isGDT, boolean isCSJ, int root_id) {
        WeakReference<Activity> weakReference = new WeakReference<>(context);
        Activity a = weakReference.get();
        if (a == null) {
            throw new RuntimeException("Activity is empty");
        }
        View decorView = a.getWindow().getDecorView();
        if (!(decorView instanceof ViewGroup)) {
            p.c("contentView 不是 ViewGroup 类型");
            throw new RuntimeException("contentView 不是 ViewGroup 类型");
        }
        RelativeLayout adLayout = new RelativeLayout(a);
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        adLayout.setLayoutParams(layoutParams);
        ((ViewGroup) decorView).addView(adLayout);
        return run(reqParam, reqUrl, adSize, adLayout, splashView, a, adListener, reqTimeout, isGDT, isCSJ, root_id);
    }

    public static c run(a_2 reqParam, String reqUrl, ADSize adSize, RelativeLayout adLayout, View splashView,
                            Activity context, IDRAdListener adListener, int reqTimeout, boolean isGDT, boolean isCSJ) {
        // init runs first so the engine is fully configured before u() and then s() are called, in
        // that order.
        c axLoader = init(reqParam, reqUrl, adSize, adLayout, splashView, context, adListener, reqTimeout, isGDT, isCSJ);
        axLoader.u();
        axLoader.s();
        return axLoader;
    }


    public static c run(a_2 reqParam, String reqUrl, ADSize adSize, RelativeLayout adLayout, View splashView,
                            Activity context, IDRAdListener adListener, int reqTimeout, boolean isGDT, boolean isCSJ, int rootLayout_id) {
        c axLoader = init(reqParam, reqUrl, adSize, adLayout, splashView, context, adListener, reqTimeout, isGDT, isCSJ);
        // The root layout id reaches the engine before u() and s(); otherwise this matches the
        // overload above.
        axLoader.b(rootLayout_id);
        axLoader.u();
        axLoader.s();
        return axLoader;
    }


}

/*
 * White horizontal title bar with close and refresh buttons around a loading spinner, forwarding
 * taps to a TitleViewListener. startRefresh and stopRefresh only show or hide the spinner.
 */
package com.ax.ad.cpc.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ax.ad.cpc.util.Dips;

/**
 * 浏览器页面的标题栏: 关闭, 加载中提示, 刷新
 */
public class TitleView extends LinearLayout {

    public interface TitleViewListener {
        void closeClick();

        void refreshClick();
    }

    private TitleViewListener listener;
    private final ProgressBar loading;

    public TitleView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        TextView close = button(context, "关闭");
        // The listener is read at tap time, so setListener may be called after construction; with
        // no listener set, taps do nothing.
        close.setOnClickListener(v -> {
            if (listener != null) {
                listener.closeClick();
            }
        });
        loading = new ProgressBar(context);
        // GONE rather than INVISIBLE, so the hidden spinner takes no width and the two buttons
        // share the whole row; showing it narrows them by 24 dp.
        loading.setVisibility(GONE);
        TextView refresh = button(context, "刷新");
        refresh.setOnClickListener(v -> {
            if (listener != null) {
                listener.refreshClick();
            }
        });
        // Width 0 with weight 1 on both buttons splits the space left after the fixed 24 dp
        // spinner equally between them.
        addView(close, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        addView(loading, new LayoutParams(Dips.asIntPixels(24), Dips.asIntPixels(24)));
        addView(refresh, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    private static TextView button(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.BLACK);
        return view;
    }

    public void setListener(TitleViewListener listener) {
        this.listener = listener;
    }

    public void startRefresh() {
        loading.setVisibility(VISIBLE);
    }

    public void stopRefresh() {
        loading.setVisibility(GONE);
    }
}

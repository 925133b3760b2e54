/*
 * Fills the click macros in a report URL with values taken from a ClickTouchBean.
 */
package com.ax.ad.cpc.util;

import com.ax.ad.cpc.model.ClickTouchBean;

/**
 * 把上报地址里的点击宏 (cb_*) 替换为触摸的值
 */
public class UrlParseUtils {

    public static String replaceClick(String url, ClickTouchBean bean) {
        // Each macro is replaced at every occurrence. No macro is a substring of another, and the
        // values are numbers, so the order of replacements does not matter. For example,
        // t=cb_time&x=cb_down_x with time 1500 and down x 12 becomes t=1500&x=12.
        return url.replace("cb_time", String.valueOf(bean.getCb_time()))
                .replace("cb_down_x", String.valueOf(bean.getCb_down_x()))
                .replace("cb_down_y", String.valueOf(bean.getCb_down_y()))
                .replace("cb_up_x", String.valueOf(bean.getCb_up_x()))
                .replace("cb_up_y", String.valueOf(bean.getCb_up_y()))
                .replace("cb_adown_x", String.valueOf(bean.getCb_adown_x()))
                .replace("cb_adown_y", String.valueOf(bean.getCb_adown_y()))
                .replace("cb_aup_x", String.valueOf(bean.getCb_aup_x()))
                .replace("cb_aup_y", String.valueOf(bean.getCb_aup_y()));
    }
}

package a.a.a.a.i;

import com.ax.ad.cpc.model.DownloadBean;

import org.json.JSONObject;

/**
 * 下载信息
 */
public class f extends DownloadBean {

    public f(JSONObject jsonObject) {
        url = jsonObject != null ? jsonObject.optString("url", "") : "";
    }
}

/*
 * Activity that sets up Fresco once, fills the banner from a string array resource, and asks the
 * server about an app upgrade for this package. A successful response with data goes to AppUpDate
 * for checking, and null data means there is nothing to do. Request failures and package lookup
 * failures are shown as a short toast.
 */
package com.brabevik.quan;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import com.brabevik.quan.api.InduceApi;
import com.brabevik.quan.induce.AppUpDate;
import com.brabevik.quan.induce.AppUpGradeDto;
import com.brabevik.quan.module.hometab.BannerView;
import com.brabevik.quan.network.HttpDelegate;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;

import java.util.Arrays;

/**
 * 启动页: 首页轮播图和升级检查
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard keeps Fresco from being initialized again when the activity is recreated. The
        // config uses buffer memory chunks and disables native code.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                    .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                    .experiment().setNativeCodeDisabled(true)
                    .build());
        }
        // The layout must be set before findViewById can find the banner.
        setContentView(R.layout.activity_main);
        BannerView banner = findViewById(R.id.banner);
        banner.setData(Arrays.asList(getResources().getStringArray(R.array.banner_urls)));

        InduceApi.appUpgrade(getPackageName(), new HttpDelegate<AppUpGradeDto>() {
            @Override
            public void onSuccess(AppUpGradeDto dto) {
                if (dto.getData() == null) {
                    return;
                }
                try {
                    AppUpDate.Companion.checkAppInfo(MainActivity.this, dto.getData());
                } catch (PackageManager.NameNotFoundException e) {
                    // A package lookup failure is shown the same way as a request failure.
                    onFailure(e.getMessage());
                }
            }

            @Override
            public void onFailure(String msg) {
                Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}

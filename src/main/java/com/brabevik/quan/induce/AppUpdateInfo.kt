/*
 * One update record, all properties mutable and non-null, Serializable so it can be put in Intent
 * extras or Bundles.
 */
package com.brabevik.quan.induce

import java.io.Serializable

class AppUpdateInfo (var id: Int,var info: String,
                     var apkSize: String,
                     var versionCode: Int,
                     var versionName:String,var apkName:String,var downloadUrl:String,var status:Int,var createTime:String,
                     var updateTime:String,var pkg:String):Serializable{}

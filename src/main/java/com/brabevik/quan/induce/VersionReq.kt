/*
 * Request object carrying only the app id, which may be null.
 */
package com.brabevik.quan.induce

class VersionReq(val appId:String?) {
}

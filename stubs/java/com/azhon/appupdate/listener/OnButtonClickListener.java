/*
 * Stand-in for the update library com.azhon.appupdate (not served): the dialog button listener.
 */
package com.azhon.appupdate.listener;

public interface OnButtonClickListener {

    void onButtonClick(int id);
}

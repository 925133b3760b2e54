package com.ax.ad.cpc.rewardvideo;

import java.util.List;

public interface VASTMediaPicker {
	
	/**
	 * Pick the most suitable video from the Media Files ArrayList
	 */
	public VASTMediaFile pickVideo(List<VASTMediaFile> mediaFiles);

}

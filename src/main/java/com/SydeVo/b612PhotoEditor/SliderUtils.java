/*
 * Holds one promotion entry, an image address and a link, filled from the fetched list and handed
 * to the pager adapter.
 */
package com.SydeVo.b612PhotoEditor;

public class SliderUtils {

	
	String sliderImageUrl;
	String sliderLink;
	public String getSliderImageUrl() {
		return sliderImageUrl;
	}
	public void setSliderImageUrl(String sliderImageUrl) {
		this.sliderImageUrl = sliderImageUrl;
	}
	public String getSliderLink() {
		return sliderLink;
	}
	public void setSliderLink(String sliderLink) {
		this.sliderLink = sliderLink;
	}
	
	
	
	
}

/*
 * Callback through which shared code asks for a banner to be shown (true) or hidden (false).
 */
package com.nornetra.mahjong;

public interface IBannerRequestHandler {
	 void showBanner(boolean show);
}

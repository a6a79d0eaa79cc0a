/*
 * Callback through which shared code asks for adverts to be shown (true) or hidden (false).
 */
package com.nornetra.mahjong;

public interface IActivityRequestHandler 
{
	void showAds(boolean show);
}

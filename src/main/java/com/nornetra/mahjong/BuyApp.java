/*
 * Holds a purchase identifier and whether it was bought.
 */
package com.nornetra.mahjong;

public class BuyApp {

	public String sku;
	public boolean purchased;
	public BuyApp(String msku){
		sku = msku;
		purchased = false;
	}

	
}

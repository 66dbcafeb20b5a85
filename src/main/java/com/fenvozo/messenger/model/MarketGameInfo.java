/*
 * Mutable holder of four strings for a game in a market: its id, package name, market name and app
 * id. They are read and written through plain getters and setters with no checks.
 */
package com.fenvozo.messenger.model;

public class MarketGameInfo {

	private String marketGameId;
	private String packageName;
	private String marketName;
	private String appId;
    
    /**
     * Leaves all four fields null until the setters are called.
     */
    public MarketGameInfo()
    {
    	
    }
    
    public MarketGameInfo(String marketGameId, String packageName, String marketName, String appId)
    {
    	this.marketGameId = marketGameId;
    	this.packageName = packageName;
    	this.marketName = marketName;
    	this.appId = appId;
    }
    
	public String getAppId() {
		return appId;
	}

	public String getMarketGameId() {
		return marketGameId;
	}

	public String getMarketName() {
		return marketName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setAppId(String app_id) {
		this.appId = app_id;
	}

	public void setMarketGameId(String market_game_id) {
		this.marketGameId = market_game_id;
	}

	public void setMarketName(String market_name) {
		this.marketName = market_name;
	}

	public void setPackageName(String package_name) {
		this.packageName = package_name;
	}

}

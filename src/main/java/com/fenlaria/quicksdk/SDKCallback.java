package com.fenlaria.quicksdk;

/**
 * Results that SDKManager hands back to the game.
 */
public interface SDKCallback {
	/**
	 * Only login and account change carry response data; the other results carry none.
	 */
	void onLoginCallback(String _responseData);

	void onLogoutCallback();

	void onChangeAccountCallback(String _responseData);

	void onExitGameCallback();

	void onPayCallback();
}

/*
 * Tests the game's pay path against a local billing service bound to the store's bind intent.
 * doRealPay checks the role JSON and billing availability and then opens the store's buy screen.
 * The buy result is handed back through SDKBridge.onActivityResult with request code 100001. A
 * paid purchase is then notified to the SDK server, consumed and reported to Lua; a failed one
 * shows a toast or a dialog, and a cancelled one is still notified. Before each test the pay
 * manager singleton and the store's purchase mode are reset. The store is bound before launch so
 * billing setup can read the inventory. Orders stored under make_order are sent again at launch.
 */
package com.jc.overseasdk;

import static com.fenlaria.airfight.GameHarness.idle;
import static com.fenlaria.airfight.GameHarness.idleUntil;
import static com.fenlaria.airfight.GameHarness.launch;
import static com.fenlaria.airfight.GameHarness.lua;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.widget.TextView;

import com.android.vending.billing.StoreBillingService;
import com.fenlaria.airfight.Airfight;
import com.fenlaria.airfight.GameHarness;
import com.fenlaria.airfight.GameRunner;
import com.fenlaria.quicksdk.SDKBridge;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.jc.overseasdk.server.SdkServer;
import com.jc.overseasdk.util.PrefsUtil;
import com.jc.overseasdk.util.ResourceUtil;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Pay (job 10): SDKBridge.doRealPay -> store buy screen -> pay/notify -> consume -> Lua onSDKPayDone. */
@RunWith(GameRunner.class)
public class PayJobsTest {
	/**
	 * sRechid gem_99 is the sku being bought. roleId r42 and serverId s7 come back in the server
	 * notify as role_id and server_id.
	 */
	private static final String PAY = "{\"serverId\":\"s7\",\"roleId\":\"r42\",\"roleName\":\"Ace\",\"serverName\":\"Sky\","
			+ "\"roleLevel\":\"12\",\"vipLevel\":\"3\",\"balance\":\"100\",\"unionName\":\"\",\"sRechid\":\"gem_99\",\"chargeCount\":2}";
	private final Application app = RuntimeEnvironment.getApplication();
	private StoreBillingService store;

	@Before
	public void freshBilling() {
		// With the static instance cleared, getInstance builds a new manager, so no billing helper
		// or inventory carries over from an earlier test.
		ReflectionHelpers.setStaticField(GooglePayManager.class, "instance", null);
		// Purchases start uncompleted, so by default the buy screen answers as cancelled. Tests
		// that pay switch completion on.
		StoreBillingService.setCompletePurchases(false);
		// Reading the last result throws away any purchase result an earlier test left behind.
		StoreBillingService.lastPurchaseResult();
		GoogleApiAvailability.setAvailability(ConnectionResult.SUCCESS);
	}

	@AfterClass
	public static void stop() {
		GameHarness.stopServer();
	}

	/** Binds the store stand-in, launches the game and waits until billing setup has read the inventory. */
	private Airfight launchWithStore() {
		store = new StoreBillingService(app);
		// Registered before launch, because billing setup binds to the store during launch.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(StoreBillingService.bindIntent(), StoreBillingService.COMPONENT, store);
		Airfight game = launch();
		// inventory becomes non-null only after setup has queried purchases. A pay made before
		// that point would race the setup.
		idleUntil(() -> GooglePayManager.getInstance().inventory != null);
		return game;
	}

	/** Pays as the game does; the store's buy screen is then open. */
	private static void pay(String json, String order) {
		SDKBridge.setHttpAddress("http://game.example");
		// Type 1 and price 0.99 are passed as the game passes them. The order string is sent as
		// the callback info in the notify.
		SDKBridge.doRealPay(1, 0.99f, json, order);
	}

	/** Hands the store's answer to the game as Android delivers the buy screen's result. */
	private static void answerBuyScreen(Airfight game) {
		Instrumentation.ActivityResult r = StoreBillingService.lastPurchaseResult();
		// The store's recorded buy-screen result is passed in with request code 100001, the same
		// way Android would deliver it.
		SDKBridge.onActivityResult(game, 100001, r.getResultCode(), r.getResultData());
	}

	/** The user has paid for this sku in the store earlier, and it is not consumed yet. */
	private void alreadyOwned(String sku) {
		// Starts a buy of the sku under another order and then completes it, so the store holds
		// the sku as owned and not consumed. Completion is left switched on afterwards.
		store.getBuyIntent(3, app.getPackageName(), sku, "inapp", "old-order");
		StoreBillingService.setCompletePurchases(true);
		StoreBillingService.lastPurchaseResult();
	}

	private List<String> owned() {
		// API version 3, type inapp and no continuation token. The list holds one entry per item
		// that is still owned.
		return store.getPurchases(3, app.getPackageName(), "inapp", null).getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
	}

	private static String dialogText(Airfight game) {
		// Text of the content view in the latest dialog, compared against the expected error
		// string resource.
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getResId(game, "id", "kkk_dialog_content"))).getText().toString();
	}

	@Test
	public void paidPurchaseIsNotifiedConsumedAndReachesLuaAndCanBeBoughtAgain() throws Exception {
		SdkServer server = GameHarness.server();
		Airfight game = launchWithStore();
		SDKBridge.doLogin();
		StoreBillingService.setCompletePurchases(true);
		pay(PAY, "game-order-1");
		answerBuyScreen(game);
		// A single wait on three conditions: the notify was sent, Lua was told, and the purchase
		// was consumed so the store lists nothing owned.
		idleUntil(() -> server.payNotifies.size() == 1 && !lua("onSDKPayDone").isEmpty() && owned().isEmpty());
		JSONObject notify = server.payNotifies.get(0);
		assertEquals("r42", notify.getString("role_id"));
		assertEquals("s7", notify.getString("server_id"));
		// order_id holds the store's order id. The game order travels as sdk_callback_info.
		assertTrue(notify.getString("order_id").startsWith("GPA."));
		assertEquals("game-order-1", notify.getString("sdk_callback_info"));
		assertEquals("", notify.getString("sdk_callback_error"));
		// The server's answer (OrderSendCallback) drops the stored order so history never re-sends it.
		idleUntil(() -> ShadowLog.getLogsForTag("JCSdk").stream().anyMatch(l -> l.msg.startsWith("pay result:")));
		// An empty JSON array means the order was stored and then removed. In the cancelled case
		// make_order stays an empty string, because nothing was stored.
		assertEquals("[]", PrefsUtil.getString(game, "make_order"));

		// Buying the same sku again works only because the first purchase was consumed. The
		// response 7 test shows what happens when it is not.
		pay(PAY, "game-order-1b");
		answerBuyScreen(game);
		idleUntil(() -> server.payNotifies.size() == 2 && lua("onSDKPayDone").size() == 2 && owned().isEmpty());
	}

	@Test
	public void buyingASkuStillOwnedFailsAsTheStoreSays() {
		Airfight game = launchWithStore();
		alreadyOwned("gem_99");
		pay(PAY, "game-order-7");
		idle();
		// No intent sender request means the buy screen was never launched.
		assertNull(shadowOf(game).getLastIntentSenderRequest());
		// Response 7 is the billing code for an item already owned, and it is shown as a toast.
		assertEquals("Unable to buy item (response 7).", ShadowToast.getTextOfLatestToast());
		assertTrue(lua("onSDKPayDone").isEmpty());
	}

	@Test
	public void cancelledPurchaseIsReportedAsFailureAndStillNotified() throws Exception {
		SdkServer server = GameHarness.server();
		Airfight game = launchWithStore();
		pay(PAY, "game-order-2");
		answerBuyScreen(game);
		// Purchases are not completed in this test, so the buy screen answers as cancelled.
		idleUntil(() -> server.payNotifies.size() == 1);
		assertEquals("User cancelled the purchase.", ShadowToast.getTextOfLatestToast());
		assertTrue(lua("onSDKPayDone").isEmpty());
		JSONObject notify = server.payNotifies.get(0);
		// With no store order, the game order is sent as order_id and the cancel text goes in
		// sdk_callback_error.
		assertEquals("game-order-2", notify.getString("order_id"));
		assertEquals("", notify.getString("sdk_callback_info"));
		assertEquals("User cancelled the purchase.", notify.getString("sdk_callback_error"));
		// Nothing is stored to be sent again after a cancel.
		assertEquals("", PrefsUtil.getString(game, "make_order"));
	}

	@Test
	public void payWithoutBillingServiceShowsInitErrorAndBuysNothing() {
		// No billing service is bound, so setup cannot connect and pay shows the init error
		// dialog.
		Airfight game = launch();
		idle();
		SDKBridge.setHttpAddress("http://game.example");
		SDKBridge.doRealPay(1, 0.99f, PAY, "game-order-3");
		idle();
		assertEquals(game.getString(ResourceUtil.getResId(game, "string", "kkk_charge_service_init_error")), dialogText(game));
		assertNull(shadowOf(game).getLastIntentSenderRequest());
	}

	@Test
	public void payGuardsBeforeTheBuyScreen() throws Exception {
		Airfight game = launchWithStore();
		// First guard: role JSON without roleName is refused before any buy screen opens.
		SDKBridge.doRealPay(1, 0.99f, PAY.replace("\"roleName\":\"Ace\",", ""), "game-order-4");
		idle();
		assertNull(shadowOf(game).getLastIntentSenderRequest());

		// An availability result other than SUCCESS, here 1, makes pay show the availability
		// error. The next lines restore SUCCESS so the last pay passes this check.
		GoogleApiAvailability.setAvailability(1);
		SDKBridge.doRealPay(1, 0.99f, PAY, "game-order-5");
		idle();
		assertEquals(game.getString(ResourceUtil.getResId(game, "string", "kkk_charge_service_available_error")), dialogText(game));
		assertNull(shadowOf(game).getLastIntentSenderRequest());
		GoogleApiAvailability.setAvailability(ConnectionResult.SUCCESS);

		// With sRechid empty, the buy screen below gets sku gas, so an empty product falls back to
		// that sku.
		pay(PAY.replace("gem_99", ""), "game-order-6");
		// Sending the recorded intent sender request starts the store's buy activity, which
		// carries the sku extra.
		shadowOf(game).getLastIntentSenderRequest().send();
		Intent buyScreen = shadowOf(game).getNextStartedActivity();
		assertEquals("gas", buyScreen.getStringExtra("sku"));
	}

	@Test
	public void inventoryQueryConsumesOwnedPurchasesOfListedProducts() {
		store = new StoreBillingService(app);
		// Owned before launch, so the inventory that setup reads already contains it.
		alreadyOwned("gem_99");
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(StoreBillingService.bindIntent(), StoreBillingService.COMPONENT, store);
		Airfight game = launch();
		GooglePayManager pm = GooglePayManager.getInstance();
		idleUntil(() -> pm.inventory != null);
		// The game never sets JCSdkInitInfo.listProductIds, so setup's query keeps the purchase.
		assertNotNull(pm.inventory.getPurchase("gem_99"));
		assertEquals(Collections.singletonList("gem_99"), owned());

		// Once the product is listed, a purchases-updated broadcast makes the next query consume
		// it, and the owned list empties.
		pm.initInfo.listProductIds = Collections.singletonList("gem_99");
		game.sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED"));
		idleUntil(() -> owned().isEmpty());
	}

	@Test
	public void storedOrdersAreResentAtLaunchAndCleared() {
		SdkServer server = GameHarness.server();
		// Two stored orders with different notify URLs. Both should reach the local server as
		// pay/notify requests.
		PrefsUtil.putString(app, "make_order", "[{\"order_id\":\"o1\",\"url\":\"https://api-tw.primary-host.example/?ct=pay&ac=notify\"},"
				+ "{\"order_id\":\"o2\",\"url\":\"https://apisdk.primary-host.example/?ct=pay&ac=notify\"}]");
		Airfight game = launchWithStore();
		// Checked before any idling: launch has already emptied the stored list, while the two
		// sends finish later.
		assertEquals("", PrefsUtil.getString(game, "make_order"));
		idleUntil(() -> notifies(server) == 2);
	}

	private static int notifies(SdkServer server) {
		// Counts only requests whose ct is pay and whose ac is notify.
		int n = 0;
		for (SdkServer.Request r : server.requests) {
			n += "pay".equals(r.ct) && "notify".equals(r.ac) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void onDestroyAndClearWhenLeftUnbindBilling() {
		Airfight game = launchWithStore();
		SDKBridge.onDestroy(game);
		// onDestroy unbinds billing and drops the helper. The second launch binds again, and
		// clearWhenLeft then brings the unbound count to 2.
		assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
		assertNull(GooglePayManager.getInstance().billingHelper);

		launchWithStore();
		SDKBridge.clearWhenLeft();
		assertEquals(2, shadowOf(app).getUnboundServiceConnections().size());
		assertNull(GooglePayManager.getInstance().billingHelper);
	}
}

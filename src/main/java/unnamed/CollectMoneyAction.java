package unnamed;

/**
 * "Lượm tiền", in the own pond and in a visited one: asks the server to collect the coins of the
 * pond on show. The reply calls FishPondScreen.earnGold(amount).
 */
final class CollectMoneyAction implements Action {
	CollectMoneyAction(final FishPondScreen screen) {
	}

	public final void run() {
		// ownerId is the pond on show, whether own or visited.
		ItemManager.getInstance().collectMoney(FishPondScreen.ownerId);
	}
}

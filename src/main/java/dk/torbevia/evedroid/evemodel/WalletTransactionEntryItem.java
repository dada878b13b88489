/*
 * Presents one wallet transaction as an Item: the traded item's type id and name give its id and
 * name, the image is that type's picture, and getEntry exposes the wrapped transaction.
 */
package dk.torbevia.evedroid.evemodel;

import com.beimin.eveapi.shared.wallet.transactions.ApiWalletTransaction;

public class WalletTransactionEntryItem implements Item {

	private ApiWalletTransaction transaction;
	
	public WalletTransactionEntryItem(ApiWalletTransaction entry) {
		this.transaction = entry;
	}

	@Override
	public int getId() {
		return transaction.getTypeID();
	}

	@Override
	public String getName() {
		return transaction.getTypeName();
	}

	@Override
	public ItemType getType() {
		return ItemType.WalletTransactionEntry;
	}

	@Override
	public String getImageUrl() {
		return Urls.getTypeImageUrl(transaction.getTypeID());
	}

	@Override
	public boolean hasTypes() {
		return false;
	}

	@Override
	public int getIconId() {
		return 0;
	}

	public ApiWalletTransaction getEntry() {
		return transaction;
	}

}

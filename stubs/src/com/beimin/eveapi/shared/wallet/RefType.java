// Stand-in for the old-layout eveapi type of this name: the kind of a wallet journal entry.
// Ids and names come from eveapi 5.2.0's model.shared.RefType; one instance per kind, so
// kinds compare with ==.
package com.beimin.eveapi.shared.wallet;

import java.util.EnumMap;
import java.util.Map;

public final class RefType {
	private static final Map<com.beimin.eveapi.model.shared.RefType, RefType> ALL = new EnumMap<com.beimin.eveapi.model.shared.RefType, RefType>(com.beimin.eveapi.model.shared.RefType.class);

	public static final RefType PLAYER_DONATION = of(com.beimin.eveapi.model.shared.RefType.PLAYER_DONATION);
	public static final RefType MARKET_TRANSACTION = of(com.beimin.eveapi.model.shared.RefType.MARKET_TRANSACTION);

	private final com.beimin.eveapi.model.shared.RefType type;

	private RefType(com.beimin.eveapi.model.shared.RefType type) {
		this.type = type;
	}

	public String getName() {
		return type.getName();
	}

	/** The kind with the given refTypeID, or null for an id eveapi 5.2.0 does not know. */
	public static RefType forID(int id) {
		com.beimin.eveapi.model.shared.RefType type = com.beimin.eveapi.model.shared.RefType.forID(id);
		return type == null ? null : of(type);
	}

	private static synchronized RefType of(com.beimin.eveapi.model.shared.RefType type) {
		RefType refType = ALL.get(type);
		if (refType == null) {
			refType = new RefType(type);
			ALL.put(type, refType);
		}
		return refType;
	}
}

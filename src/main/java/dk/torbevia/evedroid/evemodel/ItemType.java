/*
 * Kinds an Item reports through getType; MarketGroup always returns the MarketGroup constant.
 */
package dk.torbevia.evedroid.evemodel;

public enum ItemType {
	None,
	MarketGroup,
	Type,
	Header,
	TypeAttributes,
	Skill,
	Text,
	Fitting,
	Group,
	Module,
	Implant,
	Booster,
	Drone,
	Charge,
	SkillQueueItem,
    NameValue,
    WalletJournalEntry,
    WalletTransactionEntry,
	MarketOrder
}

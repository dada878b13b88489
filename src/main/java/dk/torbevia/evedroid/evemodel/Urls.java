/*
 * Builds image addresses by placing the given id into a fixed path, with a size suffix and
 * extension for each image kind. Ids are not checked, so any long yields a URL.
 */
package dk.torbevia.evedroid.evemodel;

public class Urls {
	
	public static String getTypeImageUrl(long typeId) {
		return "http://image.eveonline.com/Type/" + typeId + "_64.png";
	}
	public static String getIconImageUrl(long icon) {
		return "http://wiki.eveonline.com/wikiEN/images_icons/iconID_" + icon + "_grey.jpg";
	}
	public static String getCharacterImageUrl(long charid) { 
		return "http://image.eveonline.com/Character/" + charid + "_256.jpg"; 
	}
	public static String getCorpImageUrlSmall(long corpid) { 
		return "http://image.eveonline.com/Corporation/" + corpid + "_64.png"; 
	}

}

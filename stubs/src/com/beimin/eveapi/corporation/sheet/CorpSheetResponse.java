// Stand-in for the old-layout eveapi class of this name: the answer of
// /corp/CorporationSheet, as eveapi 5.2.0's response.corporation.CorpSheetResponse.
package com.beimin.eveapi.corporation.sheet;

public class CorpSheetResponse extends com.beimin.eveapi.response.corporation.CorpSheetResponse {
}

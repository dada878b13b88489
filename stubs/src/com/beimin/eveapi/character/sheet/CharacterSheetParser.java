// Stand-in for the old-layout eveapi class of this name: asks eveapi 5.2.0 for
// /char/CharacterSheet and hands back the old-layout response. Its handler also reads what
// 5.2.0 leaves out: the rows of the "implants" rowset, and race, bloodline and ancestry as text.
package com.beimin.eveapi.character.sheet;

import com.beimin.eveapi.core.ApiAuthorization;
import com.beimin.eveapi.core.Copy;
import com.beimin.eveapi.core.SettingConnector;
import com.beimin.eveapi.exception.ApiException;
import com.beimin.eveapi.handler.AbstractContentHandler;
import com.beimin.eveapi.handler.pilot.CharacterSheetHandler;
import com.beimin.eveapi.model.pilot.Skill;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CharacterSheetParser {
	public static CharacterSheetParser getInstance() {
		SettingConnector.install();
		return new CharacterSheetParser();
	}

	public CharacterSheetResponse getResponse(ApiAuthorization auth) throws ApiException {
		SheetParser parser = new SheetParser();
		com.beimin.eveapi.response.pilot.CharacterSheetResponse from = parser.getResponse(auth);
		CharacterSheetResponse response = Copy.header(from, new CharacterSheetResponse());
		response.setCharacterID(from.getCharacterID());
		response.setName(from.getName());
		response.setDateOfBirth(from.getDateOfBirth());
		response.setGender(from.getGender());
		response.setCorporationName(from.getCorporationName());
		response.setCorporationID(from.getCorporationID());
		response.setAllianceName(from.getAllianceName());
		response.setAllianceID(from.getAllianceID());
		response.setCloneName(from.getCloneName());
		response.setCloneSkillPoints(from.getCloneSkillPoints());
		response.setBalance(from.getBalance());
		response.setIntelligence(from.getIntelligence());
		response.setMemory(from.getMemory());
		response.setCharisma(from.getCharisma());
		response.setPerception(from.getPerception());
		response.setWillpower(from.getWillpower());
		for (Skill s : from.getSkills()) {
			response.addSkill(Copy.fields(s, new ApiSkill()));
		}
		Handler handler = parser.handler;
		response.setRace(handler.texts.get("race"));
		response.setBloodLine(handler.texts.get("bloodLine"));
		response.setAncestry(handler.texts.get("ancestry"));
		for (ApiImplant implant : handler.implants) {
			response.addImplant(implant);
		}
		return response;
	}

	private static class SheetParser extends com.beimin.eveapi.parser.pilot.CharacterSheetParser {
		Handler handler;

		@Override
		protected AbstractContentHandler getContentHandler() {
			handler = new Handler();
			return handler;
		}
	}

	private static class Handler extends CharacterSheetHandler {
		final Map<String, String> texts = new HashMap<String, String>();
		final List<ApiImplant> implants = new ArrayList<ApiImplant>();
		private String rowset;

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
			if (qName.equals("rowset")) {
				rowset = getString(attrs, "name");
			} else if (qName.equals("row") && "implants".equals(rowset)) {
				ApiImplant implant = new ApiImplant();
				implant.setTypeID(getInt(attrs, "typeID"));
				implant.setTypeName(getString(attrs, "typeName"));
				implants.add(implant);
			}
			super.startElement(uri, localName, qName, attrs);
		}

		@Override
		public void endElement(String uri, String localName, String qName) throws SAXException {
			if (qName.equals("race") || qName.equals("bloodLine") || qName.equals("ancestry")) {
				texts.put(qName, getString());
				accumulator.setLength(0);
			} else {
				super.endElement(uri, localName, qName);
			}
		}
	}
}

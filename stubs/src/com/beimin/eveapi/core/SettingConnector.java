// Stand-in part of the old-layout eveapi classes: the eveapi 5.2.0 connector, with the base URL
// taken from the system property "eveapi.url" (default: the game's API host) each time a
// request is made, and an XML reader set up without the secure-processing feature, which
// Android's parser does not accept.
package com.beimin.eveapi.core;

import com.beimin.eveapi.EveApi;
import com.beimin.eveapi.connectors.ApiConnector;
import com.beimin.eveapi.exception.ApiException;
import com.beimin.eveapi.handler.AbstractContentHandler;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

public class SettingConnector extends ApiConnector {
	public static final String URL_PROPERTY = "eveapi.url";

	private static boolean installed;

	public SettingConnector() {
		super(System.getProperty(URL_PROPERTY, EVE_API_URL));
	}

	/** Makes eveapi 5.2.0 send its requests through this connector. */
	public static synchronized void install() {
		if (!installed) {
			EveApi.setConnector(new SettingConnector());
			installed = true;
		}
	}

	@Override
	public ApiConnector getNewInstance() {
		return new SettingConnector();
	}

	@Override
	protected <E> E getApiResponse(AbstractContentHandler contentHandler, InputStream inputStream, Class<E> clazz) throws ApiException {
		try {
			XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
			reader.setContentHandler(contentHandler);
			reader.parse(new InputSource(inputStream));
			return clazz.cast(contentHandler.getResponse());
		} catch (Exception e) {
			throw new ApiException(e);
		}
	}
}

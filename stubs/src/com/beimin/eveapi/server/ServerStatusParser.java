// Stand-in for the old-layout eveapi class of this name: asks eveapi 5.2.0 for
// /server/ServerStatus and hands back the old-layout response.
package com.beimin.eveapi.server;

import com.beimin.eveapi.core.Copy;
import com.beimin.eveapi.core.SettingConnector;
import com.beimin.eveapi.exception.ApiException;

public class ServerStatusParser {
	public static ServerStatusParser getInstance() {
		SettingConnector.install();
		return new ServerStatusParser();
	}

	public ServerStatusResponse getServerStatus() throws ApiException {
		return Copy.fields(new com.beimin.eveapi.parser.ServerStatusParser().getServerStatus(), new ServerStatusResponse());
	}
}

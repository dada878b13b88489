// Stand-in for the old-layout eveapi class of this name: the answer of /server/ServerStatus,
// as eveapi 5.2.0's response.ServerStatusResponse.
package com.beimin.eveapi.server;

public class ServerStatusResponse extends com.beimin.eveapi.response.ServerStatusResponse {
}

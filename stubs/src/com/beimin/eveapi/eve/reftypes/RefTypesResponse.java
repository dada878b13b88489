// Stand-in for the old-layout eveapi class of this name: the answer of /eve/RefTypes.
package com.beimin.eveapi.eve.reftypes;

import com.beimin.eveapi.response.ApiListResponse;

public class RefTypesResponse extends ApiListResponse<ApiRefType> {
}

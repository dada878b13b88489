// Stand-in for the old-layout eveapi class of this name: one row of /eve/RefTypes (refTypeID,
// refTypeName), as eveapi 5.2.0's model.eve.RefType.
package com.beimin.eveapi.eve.reftypes;

import com.beimin.eveapi.model.eve.RefType;

public class ApiRefType extends RefType {
}

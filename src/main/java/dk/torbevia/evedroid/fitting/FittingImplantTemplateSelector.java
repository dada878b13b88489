/*
 * Callback that passes a chosen implant template id to its receiver.
 */
package dk.torbevia.evedroid.fitting;

public interface FittingImplantTemplateSelector {
	public void templateSelected(int templateid);
}

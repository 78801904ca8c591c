package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.model;

/**
 * Actions of the table tree, one button each.
 */
public enum TreeAction {
	Upload, Remove, Xmatch, Edit, Share
}

package esac.archive.absi.modules.cl.vo.gwt.tree.client.tree2;

/**
 * Icon shown before a table item. A null type shows no icon.
 */
public enum WidgetIconType {
	Normal, RaDec, Xmatch, NormalShared, RaDecShared, XmatchShared
}

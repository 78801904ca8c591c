package esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.pagination;

/**
 * The page asked for next: the following one, the previous one or the current one again.
 */
public enum PageMovement {
	Next,
	Prev,
	Current
}

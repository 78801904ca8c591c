package esac.archive.absi.modules.cl.vo.gwt.tap.client.utils.parser.metadata;

/**
 * Describes the external links of tables or result rows, handed to the TAP GUI by its host. The
 * GUI reads nothing of it yet.
 */
public class TapExternalLinkInfo {
}

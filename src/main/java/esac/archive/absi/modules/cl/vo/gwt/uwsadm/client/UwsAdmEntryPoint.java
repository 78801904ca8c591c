/*
 * Builds the administration page. Each panel is paired with its presenter, both are given the same
 * TAP context, and the panels become tabs of a tab panel that fills the window.
 */
package esac.archive.absi.modules.cl.vo.gwt.uwsadm.client;

import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.dom.client.Style.Unit;
import com.google.gwt.user.client.ui.RootLayoutPanel;
import com.google.gwt.user.client.ui.TabLayoutPanel;

import esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.presenter.stats.AdminStatsPresenter;
import esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.presenter.syswarn.AdminSysWarnPresenter;
import esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.presenter.tap.AdminTapSchemaPresenter;
import esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.view.stats.AdminStatsPanel;
import esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.view.syswarn.AdminSysWarnPanel;
import esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.view.tap.AdminTapSchemaPanel;

/**
 * Starts the administration page: the statistics, system warnings and TAP schema panels, one tab
 * each, against the TAP service of this page's server.
 */
public class UwsAdmEntryPoint implements EntryPoint {

	/**
	 * This is a path from the server root, so requests go to the host that served the page. The
	 * URL builder methods append to it: buildAdminStatsRequest gives "/tap/admin/stats".
	 */
	private static final String TAP_CONTEXT = "/tap";

	@Override
	public void onModuleLoad() {
		AdminStatsPanel statsPanel = new AdminStatsPanel("");
		AdminSysWarnPanel sysWarnPanel = new AdminSysWarnPanel("");
		AdminTapSchemaPanel tapSchemaPanel = new AdminTapSchemaPanel("");
		// The presenters are not kept in any field; each is made once, with the context and its
		// panel.
		new AdminStatsPresenter(TAP_CONTEXT, statsPanel);
		new AdminSysWarnPresenter(TAP_CONTEXT, sysWarnPanel);
		new AdminTapSchemaPresenter(TAP_CONTEXT, tapSchemaPanel);
		TabLayoutPanel tabs = new TabLayoutPanel(2, Unit.EM);
		tabs.add(statsPanel, "Statistics");
		tabs.add(sysWarnPanel, "System warnings");
		tabs.add(tapSchemaPanel, "TAP schema");
		// RootLayoutPanel gives the tab panel the window's size, which layout panels need to lay
		// out their tabs; the tab bar above them is 2 em high.
		RootLayoutPanel.get().add(tabs);
	}
}

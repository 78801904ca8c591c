/*
 * Opens the page anonymously and checks the three tab labels, the table list of the basic form,
 * and the editor, tree and job list of the ADQL tab. It ends with an empty browser console.
 */
package esac.archive.absi.modules.cl.vo.gwt.tapgui.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.Select;

import java.util.ArrayList;
import java.util.List;

/**
 * J1: the TAP GUI opens with its three tabs, loads the table metadata and lists the tables with
 * positions in the basic form's table selector.
 */
class StartIT extends BrowserTest {

	@Test
	void opensWithTabsTablesEditorTreeAndJobList() {
		// A null user opens the page anonymously.
		open("tapgui.html", null);
		assertEquals("Basic", waitForId("TapGui-CataloguePanel-TabLayoutPanel-searchFormPanel").getText());
		assertEquals("Advanced (ADQL)", waitForId("TapGui-CataloguePanel-TabLayoutPanel-adqlSearchPanel").getText());
		assertEquals("Results", waitForId("TapGui-CataloguePanel-TabLayoutPanel-searchResultsPanel").getText());

		waitFor(By.cssSelector("#TableSelectionPanel-ListBox-tableList option"));
		List<String> tables = new ArrayList<String>();
		for (WebElement option : new Select(driver.findElement(By.id("TableSelectionPanel-ListBox-tableList"))).getOptions()) {
			tables.add(option.getText());
		}
		// Only the tables with positions are listed, so cat.bands, which other tests query, is not
		// in the list.
		assertEquals(List.of("cat.radio", "cat.sources"), tables);

		driver.findElement(By.id("TapGui-CataloguePanel-TabLayoutPanel-adqlSearchPanel")).click();
		waitFor(By.cssSelector(".CodeMirror"));
		waitForId("TapGui-CataloguePanel-AdqlSearchPanel-TableTreePanel-tableTreePanel");
		waitForId("TapGui-CataloguePanel-AdqlSearchPanel-JobsPaginatedPanel-jobsPanel");
		assertEquals(List.of(), consoleErrors());
	}
}

/*
 * Drives the ADQL tab of the page in a browser through Selenium. Each test starts with the tab
 * opened for one test user and the CodeMirror editor present. Tests type into the editor through
 * its textarea and read its content through the CodeMirror instance. Submitted jobs are found in
 * the job list by a name made unique with System.nanoTime(), so rows of earlier jobs are not
 * mistaken for them.
 */
package esac.archive.absi.modules.cl.vo.gwt.tapgui.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.Keys;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.interactions.Actions;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.WebDriverWait;

import stubs.tap.UserTables;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * J9-J12, the ADQL tab: a query submitted as an async job that shows in the job list and ends
 * COMPLETED or ERROR; autocompletion and Ctrl+Enter in the editor; the query examples; the table
 * tree.
 */
class AdqlIT extends BrowserTest {

	private static final String BASE = "TapGui-CataloguePanel-AdqlSearchPanel-";
	private static final String QUERY = BASE + "QueryPanel-";
	private static final String USER = "i6user";

	@BeforeEach
	void openAdqlTab() {
		open("tapgui.html", USER);
		waitForId("TapGui-CataloguePanel-TabLayoutPanel-adqlSearchPanel").click();
		// Waiting for the editor ensures the tab has been built before a test types into it.
		waitFor(By.cssSelector(".CodeMirror"));
		consoleErrors();
	}

	@Test
	void submittedQueriesRunAsJobsAndResetClearsTheForm() {
		String name = "i6-good-" + System.nanoTime();
		driver.findElement(By.id(QUERY + "TextBox-jobName")).sendKeys(name);
		clickEditor();
		type("SELECT TOP 5 * FROM cat.sources");
		driver.findElement(By.id(QUERY + "Button-submit")).click();
		waitForStatus(name, "Completed");

		String bad = "i6-bad-" + System.nanoTime();
		driver.findElement(By.id(QUERY + "Button-resetForm")).click();
		assertEquals("", editorText());
		assertEquals("", driver.findElement(By.id(QUERY + "TextBox-jobName")).getAttribute("value"));
		driver.findElement(By.id(QUERY + "TextBox-jobName")).sendKeys(bad);
		clickEditor();
		type("SELECT nothing FROM cat.nowhere");
		driver.findElement(By.id(QUERY + "Button-submit")).click();
		// A query on an unknown table is accepted as a job and ends with the failed status.
		waitForStatus(bad, "Failed");
		assertEquals(List.of(), consoleErrors());
	}

	@Test
	void aQueryTheServerRefusesShowsItsMessage() {
		// The editor is empty here, so the server refuses the request and its message reaches the
		// error dialog.
		driver.findElement(By.id(QUERY + "Button-submit")).click();
		waitForText(By.id("Error-DefaultMessageDialogHandler-HTML-message"), "QUERY is missing");
	}

	@Test
	void completionOffersTablesAndColumnsLoadedOnDemandAndCtrlEnterSubmits() {
		// The editor, built while its tab was hidden, is drawn when the tab opens.
		assertEquals("1", waitFor(By.cssSelector(".CodeMirror-gutter-wrapper .CodeMirror-linenumber")).getText());
		String name = "i6-keys-" + System.nanoTime();
		driver.findElement(By.id(QUERY + "TextBox-jobName")).sendKeys(name);
		clickEditor();
		type("SELECT TOP 3 * FROM cat.");
		// Completing after the schema name and a dot offers that schema's tables.
		assertEquals(List.of("cat.bands", "cat.radio", "cat.sources"), complete());
		// The open list follows the typing.
		type("s");
		new WebDriverWait(driver, Duration.ofSeconds(20)).until(ExpectedConditions.textToBe(By.cssSelector(".CodeMirror-hints"), "cat.sources"));
		// Enter takes the one remaining hint. The columns of cat.sources then have to be fetched
		// for the next completion.
		type(Keys.ENTER + " WHERE cat.sources.ma");
		assertEquals(List.of("cat.sources.mag_g"), complete());
		type(Keys.ENTER + " > 0");
		assertEquals("SELECT TOP 3 * FROM cat.sources WHERE cat.sources.mag_g > 0", editorText());
		// Ctrl+Enter submits the editor's query without the submit button.
		type(Keys.chord(Keys.CONTROL, Keys.ENTER));
		waitForStatus(name, "Completed");
	}

	@Test
	void choosingAnExamplePutsItsQueryInTheEditor() {
		driver.findElement(By.id(QUERY + "Anchor-queryExamplesAnchor")).click();
		WebElement example = waitFor(By.xpath("//a[.='The ten brightest sources']"));
		example.click();
		assertEquals("SELECT TOP 10 source_id, name, mag_g FROM cat.sources ORDER BY mag_g", editorText());
		// The list of examples closes once one is chosen.
		assertTrue(driver.findElements(By.xpath("//a[.='The ten brightest sources']")).isEmpty());
	}

	@Test
	void treeShowsSchemasTablesWithIconsColumnsWithDescriptionsAndTheUsersSchema() throws Exception {
		// A user table with flag bits 2 and 4 is created, and the page is opened again so the tree
		// lists the table in the user's schema with a shared cross-match icon.
		UserTables.create(USER, "matches", 2 | 4);
		open("tapgui.html", USER);
		waitForId("TapGui-CataloguePanel-TabLayoutPanel-adqlSearchPanel").click();
		// The tree is built again once the page learns who the user is, which enables the actions.
		waitFor(By.cssSelector("#" + BASE + "TableTreePanel-PushButton-uploadTableButton:not(.gwt-PushButton-up-disabled)"));
		expand("cat");
		waitForIcon("cat.sources", "Positional indexed table");
		waitForIcon("cat.bands", "Normal table");
		expand("user_" + USER);
		waitForIcon("user_" + USER + ".matches", "Cross-match table (shared)");
		expand("cat.sources");
		// Hovering over a column shows its description in a popup.
		WebElement column = waitFor(By.xpath("//*[@id='" + BASE + "TableTreePanel-tableTreePanel']//div[text()='mag_g']"));
		new Actions(driver).moveToElement(column).perform();
		waitForText(By.cssSelector(".gwt-PopupPanel"), "Magnitude in the g band");
	}

	/** Types into the editor at its cursor. */
	private static void type(CharSequence keys) {
		// CodeMirror takes keystrokes through a hidden textarea, so keys sent there reach the
		// editor.
		driver.findElement(By.cssSelector(".CodeMirror textarea")).sendKeys(keys);
	}

	private static String editorText() {
		// CodeMirror keeps its instance on the wrapper element's CodeMirror property, and getValue
		// returns the whole text.
		return (String) ((JavascriptExecutor) driver).executeScript("return document.querySelector('.CodeMirror').CodeMirror.getValue();");
	}

	/** Ctrl+Space in the editor: the completions offered. */
	private static List<String> complete() {
		type(Keys.chord(Keys.CONTROL, Keys.SPACE));
		// Waiting for the first hint means the list is read once it is drawn, and the texts keep
		// their order on the page.
		waitFor(By.cssSelector(".CodeMirror-hint"));
		List<String> hints = new ArrayList<String>();
		for (WebElement hint : driver.findElements(By.cssSelector(".CodeMirror-hint"))) {
			hints.add(hint.getText());
		}
		return hints;
	}

	private static void waitForStatus(String jobName, String status) {
		// The job name and status go inside quoted XPath literals, so neither may contain a single
		// quote. The wait ends when the job's row shows an icon titled with the status.
		waitFor(By.xpath("//tr[td[contains(., '" + jobName + "')]]//span[@title='" + status + "']"));
	}

	private static void expand(String item) {
		// The expand image sits in the second table that encloses the item's label.
		waitFor(By.xpath("//div[text()='" + item + "']/ancestor::table[2]//img")).click();
	}

	/**
	 * Finds the icon with the given title in the first table around the table's label and checks
	 * that it is 16 pixels wide.
	 */
	private static void waitForIcon(String table, String title) {
		// A square that the pointer finds, to show the title as a tooltip.
		assertEquals(16, waitFor(By.xpath("//div[text()='" + table + "']/ancestor::table[1]//img[@title='" + title + "']")).getSize().getWidth());
	}
}

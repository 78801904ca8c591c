/*
 * Works on the user's tables from the table tree of the ADQL tab for the fixed user i8user. Before
 * each test the page is loaded again and the browser log is drained. The helpers find tree items
 * by the exact text of their label: show waits for a table and opens its schema, expand opens an
 * item only when its children are hidden, and tick clicks the item's checkbox. upload writes a
 * temporary CSV file and waits until either the table appears or a name clash is reported. jobRow
 * waits until a job's row shows a given status.
 */
package esac.archive.absi.modules.cl.vo.gwt.tapgui.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.interactions.Actions;
import org.openqa.selenium.logging.LogEntry;
import org.openqa.selenium.logging.LogType;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.WebDriverWait;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * J23-J27, the user's tables from the table tree: upload, remove, cross-match, edit and share.
 */
class UserTablesIT extends BrowserTest {

	private static final String BASE = "TapGui-CataloguePanel-AdqlSearchPanel-";
	private static final String TREE = BASE + "TableTreePanel-";
	private static final String XMATCH = TREE + "CrossMatchDialog-";
	private static final String USER = "i8user";
	private static final String SCHEMA = "user_" + USER + ".";
	private static final String CSV = "id,ra,dec,mag\n1,10.6847,41.2687,12.5\n2,83.8221,-5.3911,14.1\n";

	/**
	 * Runs before each test, so every test starts from a freshly loaded page signed in as i8user.
	 */
	@BeforeEach
	void openAdqlTab() {
		open("tapgui.html", USER);
		waitForId("TapGui-CataloguePanel-TabLayoutPanel-adqlSearchPanel").click();
		// The tables can be ticked once the page knows the user.
		wait(d -> !d.findElements(By.xpath("//*[@id='" + TREE + "tableTreePanel']//input[@type='checkbox']")).isEmpty());
		// Drains the log, so that each test's consoleErrors only sees that test's own errors.
		consoleErrors();
	}

	@Test
	void uploadedTableShowsInTheTreeAndCanBeQueried() throws Exception {
		upload("uploaded", "sources.csv", CSV);
		show(SCHEMA + "uploaded");
		driver.findElement(By.id(BASE + "QueryPanel-TextBox-jobName")).sendKeys("i8-query-uploaded");
		clickEditor();
		driver.findElement(By.cssSelector(".CodeMirror textarea")).sendKeys("SELECT * FROM " + SCHEMA + "uploaded");
		driver.findElement(By.id(BASE + "QueryPanel-Button-submit")).click();
		// The sixth cell holds the row count, which is 2 for the two data rows of the CSV.
		assertEquals("2", jobRow("i8-query-uploaded", "Completed").findElement(By.xpath("td[6]")).getText());
		assertEquals(List.of(), consoleErrors());
	}

	@Test
	void uploadingUnderATakenNameShowsTheServersMessage() throws Exception {
		// The second upload is finished by upload's wait for "exists already", not by the tree.
		upload("taken", "sources.csv", CSV);
		upload("taken", "sources.csv", CSV);
		waitForText(By.id("Error-DefaultMessageDialogHandler-HTML-message"), "The table " + SCHEMA + "taken exists already");
	}

	@Test
	void removesTheTickedTables() throws Exception {
		upload("doomed", "sources.csv", CSV);
		show(SCHEMA + "doomed");
		tick(SCHEMA + "doomed");
		driver.findElement(By.id(TREE + "PushButton-removeTableButton")).click();
		waitForId("Info-DefaultMessageDialogHandler-Button-ok").click();
		// Confirming the removal must drop the item from the tree.
		wait(d -> d.findElements(item(SCHEMA + "doomed")).isEmpty());
	}

	@Test
	void crossMatchesTwoTablesSimplyAndWithConditionsAndColumns() {
		expand("cat");
		tick("cat.radio");
		tick("cat.sources");
		driver.findElement(By.id(TREE + "PushButton-xmatchButton")).click();
		assertEquals("Table A: cat.radio, table B: cat.sources", waitForId(XMATCH + "Label-tables").getText());
		driver.findElement(By.id(XMATCH + "Button-crossMatch")).click();
		WebElement job = jobRow("xmatch_radio_sources", "Completed");
		// A plain cross-match of the two catalogues gives 20 rows. The job gets a Show Join query
		// action, and its table gets the cross-match icon in the tree.
		assertEquals("20", job.findElement(By.xpath("td[6]")).getText());
		assertTrue(job.findElement(By.xpath(".//span[@title='Show Join query']")).isDisplayed());
		show(SCHEMA + "xmatch_radio_sources");
		waitFor(By.xpath("//div[text()='" + SCHEMA + "xmatch_radio_sources']/ancestor::table[1]//img[@title='Cross-match table']"));

		expand("cat");
		tick("cat.radio");
		tick("cat.sources");
		driver.findElement(By.id(TREE + "PushButton-xmatchButton")).click();
		// In the advanced tab, the result is named radio_one, table A gets two conditions joined
		// by OR, and the column choice of table B is changed.
		waitForId(XMATCH + "TabLayoutPanel-advancedPanel").click();
		WebElement name = driver.findElement(By.id(XMATCH + "TextBox-tableName"));
		name.clear();
		name.sendKeys("radio_one");
		String panel = "//*[@id='" + XMATCH + "AdvancedCrossMatchPanel-";
		driver.findElement(By.xpath(panel + "DefaultConditionsPanel-ConditionsPanelA']//a")).click();
		driver.findElement(By.xpath(panel + "DefaultConditionsPanel-ConditionsPanelA']//*[@title='Add condition']")).click();
		waitForId("TapGui-AdvancedCrossMatchPresenter-DefaultConditionWidget-0-FieldTextBox-TextBox-textBox").sendKeys("25");
		driver.findElement(By.xpath(panel + "DefaultConditionsPanel-ConditionsPanelA']//*[@title='Add condition']")).click();
		waitForId("TapGui-AdvancedCrossMatchPresenter-DefaultConditionWidget-1-FieldTextBox-TextBox-textBox").sendKeys("7");
		driver.findElement(By.xpath(panel + "DefaultConditionsPanel-ConditionsPanelA']//*[contains(@id, 'DropdownList-PushButton-button')]")).click();
		waitForId("-DropdownList-OR").click();
		driver.findElement(By.xpath(panel + "DefaultColumnsDisplayPanel-ColumnsDisplayPanelB']//a")).click();
		waitFor(By.xpath(panel + "DefaultColumnsDisplayPanel-ColumnsDisplayPanelB']//label[text()='name']")).click();
		driver.findElement(By.id(XMATCH + "Button-crossMatch")).click();
		assertEquals("16", jobRow("radio_one", "Completed").findElement(By.xpath("td[6]")).getText());
		show(SCHEMA + "radio_one");
		expand(SCHEMA + "radio_one");
		waitForItem("separation");
		// There is no b_name column, so clicking name under table B left it out. separation is
		// added after the columns of both tables.
		assertEquals(List.of("a_radio_id", "a_ra", "a_dec", "a_flux_1400", "a_name", "b_source_id", "b_ra", "b_dec",
				"b_mag_g", "separation"), children(SCHEMA + "radio_one"));
	}

	@Test
	void editedColumnMetadataIsStoredAndShownInTheTree() throws Exception {
		upload("edited", "sources.csv", CSV);
		show(SCHEMA + "edited");
		tick(SCHEMA + "edited");
		driver.findElement(By.id(TREE + "PushButton-tableEditButton")).click();
		waitFor(By.xpath("//tr[td/div[text()='mag']]//input[contains(@id, 'TextBox-ucd')]")).sendKeys("phot.mag;em.opt.V");
		WebElement before = driver.findElement(item(SCHEMA + "edited"));
		driver.findElement(By.id(TREE + "EditTableDialog-Button-save")).click();
		// Saving redraws the tree, so the old item going stale marks the end of the save.
		wait(ExpectedConditions.stalenessOf(before));
		show(SCHEMA + "edited");
		expand(SCHEMA + "edited");
		// Pointing at the column shows a popup that must carry the saved UCD.
		new Actions(driver).moveToElement(waitForItem("mag")).perform();
		waitForText(By.cssSelector(".gwt-PopupPanel"), "phot.mag;em.opt.V");
	}

	@Test
	void sharingATableFiresAShareEventForTheHostPage() throws Exception {
		upload("shared", "sources.csv", CSV);
		show(SCHEMA + "shared");
		tick(SCHEMA + "shared");
		driver.findElement(By.id(TREE + "PushButton-shareButton")).click();
		wait(d -> {
			for (LogEntry entry : d.manage().logs().get(LogType.BROWSER)) {
				if (entry.getMessage().contains("Table shared: " + SCHEMA + "shared")) return true;
			}
			return false;
		});
	}

	/** Uploads a file as a table through the upload dialog, until the tree has it or an error shows. */
	private static void upload(String table, String fileName, String content) throws Exception {
		// Uses a new temporary folder for each upload, so the same file name can be written again.
		Path file = Files.createTempDirectory("i8").resolve(fileName);
		Files.writeString(file, content);
		waitForId(TREE + "PushButton-uploadTableButton").click();
		waitForId(TREE + "UploadTableDialog-TextBox-tableName").sendKeys(table);
		driver.findElement(By.id(TREE + "UploadTableDialog-FileUpload-file")).sendKeys(file.toString());
		driver.findElement(By.id(TREE + "UploadTableDialog-Button-upload")).click();
		// Ends on either result, so a name clash does not hold the test for the full 20 s.
		wait(d -> !d.findElements(item(SCHEMA + table)).isEmpty() || d.findElement(By.xpath("//body")).getText().contains("exists already"));
	}

	private static <T> void wait(java.util.function.Function<org.openqa.selenium.WebDriver, T> condition) {
		new WebDriverWait(driver, Duration.ofSeconds(20)).until(condition);
	}

	private static By item(String text) {
		// Matches the exact text of a label in the tree, such as a schema or a schema.table.
		return By.xpath("//*[@id='" + TREE + "tableTreePanel']//div[text()='" + text + "']");
	}

	private static WebElement waitForItem(String text) {
		return waitFor(item(text));
	}

	/** Waits for a table in the tree and opens its schema. */
	private static void show(String table) {
		wait(ExpectedConditions.presenceOfElementLocated(item(table)));
		// The schema is the part before the first dot, so "user_i8user.x" opens "user_i8user".
		expand(table.substring(0, table.indexOf('.')));
		waitForItem(table);
	}

	/** Opens a tree item unless it is open. */
	private static void expand(String text) {
		// An item's children sit in the div right after its second enclosing table. While that div
		// is hidden, the item is closed, and clicking its image opens it.
		By children = By.xpath("//div[text()='" + text + "']/ancestor::table[2]/following-sibling::div[1]");
		if (!waitFor(item(text)).findElement(children).isDisplayed()) {
			driver.findElement(By.xpath("//div[text()='" + text + "']/ancestor::table[2]//img")).click();
		}
	}

	private static void tick(String table) {
		waitFor(By.xpath("//div[text()='" + table + "']/ancestor::table[1]//input[@type='checkbox']")).click();
	}

	/** The names of the items under an open item. */
	private static List<String> children(String text) {
		List<String> names = new ArrayList<String>();
		for (WebElement child : driver.findElements(By.xpath("//div[text()='" + text
				+ "']/ancestor::table[2]/following-sibling::div[1]//div[contains(@id, 'DefaultTreeItemWidget-Label-text')]"))) {
			names.add(child.getText());
		}
		return names;
	}

	/** The job list's row of a job once it has the status. */
	private static WebElement jobRow(String jobName, String status) {
		// The name only has to occur somewhere in a cell, so a job whose name contains another
		// job's name can match too.
		return waitFor(By.xpath("//tr[td[contains(., '" + jobName + "')] and .//span[@title='" + status + "']]"));
	}
}

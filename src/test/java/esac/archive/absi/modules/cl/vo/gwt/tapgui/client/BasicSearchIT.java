/*
 * Drives the basic search form of the page in a browser: target and coordinate fields, circle and
 * box searches, display columns, extra conditions, uploaded position files and the results tabs.
 * Each test opens the form on cat.sources through openForm, fills fields by id and submits.
 * Results are mostly read from a tab's table with column, or from the text of the message panel.
 * Results tabs are numbered from 0 in order of submission, so a second search in a test is read
 * from tab 1.
 */
package esac.archive.absi.modules.cl.vo.gwt.tapgui.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.Select;
import org.openqa.selenium.support.ui.WebDriverWait;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * J2 to J8 and J30: the basic search form, its results tabs and its messages.
 */
class BasicSearchIT extends BrowserTest {

	private static final String FORM = "TapGui-CataloguePanel-SearchFormPanel-";
	private static final String POSITION = FORM + "GeometricalSearchPanel-PositionOptionsPanel-";
	private static final String FILE = FORM + "GeometricalSearchPanel-FileOptionsPanel-";
	private static final String TABS = "TapGui-CataloguePanel-SearchResultsPanel-CloseableTabLayoutPanel-";
	/**
	 * The check boxes of the display columns table. Each has a label as its next sibling, and that
	 * label gives the column name.
	 */
	private static final By COLUMNS = By.cssSelector("#" + FORM + "DefaultColumnsDisplayPanel-FlexTable-columns input");

	/**
	 * Opens the page, chooses cat.sources and waits for its columns. The radius is always checked,
	 * so it is set too.
	 */
	private static void openForm() {
		open("tapgui.html", "i5user");
		// The table list is filled after the page loads, so its options are awaited before one is
		// chosen, and the column boxes are awaited after the choice.
		waitFor(By.cssSelector("#TableSelectionPanel-ListBox-tableList option"));
		new Select(driver.findElement(By.id("TableSelectionPanel-ListBox-tableList"))).selectByVisibleText("cat.sources");
		consoleErrors();
		new WebDriverWait(driver, Duration.ofSeconds(20)).until(d -> !d.findElements(COLUMNS).isEmpty());
		type(POSITION + "RadiusPanel-TextBox-radiusText", "1");
	}

	private static void click(String id) {
		waitForId(id).click();
	}

	private static void type(String id, String text) {
		WebElement box = driver.findElement(By.id(id));
		// Clearing first makes the new text replace what the box held, such as the radius set by
		// openForm.
		box.clear();
		box.sendKeys(text);
	}

	private static void sortOnName() {
		// Clicks the "name" header of results tab 1; get() throws if no header has that text.
		driver.findElements(By.cssSelector("#TapGui-Results-1-TableView-CellTable-table thead th")).stream()
				.filter(th -> th.getText().equals("name")).findFirst().get().click();
	}

	/** Picks an item of a DropdownList. */
	private static void choose(String buttonId, String itemId) {
		// The item appears only once the list is open, so it is awaited after the button click.
		click(buttonId);
		waitForId(itemId).click();
	}

	private static void radius(String panel, String radius, String unit) {
		type(panel + "RadiusPanel-TextBox-radiusText", radius);
		// The unit is the end of the item's id, such as ARCMIN or DEGREES.
		choose(panel + "RadiusPanel-DropdownList-PushButton-button", panel + "RadiusPanel-DropdownList-" + unit);
	}

	private static void equatorial() {
		// The click goes to the input inside the radio button's element, which is what changes its
		// state.
		driver.findElement(By.cssSelector("#" + POSITION + "NameCoordinatesPanel-RadioButton-equatorialRadioButton input")).click();
	}

	/** The cells of a column of the results table of a tab, read off the page. */
	private static List<String> column(int tab, String name) {
		String table = "TapGui-Results-" + tab + "-TableView-";
		// Rows are read only after the tab's message label is empty, which the tests take to mean
		// the results have arrived.
		new WebDriverWait(driver, Duration.ofSeconds(20)).until(d -> d.findElement(By.id(table + "Label-msgLabel")).getText().isEmpty());
		List<String> headers = new ArrayList<String>();
		for (WebElement th : driver.findElements(By.cssSelector("#" + table + "CellTable-table thead th"))) {
			headers.add(th.getText());
		}
		List<String> cells = new ArrayList<String>();
		// Only the rows of the first tbody are read.
		for (WebElement row : driver.findElements(By.cssSelector("#" + table + "CellTable-table > tbody:first-of-type > tr"))) {
			// Each cell is taken by its header's position; for example, with name as the fourth
			// header, the fourth td of every row is read. A name missing from the headers gives
			// -1, and get throws.
			cells.add(row.findElements(By.tagName("td")).get(headers.indexOf(name)).getText());
		}
		return cells;
	}

	private static String messages() {
		// The panel's text puts each message on its own line, as j5 shows.
		return driver.findElement(By.className("gacs-MessagePanel")).getText();
	}

	@Test
	void j2ResolvesTargetNamesWithTheChosenResolver() {
		openForm();
		String name = POSITION + "TextBox-targetNameTextBox";
		type(name, "m 31");
		waitFor(By.cssSelector("#" + name + ".targetFound"));
		assertEquals("RA = 10.684708\u00b0, Dec = 41.26875\u00b0", driver.findElement(By.id(POSITION + "Label-resolvedTargetLabel")).getText());

		type(name, "No such star");
		waitFor(By.cssSelector("#" + name + ".targetNotFound"));

		// The stub resolver is told through this property that the named resolver is down. The
		// finally block clears it so later tests resolve normally.
		System.setProperty("stub.resolver.down", "SIMBAD");
		try {
			type(name, "Vega");
			waitFor(By.cssSelector("#" + name + ".targetFound"));
			// Switching the resolver resolves the typed name again. With the chosen resolver down,
			// an error is shown and the box is marked not found, even though Vega was found
			// before.
			choose(POSITION + "DropdownList-PushButton-button", POSITION + "DropdownList-SIMBAD");
			waitForText(By.id("Error-DefaultMessageDialogHandler-HTML-message"), "TARGET RESOLVER service not available");
			assertTrue(driver.findElement(By.id(name)).getAttribute("class").contains("targetNotFound"));
		} finally {
			System.clearProperty("stub.resolver.down");
		}
	}

	@Test
	void j3SearchesByPositionPagedAndSortedByTheServer() {
		openForm();
		equatorial();
		type(POSITION + "TextBox-raTextBox", "05 35 17.3");
		type(POSITION + "TextBox-decTextBox", "-05 23 28");
		radius(POSITION, "60", "ARCMIN");
		click("SearchFormPanel-submitButton");
		// Pages hold 20 rows, so the first page is full.
		assertEquals(20, column(0, "name").size());
		assertTrue(column(0, "name").stream().allMatch(n -> n.startsWith("M42-")));

		// A box around M42 and Sirius holds their 40 sources: two pages, sorted on the server.
		click("TapGui-CataloguePanel-TabLayoutPanel-searchFormPanel");
		driver.findElement(By.cssSelector("#" + POSITION + "FieldOfViewPanel-RadioButton-boxRadioButton input")).click();
		// RA "5h" is 5 × 15 = 75 degrees, so hours and plain degrees can be mixed. The box spans
		// RA 75 to 105 and Dec -20 to 0.
		type(POSITION + "TextBox-raRangeStartTextBox", "5h");
		type(POSITION + "TextBox-raRangeEndTextBox", "105");
		type(POSITION + "TextBox-decRangeStartTextBox", "-20");
		type(POSITION + "TextBox-decRangeEndTextBox", "0");
		click("SearchFormPanel-submitButton");
		waitForText(By.id("TapGui-Results-1-TableView-EsdcSimplePager-pager"), "1-20 of 40");
		// Sorted on name, ascending then descending: the first page starts with the last name.
		By firstRow = By.cssSelector("#TapGui-Results-1-TableView-CellTable-table > tbody:first-of-type > tr");
		// The first click sorts ascending and the second descending. The server reorders the rows,
		// so the first row changes each time.
		sortOnName();
		waitForText(firstRow, "M42-01");
		sortOnName();
		waitForText(firstRow, "Sirius-20");
		// The third image of the pager moves to the next page, which shows rows 21 to 40.
		driver.findElements(By.cssSelector("#TapGui-Results-1-TableView-EsdcSimplePager-pager img")).get(2).click();
		waitForText(By.id("TapGui-Results-1-TableView-EsdcSimplePager-pager"), "21-40 of 40");
		waitForText(firstRow, "M42-20");
		List<String> names = column(1, "name");
		assertEquals(20, names.size());
		// A descending TreeSet equal to the list shows the page is in descending order with no
		// repeats.
		assertEquals(new TreeSet<String>(names).descendingSet().stream().toList(), names);
		assertEquals(List.of(), consoleErrors());
	}

	@Test
	void j4TableColumnsAndConditionsJoinedByAny() {
		openForm();
		driver.findElement(By.xpath("//a[.//text()='Display columns']")).click();
		// Each box whose state differs from the wanted one is clicked, leaving only source_id and
		// name ticked.
		for (WebElement box : driver.findElements(COLUMNS)) {
			String label = box.findElement(By.xpath("following-sibling::label")).getText();
			if (box.isSelected() != (label.equals("source_id") || label.equals("name"))) {
				box.click();
			}
		}
		driver.findElement(By.xpath("//a[.//text()='Extra conditions']")).click();
		click(FORM + "DefaultConditionsPanel-CustomButton-newConditionButton");
		click(FORM + "DefaultConditionsPanel-CustomButton-newConditionButton");
		click("TapGui-DefaultConditionWidget-0-FieldTextBox-OperatorPushButton-gte");
		// The chosen operator and the popup's others each show their sign.
		assertEquals(List.of("\"\u2265\"", "\"\u2264\"", "\"=\"", "\"\u2194\""), ((JavascriptExecutor) driver).executeScript("return "
				+ "['gte', 'lte', 'eq', 'between'].map(o => getComputedStyle(document.getElementById('TapGui-DefaultConditionWidget-0-"
				+ "FieldTextBox-OperatorPushButton-' + o), '::after').content)"));
		// An operator chosen again closes the popup, as any other does.
		click("TapGui-DefaultConditionWidget-0-FieldTextBox-OperatorPushButton-lte");
		click("TapGui-DefaultConditionWidget-0-FieldTextBox-OperatorPushButton-lte");
		click("TapGui-DefaultConditionWidget-0-FieldTextBox-OperatorPushButton-gte");
		assertTrue(driver.findElements(By.id("TapGui-DefaultConditionWidget-0-FieldTextBox-PopupPanel-popupPanel")).isEmpty());
		click("TapGui-DefaultConditionWidget-0-FieldTextBox-OperatorPushButton-gte");
		// Choosing between gives the first condition lower and higher boxes, which are filled with
		// 10 and 12.
		click("TapGui-DefaultConditionWidget-0-FieldTextBox-OperatorPushButton-between");
		type("TapGui-DefaultConditionWidget-0-FieldTextBox-TextBox-lower", "10");
		type("TapGui-DefaultConditionWidget-0-FieldTextBox-TextBox-higher", "12");
		type("TapGui-DefaultConditionWidget-1-FieldTextBox-TextBox-textBox", "99");
		// OR joins the two conditions, so rows that meet either one are returned.
		choose(FORM + "DefaultConditionsPanel-DropdownList-PushButton-button", "-DropdownList-OR");
		click("SearchFormPanel-submitButton");

		// The names are compared as a set, so row order does not matter.
		assertEquals(Set.of("M31-10", "M31-11", "M31-12", "Sirius-19", "Sirius-20"), new TreeSet<String>(column(0, "name")));
		// Only the two ticked columns appear as headers.
		assertEquals(2, driver.findElements(By.cssSelector("#TapGui-Results-0-TableView-CellTable-table thead th")).size());
	}

	@Test
	void j5ReportsEachInvalidFieldAndSendsNoQuery() {
		openForm();
		equatorial();
		type(POSITION + "TextBox-raTextBox", "25h");
		type(POSITION + "TextBox-decTextBox", "");
		type(POSITION + "RadiusPanel-TextBox-radiusText", "wide");
		driver.findElement(By.xpath("//a[.//text()='Display columns']")).click();
		driver.findElement(By.cssSelector("#" + FORM + "DefaultColumnsDisplayPanel-CheckBox-selectAllCheckBox input")).click();
		driver.findElement(By.cssSelector("#" + FORM + "DefaultColumnsDisplayPanel-CheckBox-selectAllCheckBox input")).click();
		driver.findElement(By.xpath("//a[.//text()='Extra conditions']")).click();
		click(FORM + "DefaultConditionsPanel-CustomButton-newConditionButton");
		type("TapGui-DefaultConditionWidget-0-FieldTextBox-TextBox-textBox", "ten");
		click("SearchFormPanel-submitButton");

		// Every invalid field is reported, one line each: RA "25h" is beyond range, Dec is empty,
		// the radius is text, no column is ticked after select-all is clicked twice, and the
		// condition on source_id is not a number.
		assertEquals("RA format is not valid.\nDec format is not valid.\nRadius format is not valid.\n"
				+ "Please select at least one column to display\nInvalid condition value for column 'source_id'.", messages());
		// No results tab opens, which shows no query was sent.
		assertTrue(driver.findElements(By.id(TABS + "0-Label-title")).isEmpty());
	}

	@Test
	void j6ShowQueryPutsTheFormsAdqlInTheEditor() {
		openForm();
		type(POSITION + "TextBox-targetNameTextBox", "M45");
		waitFor(By.cssSelector("#" + POSITION + "TextBox-targetNameTextBox.targetFound"));
		radius(POSITION, "2", "DEGREES");
		click("SearchFormPanel-adqlQueryButton");
		waitFor(By.cssSelector(".CodeMirror"));
		String adql = (String) ((JavascriptExecutor) driver).executeScript(
				"return document.querySelector('.CodeMirror').CodeMirror.getValue()");
		// The five default columns may come in any order. The circle is centred on the resolved
		// position, RA 56.75 and Dec 24.116667, with the 2 degree radius, and TOP 500 limits the
		// rows.
		assertTrue(adql.matches("SELECT TOP 500 (source_id|ra|dec|mag_g|name)(,(source_id|ra|dec|mag_g|name)){4} FROM cat\\.sources\\s+WHERE "
				+ "CONTAINS\\(POINT\\('ICRS',ra,dec\\),CIRCLE\\('ICRS',56\\.75,24\\.116667,2\\)\\)=1"), adql);
	}

	@Test
	void j7ResetClearsEveryFieldConditionColumnAndMessage() {
		openForm();
		type(POSITION + "TextBox-targetNameTextBox", "Nowhere");
		waitFor(By.cssSelector("#" + POSITION + "TextBox-targetNameTextBox.targetNotFound"));
		driver.findElement(By.xpath("//a[.//text()='Display columns']")).click();
		driver.findElement(By.cssSelector("#" + FORM + "DefaultColumnsDisplayPanel-CheckBox-selectAllCheckBox input")).click();
		driver.findElement(By.xpath("//a[.//text()='Extra conditions']")).click();
		click(FORM + "DefaultConditionsPanel-CustomButton-newConditionButton");
		click("SearchFormPanel-submitButton");
		// Submitting with an unresolved name puts a message in the panel, which reset must then
		// remove.
		waitForText(By.className("gacs-MessagePanel"), "Target name 'Nowhere' not resolved");

		click("SearchFormPanel-resetForm");
		assertEquals("", driver.findElement(By.id(POSITION + "TextBox-targetNameTextBox")).getAttribute("value"));
		// Only the gwt-TextBox class may remain, so the not-found marker must be gone.
		assertEquals("", driver.findElement(By.id(POSITION + "TextBox-targetNameTextBox")).getAttribute("class").replace("gwt-TextBox", "").trim());
		assertTrue(driver.findElements(By.id("TapGui-DefaultConditionWidget-0-ListBox-column")).isEmpty());
		assertTrue(driver.findElements(By.className("gacs-MessagePanel")).isEmpty());
		List<String> ticked = new ArrayList<String>();
		for (WebElement box : driver.findElements(COLUMNS)) {
			if (box.isSelected()) {
				ticked.add(box.findElement(By.xpath("following-sibling::label")).getText());
			}
		}
		// Reset ticks the five default columns again, read in the table's order.
		assertEquals(List.of("source_id", "ra", "dec", "mag_g", "name"), ticked);
	}

	@Test
	void j8SearchesAroundTheTargetsAndCoordinatesOfUploadedFiles() throws Exception {
		openForm();
		driver.findElement(By.xpath("//div[@class='gwt-TabBarItem' and .//text()='File']")).click();
		radius(FILE, "1", "DEGREES");
		// Each line of the file is a target name. Two names give 2 positions, and the pager shows
		// 40 matching rows in pages of 20.
		Path names = Files.writeString(Files.createTempFile("targets", ".txt"), "M31\nVega\n");
		driver.findElement(By.id(FILE + "TargetListFileUploader-FileUpload-fileUpload")).sendKeys(names.toString());
		waitForText(By.className("gacs-MessagePanel"), "Positions read from the file: 2");
		click("SearchFormPanel-submitButton");
		waitForText(By.id("TapGui-Results-0-TableView-EsdcSimplePager-pager"), "1-20 of 40");
		assertTrue(column(0, "name").stream().allMatch(n -> n.startsWith("M31-") || n.startsWith("Vega-")));

		click("TapGui-CataloguePanel-TabLayoutPanel-searchFormPanel");
		driver.findElement(By.cssSelector("#" + FILE + "NameCoordinatesPanel-RadioButton-equatorialRadioButton input")).click();
		// A line of the coordinates file holds RA and Dec as decimal numbers separated by a space.
		Path coordinates = Files.writeString(Files.createTempFile("coordinates", ".txt"), "101.287155 -16.716116\n");
		driver.findElement(By.id(FILE + "EquatorialCoordinatesFileUploader-FileUpload-fileUpload")).sendKeys(coordinates.toString());
		waitForText(By.className("gacs-MessagePanel"), "Positions read from the file: 1");
		click("SearchFormPanel-submitButton");
		// The second search is read from tab 1.
		assertTrue(column(1, "name").stream().allMatch(n -> n.startsWith("Sirius-")));

		// A name the resolver does not know is reported, and no positions are kept.
		click("TapGui-CataloguePanel-TabLayoutPanel-searchFormPanel");
		driver.findElement(By.cssSelector("#" + FILE + "NameCoordinatesPanel-RadioButton-nameRadioButton input")).click();
		Path unknown = Files.writeString(Files.createTempFile("targets", ".txt"), "M31\nNo such star\n");
		driver.findElement(By.id(FILE + "TargetListFileUploader-FileUpload-fileUpload")).sendKeys(unknown.toString());
		// With one name unresolved no positions are kept, so the submit that follows finds none.
		waitForText(By.className("gacs-MessagePanel"), "Target not found: No such star");
		click("SearchFormPanel-submitButton");
		waitForText(By.className("gacs-MessagePanel"), "Please upload a file of positions");
		// The radius checked is the File tab's.
		type(FILE + "RadiusPanel-TextBox-radiusText", "wide");
		click("SearchFormPanel-submitButton");
		waitForText(By.className("gacs-MessagePanel"), "Radius format is not valid.");
	}

	@Test
	void j30ClosesAResultsTab() {
		openForm();
		click("SearchFormPanel-submitButton");
		// The search with no target still returns rows: 100 in pages of 20.
		waitForText(By.id("TapGui-Results-0-TableView-EsdcSimplePager-pager"), "1-20 of 100");
		// A results tab is titled with the table name.
		assertEquals("cat.sources", waitForId(TABS + "0-Label-title").getText());
		click(TABS + "0-Label-close");
		assertTrue(driver.findElements(By.id(TABS + "0-Label-title")).isEmpty());
		// Closing a tab removes its table as well as its title.
		assertTrue(driver.findElements(By.id("TapGui-Results-0-TableView-CellTable-table")).isEmpty());
	}
}

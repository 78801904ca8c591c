/*
 * Drives the job list of the ADQL tab in the headless browser against the stub TAP server. Each
 * test picks the stub's user, makes finished jobs over plain HTTP with createJob, and then calls
 * openJobList, which reloads the page and waits for a second job list fetch before it opens the
 * ADQL tab. The row, icon, tick and jobNames helpers all take a job's name as the text after the
 * first space of the row's fourth cell, so the tests keep names unique within one user's list.
 * click and the waitFor helpers retry for up to 20 s, since the table is redrawn under them
 * whenever the list is fetched again.
 */
package esac.archive.absi.modules.cl.vo.gwt.tapgui.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.StaleElementReferenceException;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.logging.LogEntry;
import org.openqa.selenium.logging.LogType;
import org.openqa.selenium.support.ui.Select;
import org.openqa.selenium.support.ui.WebDriverWait;

import stubs.tap.StubServer;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

/**
 * J13 to J22: the job list of the ADQL tab and the actions on its jobs.
 */
class JobListIT extends BrowserTest {

	/**
	 * Id prefix shared by every widget of the job list; the other prefixes below extend it.
	 */
	private static final String JOBS = "TapGui-CataloguePanel-AdqlSearchPanel-JobsPaginatedPanel-";
	private static final String TABLE = JOBS + "TableView-CellTable-table";
	private static final String OPTIONS = JOBS + "JobsPaginatedExtraOptions-";
	private static final String FILTER = JOBS + "JobsSearchFilterDialog-";
	/**
	 * Gives three rows; the CSV download test expects exactly these rows in this order.
	 */
	private static final String QUERY = "SELECT TOP 3 band, wavelength FROM cat.bands ORDER BY wavelength";
	@Test
	void listsTwentyNewestFirstPagesAndSortsOnTheServer() throws Exception {
		// A user of its own, so that only this test's 25 jobs are in the list.
		StubServer.setUser("i7pages");
		// The zero-padded names put name order and creation order in step. Job 13 gets a query
		// that the stub ends in ERROR, which makes it the single job the status sort can bring to
		// the top.
		for (int i = 1; i <= 25; i++) {
			createJob(String.format("page-%02d", i), i == 13 ? "SELECT nothing FROM cat.bands" : QUERY);
		}
		openJobList("i7pages");
		waitFor(row("page-25"));
		// A page holds 20 jobs, newest first, so the first page runs from page-25 down to page-06,
		// since 25 − 19 = 6.
		assertEquals(20, jobNames().size());
		assertEquals("page-25", jobNames().get(0));
		assertEquals("page-06", jobNames().get(19));
		assertEquals("1-20 of 25", driver.findElement(By.id(JOBS + "TableView-EsdcSimplePager-pager")).getText().trim());

		// Index 3 is the pager's next button; the second page holds the five jobs that are left.
		pagerButton(3).click();
		waitFor(row("page-05"));
		assertEquals(List.of("page-05", "page-04", "page-03", "page-02", "page-01"), jobNames());
		pagerButton(1).click();
		waitFor(row("page-25"));

		// Each click on a header fetches the list again in the other order. Name ascending puts
		// page-01 first and descending puts page-25 first. Status ascending puts page-01 first
		// among the COMPLETED jobs, and descending puts the one ERROR job, page-13, first.
		click(header("Job"));
		waitForFirstJob("page-01");
		click(header("Job"));
		waitForFirstJob("page-25");
		click(header("Status"));
		waitForFirstJob("page-01");
		click(header("Status"));
		waitForFirstJob("page-13");
		click(header("Creation date"));
		waitForFirstJob("page-25");
		// consoleErrors only returns entries logged since its last call, so this covers everything
		// since the page was opened.
		assertEquals(List.of(), consoleErrors());
	}

	@Test
	void showsThisSessionOnlyFiltersByNameAndSelectsAll() throws Exception {
		StubServer.setUser("i7filter");
		createJob("other-a", QUERY);
		createJob("other-b", QUERY);
		openJobList("i7filter");
		// other-a and other-b come from the test's own HTTP client. The fetch below makes mine-a
		// from inside the page, so mine-a is the only job in the browser's session.
		waitFor(row("other-b"));
		((JavascriptExecutor) driver).executeAsyncScript("fetch('/tap/async', {method: 'POST', headers: {'Content-Type': "
				+ "'application/x-www-form-urlencoded'}, body: 'PHASE=RUN&JOBNAME=mine-a&QUERY=" + encode(QUERY) + "'})"
				+ ".then(arguments[arguments.length - 1])");

		// With the session filter ticked, only mine-a is left. Unticking it brings back all three
		// jobs, newest first.
		driver.findElement(By.cssSelector("#" + OPTIONS + "CheckBox-filterSession input")).click();
		waitForJobs(List.of("mine-a"));
		driver.findElement(By.cssSelector("#" + OPTIONS + "CheckBox-filterSession input")).click();
		waitForJobs(List.of("mine-a", "other-b", "other-a"));

		// The name filter "other" matches both of the other jobs. The button's label says whether
		// a filter is in force.
		driver.findElement(By.id(OPTIONS + "Button-jobsFilterButton")).click();
		waitForId(FILTER + "JobsSearchPanel-TextBox-jobName").sendKeys("other");
		driver.findElement(By.id(FILTER + "Button-applyFilterButton")).click();
		waitForJobs(List.of("other-b", "other-a"));
		assertEquals("Filter (active)", driver.findElement(By.id(OPTIONS + "Button-jobsFilterButton")).getText());
		driver.findElement(By.id(OPTIONS + "Button-jobsFilterButton")).click();
		waitForId(FILTER + "Button-removeFilterButton").click();
		waitForJobs(List.of("mine-a", "other-b", "other-a"));
		assertEquals("Filter", driver.findElement(By.id(OPTIONS + "Button-jobsFilterButton")).getText());

		// Select all must tick the checkbox in the second cell of every row shown.
		driver.findElement(By.cssSelector("#" + OPTIONS + "CheckBox-selectAllJobs input")).click();
		for (WebElement box : driver.findElements(By.xpath("//table[@id='" + TABLE + "']/tbody/tr/td[2]//input"))) {
			assertTrue(box.isSelected());
		}
	}

	@Test
	void showsDetailsSummaryAndError() throws Exception {
		// i7user is shared by several tests, and each of them creates a job under its own name.
		StubServer.setUser("i7user");
		createJob("details-ok", QUERY);
		createJob("details-bad", "SELECT nothing FROM cat.bands");
		openJobList("i7user");
		// The status and each action are icons a user can point at for their tooltips.
		waitFor(icon("details-ok", "OK"));
		// Each status or action icon in the row needs an image at least 16 px wide and a title
		// that is not empty.
		for (WebElement icon : driver.findElement(row("details-ok")).findElements(By.cssSelector("span[data-key]"))) {
			assertTrue(icon.findElement(By.tagName("img")).getSize().getWidth() >= 16 && !icon.getAttribute("title").isEmpty());
		}

		// The INFO icon shows the job's query and the status icon shows its phase. The failed
		// job's ERROR icon shows a message that names the bad column.
		click(icon("details-ok", "INFO"));
		waitForText(By.id(JOBS + "JobDetailsDialog-FlexTable-details"), QUERY);
		driver.findElement(By.id(JOBS + "JobDetailsDialog-Button-close")).click();
		click(icon("details-ok", "OK"));
		waitForText(By.id(JOBS + "JobDetailsDialog-FlexTable-details"), "COMPLETED");
		driver.findElement(By.id(JOBS + "JobDetailsDialog-Button-close")).click();
		click(icon("details-bad", "ERROR"));
		waitForText(By.id(JOBS + "JobDetailsDialog-FlexTable-details"), "nothing");
	}

	@Test
	void renamesAJobWhileTheListIsFetchedAgain() throws Exception {
		StubServer.setUser("i7rename");
		createJob("rename-me", QUERY);
		// A pending job: the list is fetched again every 2 s until it has finished.
		String pending = post("/tap/async", "JOBNAME=finish-me&QUERY=" + encode(QUERY)).headers().firstValue("Location").get();
		openJobList("i7rename");
		// The rename dialog is opened while the pending job still keeps the list polling.
		click(icon("rename-me", "JOB_EDIT"));
		WebElement name = waitForId(JOBS + "JobChangeNameDialog-TextBox-jobName");
		// Running the pending job now means the list gets fetched again while the dialog stays
		// open.
		post(pending + "/phase", "PHASE=RUN");
		// Once the job shows as Completed, the list has been redrawn at least once, and the text
		// box found above must still work.
		waitFor(By.xpath("//table[@id='" + TABLE + "']/tbody/tr[td[4][substring-after(., ' ') = 'finish-me']]//span[@title='Completed']"));
		name.click();
		name.clear();
		name.sendKeys("renamed-job");
		driver.findElement(By.id(JOBS + "JobChangeNameDialog-Button-accept")).click();
		waitFor(row("renamed-job"));

		// Loading the page afresh shows that the stub stored the new name, not just the table on
		// screen.
		openJobList("i7rename");
		waitFor(row("renamed-job"));
		assertTrue(driver.findElements(row("rename-me")).isEmpty());
	}

	@Test
	void deletesTheTickedJobsAfterConfirmation() throws Exception {
		StubServer.setUser("i7delete");
		createJob("delete-1", QUERY);
		createJob("delete-2", QUERY);
		createJob("keep-3", QUERY);
		openJobList("i7delete");
		// Ticks delete-1 before a sort fetches the list again.
		click(tick("delete-1"));
		// The ticks stay through a new fetch of the page.
		click(header("Job"));
		// In name order delete-1 comes first, because "delete-1" < "delete-2" < "keep-3".
		waitForFirstJob("delete-1");
		click(tick("delete-2"));
		driver.findElement(By.id(OPTIONS + "Button-removeSelectedJobsButton")).click();
		// The count of 2 in the prompt shows that the tick on delete-1 survived the new fetch.
		waitForText(By.id("Info-DefaultMessageDialogHandler-HTML-message"), "Delete the 2 selected job(s)?");
		driver.findElement(By.id("Info-DefaultMessageDialogHandler-Button-ok")).click();

		// Once delete-1 has gone, delete-2 must have gone with it, and keep-3 must still be there.
		new WebDriverWait(driver, Duration.ofSeconds(20)).until(d -> d.findElements(row("delete-1")).isEmpty());
		assertTrue(driver.findElements(row("delete-2")).isEmpty());
		waitFor(row("keep-3"));
	}

	@Test
	void downloadsTheResultsInTheChosenFormat() throws Exception {
		StubServer.setUser("i7user");
		createJob("download-me", QUERY);
		openJobList("i7user");
		new Select(waitForId(OPTIONS + "ClientListBox-downloadFormat")).selectByValue("csv");
		((JavascriptExecutor) driver).executeScript("window.open = function(url) { window.opened = url; }");
		click(icon("download-me", "DOWNLOAD_RESULTS"));
		Object csv = ((JavascriptExecutor) driver).executeAsyncScript(
				"fetch(window.opened).then(r => r.text()).then(arguments[arguments.length - 1])");
		// Carriage returns are dropped so that CRLF and LF line ends both match.
		assertEquals("band,wavelength\nu,354.3\ng,477.0\nr,623.1\n", csv.toString().replace("\r", ""));
	}

	@Test
	void showsTheStoredRowsOfAJoinInAResultsTabAndSortsThem() throws Exception {
		StubServer.setUser("i7user");
		// A join limited to source ids 2 and 10, in descending order of id.
		createJob("show-me", "SELECT a.source_id, a.name, b.name FROM cat.sources AS a JOIN cat.radio AS b ON a.source_id = b.radio_id"
				+ " WHERE a.source_id IN (2, 10) ORDER BY a.source_id DESC");
		openJobList("i7user");
		click(icon("show-me", "SHOW_RESULTS"));
		waitForResultRows(List.of("10 M31-10 RM42-4", "2 M31-02 RM31-2"));
		// Sorted in the tab: numbers by value.
		click(By.xpath("//table[starts-with(@id, 'TapGui-Results-')]/thead//th[normalize-space() = 'source_id']"));
		waitForResultRows(List.of("2 M31-02 RM31-2", "10 M31-10 RM42-4"));
	}

	/**
	 * Reads only the first tbody of each results table. Each row becomes one string, its cell
	 * texts joined with single spaces, and the list of strings must equal rows exactly.
	 */
	private static void waitForResultRows(List<String> rows) {
		new WebDriverWait(driver, Duration.ofSeconds(20)).until(d -> rows.equals(
				((JavascriptExecutor) d).executeScript("return Array.from(document.querySelectorAll('[id^=TapGui-Results-][id$=-CellTable-table]"
						+ " > tbody:first-of-type > tr'), tr => Array.from(tr.cells, td => td.textContent).join(' '))")));
	}

	@Test
	void showsTheQueryOfAJobInTheEditor() throws Exception {
		StubServer.setUser("i7user");
		createJob("adql-me", QUERY);
		openJobList("i7user");
		click(icon("adql-me", "ADQL_QUERY"));
		// Reads the editor's text through the CodeMirror instance attached to its element.
		new WebDriverWait(driver, Duration.ofSeconds(20)).until(d -> QUERY.equals(
				((JavascriptExecutor) d).executeScript("return document.querySelector('.CodeMirror').CodeMirror.getValue()")));
	}

	@Test
	void makesAUserTableOfTheResults() throws Exception {
		StubServer.setUser("i7user");
		// The id that createJob returns names the table that is expected, user_i7user.job_<id>.
		String id = createJob("table-me", QUERY);
		openJobList("i7user");
		click(icon("table-me", "ADD_RESULTS"));
		waitForText(By.id("Info-DefaultMessageDialogHandler-HTML-message"), "user_i7user.job_" + id);
		driver.findElement(By.id("Info-DefaultMessageDialogHandler-Button-ok")).click();
		// Opens the user's schema in the tree with its expander image, then waits for the new
		// table.
		waitFor(By.xpath("//div[text()='user_i7user']/ancestor::table[2]//img")).click();
		waitFor(By.xpath("//div[text()='user_i7user.job_" + id + "']"));

		// The server's refusal reaches the user.
		click(icon("table-me", "ADD_RESULTS"));
		waitForText(By.id("Error-DefaultMessageDialogHandler-HTML-message"), "exists already");
	}

	@Test
	void sendsTheResultsToSamp() throws Exception {
		StubServer.setUser("i7user");
		String id = createJob("samp-me", QUERY);
		openJobList("i7user");
		click(icon("samp-me", "SAMP"));
		// The log line must name the format, the job name and the job's result URL on the stub's
		// port.
		String event = "{format=votable, name=samp-me, url=http://localhost:" + stub.getPort() + "/tap/async/" + id + "/results/result}";
		// Polls the browser log. Each read only returns new entries, so the loop keeps checking
		// until the line appears.
		new WebDriverWait(driver, Duration.ofSeconds(20)).until(d -> {
			for (LogEntry entry : d.manage().logs().get(LogType.BROWSER)) {
				if (entry.getMessage().contains("Results sent to SAMP: " + event)) return true;
			}
			return false;
		});
	}

	@Test
	void sendsTheResultsToTheVOSpaceFolder() throws Exception {
		StubServer.setUser("i7user");
		String id = createJob("vospace-me", QUERY);
		openJobList("i7user");
		click(icon("vospace-me", "VOSPACE"));
		// The message names the VOSpace folder and the file made from the job id.
		waitForText(By.id("Info-DefaultMessageDialogHandler-HTML-message"), "vos://stub!vospace/tapgui holds:\n" + id + ".votable");
	}

	/** Opens the job list once the page has fetched it again for the user that the first event poll tells of. */
	private static void openJobList(String user) {
		// open loads the page again, so the resource timing list starts empty. The wait needs two
		// list fetches, the first one and the one made after the event poll.
		open("tapgui.html", user);
		new WebDriverWait(driver, Duration.ofSeconds(20)).until(d -> (Long) ((JavascriptExecutor) d).executeScript("return performance"
				+ ".getEntriesByType('resource').filter(e => e.name.indexOf('/tap/async?LIST') >= 0).length") >= 2);
		waitForId("TapGui-CataloguePanel-TabLayoutPanel-adqlSearchPanel").click();
	}

	/** The row of the job with this name. */
	private static By row(String name) {
		// XPath of the row whose fourth cell, after its first space, equals the name. A name with
		// a single quote would break the quoted literal.
		return By.xpath("//table[@id='" + TABLE + "']/tbody/tr[td[4][substring-after(., ' ') = '" + name + "']]");
	}

	private static By icon(String name, String key) {
		return By.xpath("//table[@id='" + TABLE + "']/tbody/tr[td[4][substring-after(., ' ') = '" + name + "']]//span[@data-key='" + key + "']");
	}

	private static By tick(String name) {
		return By.xpath("//table[@id='" + TABLE + "']/tbody/tr[td[4][substring-after(., ' ') = '" + name + "']]/td[2]//input");
	}

	private static By header(String name) {
		return By.xpath("//table[@id='" + TABLE + "']/thead//th[normalize-space() = '" + name + "']");
	}

	/** Clicks the element, found again when the table is drawn anew under the click. */
	private static void click(By by) {
		// A WebDriverWait also ignores a missing element. So a click that meets a stale or absent
		// row is tried again until the 20 s run out.
		new WebDriverWait(driver, Duration.ofSeconds(20)).ignoring(StaleElementReferenceException.class).until(d -> {
			d.findElement(by).click();
			return true;
		});
	}

	/** A button of the pager: 0 first, 1 previous, 3 next, 4 last. */
	private static WebElement pagerButton(int index) {
		// The button is the first child element of the pager cell at that index.
		return driver.findElements(By.cssSelector("#" + JOBS + "TableView-EsdcSimplePager-pager td")).get(index).findElement(By.xpath("*"));
	}

	/** The names of the jobs shown, in order. */
	@SuppressWarnings("unchecked")
	private static List<String> jobNames() {
		// Where a cell has no space, indexOf gives −1, and the whole text is used.
		return (List<String>) ((JavascriptExecutor) driver).executeScript("return Array.from(document.querySelectorAll('#" + TABLE
				+ " > tbody > tr > td:nth-child(4)'), td => td.textContent.substring(td.textContent.indexOf(' ') + 1))");
	}

	private static void waitForJobs(List<String> names) {
		new WebDriverWait(driver, Duration.ofSeconds(20)).until(d -> jobNames().equals(names));
	}

	private static void waitForFirstJob(String name) {
		// Checks that the list is not empty before it reads the first name, since a redraw can
		// leave the table empty for a moment.
		new WebDriverWait(driver, Duration.ofSeconds(20)).until(d -> !jobNames().isEmpty() && jobNames().get(0).equals(name));
	}

	private static String encode(String text) {
		return URLEncoder.encode(text, StandardCharsets.UTF_8);
	}

	/** Runs an ADQL job of the stub's current user, outside the browser's session, to its end; returns its id. */
	private static String createJob(String name, String query) throws Exception {
		// PHASE=RUN starts the job at once. The Location header holds the job's path, and its last
		// segment is the id.
		String location = post("/tap/async", "PHASE=RUN&JOBNAME=" + encode(name) + "&QUERY=" + encode(query)).headers().firstValue("Location").get();
		String id = location.substring(location.lastIndexOf('/') + 1);
		// Polls the job's phase every 20 ms until it reads COMPLETED or ERROR, so that the page
		// only ever sees finished jobs.
		while (!List.of("COMPLETED", "ERROR").contains(HTTP.send(HttpRequest.newBuilder(URI.create("http://localhost:" + stub.getPort() + location + "/phase")).build(),
				HttpResponse.BodyHandlers.ofString()).body())) {
			Thread.sleep(20);
		}
		return id;
	}
}

/*
 * Browser tests of admin.html as the user i9admin, each driving one admin panel and waiting up to
 * 20 seconds for the server's reply to show in the page. The statistics test first posts a job, so
 * that its user appears in the output. The system warnings test checks that an empty warning is
 * refused before adding one. The TAP schema test runs actions in a fixed order on one table, and
 * each reply depends on the actions before it.
 */
package esac.archive.absi.modules.cl.vo.gwt.uwsadm.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.BrowserTest;

import org.junit.jupiter.api.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.WebDriverWait;

import stubs.tap.StubServer;

import java.time.Duration;

/**
 * J31 to J33: the admin page's statistics, system warnings and TAP schema panels.
 */
class AdminIT extends BrowserTest {

	@Test
	void refreshWritesTheStatisticsAndClearEmptiesThem() throws Exception {
		// The job is posted as i9admin, so the statistics list i9admin among the owners of jobs.
		StubServer.setUser("i9admin");
		post("/tap/async", "LANG=ADQL&QUERY=SELECT+*+FROM+cat.bands&JOBNAME=i9adminjob&PHASE=RUN");
		open("admin.html", "i9admin");
		waitForId("AdminStatsPanel-Button-refresh").click();
		waitForValue("AdminStatsPanel-TextArea-output", "i9admin");
		// Both the user and a phase line must be in the output before it is cleared.
		waitForValue("AdminStatsPanel-TextArea-output", "COMPLETED: ");
		driver.findElement(By.id("AdminStatsPanel-Button-clearOutput")).click();
		assertEquals("", driver.findElement(By.id("AdminStatsPanel-TextArea-output")).getAttribute("value"));
	}

	@Test
	void systemWarningsAreAddedListedAndRemoved() {
		open("admin.html", "i9admin");
		waitFor(By.xpath("//div[text()='System warnings']")).click();
		// Create with an empty text box is refused, and the error dialog must be closed before the
		// warning is typed.
		waitFor(By.xpath("//button[text()='Create']")).click();
		waitForId("Error-DefaultMessageDialogHandler-DialogBox-dialog");
		driver.findElement(By.id("Error-DefaultMessageDialogHandler-Button-ok")).click();

		driver.findElement(By.className("gwt-TextBox")).sendKeys("i9 maintenance tonight");
		driver.findElement(By.xpath("//button[text()='Create']")).click();
		String list = "AdminSysWarnPanel-FlexTable-output";
		waitForText(By.id(list), "i9 maintenance tonight");
		// The checkbox in the row holding the warning marks it for removal.
		driver.findElement(By.xpath("//table[@id='" + list + "']//tr[contains(., 'i9 maintenance tonight')]//input")).click();
		driver.findElement(By.id("AdminSysWarnPanel-Button-removeNotifications")).click();
		// The wait ends once the warning's text is gone from the list.
		new WebDriverWait(driver, Duration.ofSeconds(20))
				.until(ExpectedConditions.not(ExpectedConditions.textToBePresentInElementLocated(By.id(list), "i9 maintenance")));
	}

	@Test
	void tapSchemaActionsOnTheTypedTablesWriteTheirReplies() {
		open("admin.html", "i9admin");
		waitFor(By.xpath("//div[text()='TAP schema']")).click();
		// The tables box is cleared first, so that only tap_schema.columns is sent.
		waitForId("AdminTapSchemaPanel-TextArea-tables").clear();
		driver.findElement(By.id("AdminTapSchemaPanel-TextArea-tables")).sendKeys("tap_schema.columns");
		String output = "AdminTapSchemaPanel-TextArea-output";
		// The replies follow the earlier actions: private, then removed from TAP_SCHEMA and
		// created again, then public, and getStatus confirms both states.
		action("setPrivate", output, "tap_schema.columns: private");
		action("getStatus", output, "tap_schema.columns: in TAP_SCHEMA, private");
		action("removeFromTapSchema", output, "tap_schema.columns: removed from TAP_SCHEMA");
		action("create", output, "tap_schema.columns: TAP entry created");
		action("setPublic", output, "tap_schema.columns: public");
		action("getStatus", output, "tap_schema.columns: in TAP_SCHEMA, public");

		driver.findElement(By.id("AdminTapSchemaPanel-Button-clearOutput")).click();
		// clearData empties the tables box, as clearOutput empties the output.
		driver.findElement(By.id("AdminTapSchemaPanel-Button-clearData")).click();
		assertEquals("", driver.findElement(By.id(output)).getAttribute("value"));
		assertEquals("", driver.findElement(By.id("AdminTapSchemaPanel-TextArea-tables")).getAttribute("value"));
	}

	/**
	 * Clicks the TAP schema panel button with the given suffix and waits for its reply in the
	 * output.
	 */
	private static void action(String button, String output, String reply) {
		driver.findElement(By.id("AdminTapSchemaPanel-Button-" + button)).click();
		waitForValue(output, reply);
	}

	private static void waitForValue(String id, String text) {
		// Looks for the text in the element's value, since a text area holds its content there and
		// not in its text.
		new WebDriverWait(driver, Duration.ofSeconds(20)).until(ExpectedConditions.textToBePresentInElementValue(By.id(id), text));
	}
}

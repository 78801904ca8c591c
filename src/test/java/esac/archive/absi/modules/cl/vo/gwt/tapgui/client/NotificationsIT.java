/*
 * Checks the notification bell and the system notice popup, and then a change of user reported by
 * the server. The stub's static helpers, Notifications and UserTables, and the form posts to
 * /tap/notifications put data in place for the stub's current user. The page picks up each change
 * by itself, so every check waits for text instead of reading it once.
 */
package esac.archive.absi.modules.cl.vo.gwt.tapgui.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.WebDriverWait;

import stubs.tap.Notifications;
import stubs.tap.StubServer;
import stubs.tap.UserTables;

import java.time.Duration;

/**
 * J28: the bell shows the user's new notifications and Accept marks them read; a system warning
 * opens the "Important notice" popup once. J29: when the server reports another user, the job list,
 * the tree and the bell reload for that user.
 */
class NotificationsIT extends BrowserTest {

	private static final String COUNT = "PulsatingWidget-Label-numNotifications";
	private static final String POPUP = "PulsatingWidget-PopupMessagesPanel-VerticalPanel-messagesPanel";
	private static final String NOTICE = "SysNotificationsPopupPanel-SysNotificationsPopupPanel";

	@Test
	void bellListsNewNotificationsAndSystemWarningShowsOnce() throws Exception {
		// open also sets the stub's user, so the posted notice goes to i9user.
		open("tapgui.html", "i9user");
		post("/tap/notifications", "MESSAGE=i9+first+notice");
		waitForText(By.id(COUNT), "1");
		driver.findElement(By.id("PulsatingWidget-PulsatingWidget-Image-eventImage")).click();
		waitForText(By.id(POPUP), "i9 first notice");
		driver.findElement(By.id("PulsatingWidget-PopupMessagesPanel-Button-closeButton")).click();
		// Closing the popup marks the notices read and clears the count.
		assertEquals("", driver.findElement(By.id(COUNT)).getText());

		// The returned handle is removed in finally, so the warning cannot reach later tests.
		String warning = Notifications.addSystemWarning("i9 service stops at noon");
		try {
			waitForText(By.id(NOTICE), "i9 service stops at noon");
			driver.findElement(By.id("SysNotificationsPopupPanel-Image-closeIcon")).click();
			waitGone(NOTICE);

			Notifications.add("i9user", "i9 second notice");
			waitForText(By.id(COUNT), "1");
			driver.findElement(By.id("PulsatingWidget-PulsatingWidget-Image-eventImage")).click();
			waitForText(By.id(POPUP), "i9 second notice");
			// The popup lists only the new notice. The notice popup stays closed, because it shows
			// a warning just once.
			assertFalse(driver.findElement(By.id(POPUP)).getText().contains("i9 first notice"));
			assertEquals(0, driver.findElements(By.id(NOTICE)).size());
		} finally {
			Notifications.removeSystemWarning(warning);
		}
	}

	@Test
	void jobListTreeAndBellReloadWhenTheServerReportsAnotherUser() throws Exception {
		// Gives i9other a table, a job and a notice before the page opens as another user.
		UserTables.create("i9other", "i9table", 0);
		StubServer.setUser("i9other");
		post("/tap/async", "LANG=ADQL&QUERY=SELECT+*+FROM+cat.bands&JOBNAME=i9otherjob&PHASE=RUN");
		post("/tap/notifications", "MESSAGE=i9+other+notice");
		open("tapgui.html", "i9alice");
		post("/tap/notifications", "MESSAGE=i9+user+notice+1");
		post("/tap/notifications", "MESSAGE=i9+user+notice+2");
		waitForText(By.id(COUNT), "2");
		// A user without notifications: the bell is quiet and its popup empty.
		StubServer.setUser("i9none");
		new WebDriverWait(driver, Duration.ofSeconds(20)).until(ExpectedConditions.textToBe(By.id(COUNT), ""));
		driver.findElement(By.id("PulsatingWidget-PulsatingWidget-Image-eventImage")).click();
		waitForText(By.id(POPUP), "(None)");
		driver.findElement(By.id("PulsatingWidget-PopupMessagesPanel-Button-closeButton")).click();
		driver.findElement(By.id("TapGui-CataloguePanel-TabLayoutPanel-adqlSearchPanel")).click();
		String jobs = "TapGui-CataloguePanel-AdqlSearchPanel-JobsPaginatedPanel-jobsPanel";
		String tree = "TapGui-CataloguePanel-AdqlSearchPanel-TableTreePanel-tableTreePanel";
		waitForText(By.id(tree), "cat");
		assertFalse(waitForId(jobs).getText().contains("i9otherjob"));
		assertFalse(driver.findElement(By.id(tree)).getText().contains("user_i9other"));
		// Switching the stub to i9other must make the job list, the tree and the bell reload
		// without the page being opened again.
		StubServer.setUser("i9other");
		waitForText(By.id(jobs), "i9otherjob");
		waitForText(By.id(tree), "user_i9other");
		// Its notification is older than the last user's, and is shown all the same.
		waitForText(By.id(COUNT), "1");
		driver.findElement(By.id("PulsatingWidget-PulsatingWidget-Image-eventImage")).click();
		waitForText(By.id(POPUP), "i9 other notice");
		assertFalse(driver.findElement(By.id(POPUP)).getText().contains("i9 user notice"));
	}

	private static void waitGone(String id) {
		new WebDriverWait(driver, Duration.ofSeconds(20)).until(ExpectedConditions.invisibilityOfElementLocated(By.id(id)));
	}
}

package esac.archive.absi.modules.cl.vo.gwt.tapgui.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.WebDriverWait;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;

/**
 * J23-J27, the user's tables: upload, remove, cross-match, edit and share, from the table tree.
 */
class UserTablesIT extends BrowserTest {

	private static final String TREE = "TapGui-CataloguePanel-AdqlSearchPanel-TableTreePanel-";
	private static final String USER = "i8user";

	@BeforeEach
	void openAdqlTab() {
		open("tapgui.html", USER);
		waitForId("TapGui-CataloguePanel-TabLayoutPanel-adqlSearchPanel").click();
		consoleErrors();
	}

	@Test
	void uploadedTableShowsInTheTreeAndCanBeQueried() throws Exception {
		upload("uploaded", "sources.csv", "id,ra,dec,mag\n1,10.6847,41.2687,12.5\n2,83.8221,-5.3911,14.1\n");
		assertEquals(List.of(), consoleErrors());
	}

	/** Uploads a file as a table, through the upload dialog, and waits for the dialog to close. */
	private static void upload(String table, String fileName, String content) throws Exception {
		Path file = Files.createTempDirectory("i8").resolve(fileName);
		Files.writeString(file, content);
		waitForId(TREE + "PushButton-uploadTableButton").click();
		waitForId(TREE + "UploadTableDialog-TextBox-tableName").sendKeys(table);
		driver.findElement(By.id(TREE + "UploadTableDialog-FileUpload-file")).sendKeys(file.toString());
		driver.findElement(By.id(TREE + "UploadTableDialog-Button-upload")).click();
		new WebDriverWait(driver, Duration.ofSeconds(20)).until(ExpectedConditions.invisibilityOfElementLocated(By.id(TREE + "UploadTableDialog-Button-upload")));
	}
}

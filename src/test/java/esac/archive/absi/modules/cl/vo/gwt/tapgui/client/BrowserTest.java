package esac.archive.absi.modules.cl.vo.gwt.tapgui.client;

import org.junit.jupiter.api.BeforeAll;
import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeDriverService;
import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.logging.LogEntry;
import org.openqa.selenium.logging.LogType;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.WebDriverWait;

import stubs.tap.StubServer;

import java.io.File;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

/**
 * Base of the browser tests: one stub TAP server on a free port and one headless Chromium, both
 * started once for the whole test run. Each test opens its page afresh.
 */
public abstract class BrowserTest {

	protected static StubServer stub;
	protected static WebDriver driver;
	protected static final HttpClient HTTP = HttpClient.newHttpClient();

	@BeforeAll
	static void startStubAndBrowser() throws Exception {
		if (stub != null) {
			return;
		}
		stub = StubServer.start(0);
		ChromeOptions options = new ChromeOptions();
		options.setBinary("/usr/bin/chromium");
		options.addArguments("--headless", "--no-sandbox", "--disable-gpu", "--disable-background-networking",
				"--disable-component-update", "--no-first-run", "--window-size=1400,1000");
		options.setCapability("goog:loggingPrefs", Map.of(LogType.BROWSER, "ALL"));
		ChromeDriverService service = new ChromeDriverService.Builder()
				.usingDriverExecutable(new File("/usr/bin/chromedriver")).build();
		driver = new ChromeDriver(service, options);
		Runtime.getRuntime().addShutdownHook(new Thread(() -> {
			driver.quit();
			stub.stop();
		}));
	}

	/** Opens a page of the stub server, signed in as the given user (null: anonymous). */
	protected static void open(String page, String user) {
		StubServer.setUser(user);
		driver.manage().deleteAllCookies();
		driver.get("http://localhost:" + stub.getPort() + "/" + page);
	}

	protected static WebElement waitFor(By by) {
		return new WebDriverWait(driver, Duration.ofSeconds(20)).until(ExpectedConditions.visibilityOfElementLocated(by));
	}

	protected static WebElement waitForId(String id) {
		return waitFor(By.id(id));
	}

	protected static void waitForText(By by, String text) {
		new WebDriverWait(driver, Duration.ofSeconds(20)).until(ExpectedConditions.textToBePresentInElementLocated(by, text));
	}

	/** A form POST to the stub, as curl -d sends it. */
	protected static HttpResponse<String> post(String path, String form) throws Exception {
		return HTTP.send(HttpRequest.newBuilder(URI.create("http://localhost:" + stub.getPort() + path))
				.header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString(form)).build(),
				HttpResponse.BodyHandlers.ofString());
	}

	/** Clicks into the ADQL editor, as a user does before typing there. */
	protected static void clickEditor() {
		driver.findElement(By.cssSelector(".CodeMirror")).click();
	}

	/** The browser console's errors since the last call. */
	protected static List<String> consoleErrors() {
		List<String> errors = new ArrayList<String>();
		for (LogEntry entry : driver.manage().logs().get(LogType.BROWSER)) {
			if (entry.getLevel().intValue() >= Level.SEVERE.intValue()) {
				errors.add(entry.getMessage());
			}
		}
		return errors;
	}
}

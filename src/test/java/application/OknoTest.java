/*
 * Drives the real application window under JUnit. The JavaFX toolkit starts once for the class,
 * each test gets a fresh stage built by Main.start, and every step that touches controls goes
 * through fx so it runs on the JavaFX thread. Tests find controls by fx:id, click or fill them,
 * then assert the built iperf command, output text, chart data or saved file.
 */
package application;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.chart.LineChart;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.Toggle;
import javafx.stage.Stage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Opens the real window through Main and works it as a user does, one control at a time. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class OknoTest {

	interface Krok { void run() throws Exception; }

	static Thread fxVlakno;
	Stage stage;

	/**
	 * Queues the step on the JavaFX thread and blocks up to 60 seconds. The ExecutionException is
	 * unwrapped so a failed assertion is reported as itself, and a hung step ends in a
	 * TimeoutException.
	 */
	static void fx(Krok krok) throws Throwable {
		FutureTask<Void> uloha = new FutureTask<>(() -> { krok.run(); return null; });
		Platform.runLater(uloha);
		try {
			uloha.get(60, TimeUnit.SECONDS);
		} catch (ExecutionException e) {
			throw e.getCause();
		}
	}

	@BeforeAll
	static void spustiFx() throws Throwable {
		// Platform.startup may run only once per JVM, so it sits here. The runnable records the
		// JavaFX thread so zavri can wait for it to end.
		Platform.startup(() -> fxVlakno = Thread.currentThread());
	}

	@BeforeEach
	void otvorOkno() throws Throwable {
		fx(() -> { stage = new Stage(); new Main().start(stage); });
	}

	@SuppressWarnings("unchecked")
	<T extends Node> T n(String id) {
		// Looks the node up by fx:id through the scene and returns null for an unknown id. The
		// cast is unchecked, so a wrong type fails only where the caller uses the result.
		return (T) stage.getScene().lookup("#" + id);
	}

	void klik(String id) {
		((ButtonBase) n(id)).fire();
	}

	void pis(String id, String text) {
		((TextField) n(id)).setText(text);
	}

	/**
	 * Relies on a click of prikazB rebuilding the command field from the controls' current state.
	 */
	String prikaz() {
		klik("prikazB");
		return ((TextField) n("prikazTF")).getText();
	}

	void vyplnKlienta() {
		pis("adresTF", "127.0.0.1");
		pis("portTF", "5201");
		pis("reportIntTF", "1");
		pis("vysielanieTF", "10M");
	}

	@Test
	void start() throws Throwable {
		fx(() -> {
			assertTrue(stage.isShowing());
			assertEquals("b", ((ChoiceBox<?>) n("outFormat")).getValue());
			for (String id : new String[] { "BBB", "BBO", "BBP" })
				assertEquals("K", ((ChoiceBox<?>) n(id)).getValue());
			assertTrue(((Toggle) n("rbKlient")).isSelected());
			assertTrue(((Toggle) n("rbVysielByt")).isSelected());
			for (String id : new String[] { "bufferTF", "oknoTF", "segmetnTF", "tosTF", "sirkapasmaTF" })
				assertTrue(n(id).isDisabled(), id);
			pis("vysielanieTF", "10M");
			assertTrue(prikaz().contains(" -n 10M"));
		});
	}

	@Test
	void klientServer() throws Throwable {
		fx(() -> {
			vyplnKlienta();
			klik("rbServer");
			assertEquals("iperf\\iperf3.exe -s -i 1 -p 5201 -f b", prikaz());
			assertTrue(n("adresTF").isDisabled());
			klik("rbKlient");
			assertFalse(n("adresTF").isDisabled());
			assertTrue(prikaz().startsWith("iperf\\iperf3.exe -c 127.0.0.1 -P 1 -i 1 -p 5201 -f b -"));
		});
	}

	@Test
	void bajtySekundy() throws Throwable {
		fx(() -> {
			vyplnKlienta();
			klik("rbVysielSek");
			assertTrue(prikaz().contains(" -t 10M"));
			klik("rbVysielByt");
			assertTrue(prikaz().contains(" -n 10M"));
		});
	}

	@Test
	void tcpVolby() throws Throwable {
		fx(() -> {
			klik("buffer");
			klik("okno");
			klik("segment");
			pis("bufferTF", "128");
			pis("oknoTF", "64");
			pis("segmetnTF", "1400");
			String prikaz = prikaz();
			assertTrue(prikaz.contains(" -l 128K -M 1400 -w 64K"), prikaz);
			assertFalse(n("bufferTF").isDisabled());
			klik("buffer");
			assertFalse(prikaz().contains(" -l "));
			assertTrue(n("bufferTF").isDisabled());
		});
	}

	@Test
	void noDelayTosUdp() throws Throwable {
		fx(() -> {
			klik("nodelay");
			klik("tofCB");
			klik("sirkapasma");
			pis("sirkapasmaTF", "10");
			((ChoiceBox<String>) n("BBP")).setValue("M");
			klik("UDP");
			String prikaz = prikaz();
			// Matched exactly, including the two spaces after -N; the -b value takes the M unit
			// set in BBP.
			assertTrue(prikaz.endsWith(" -N  -S 0x0 -b 10M -u"), prikaz);
			klik("nodelay");
			klik("tofCB");
			klik("UDP");
			assertTrue(prikaz().endsWith(" -b 10M"));
		});
	}

	@Test
	void vymazGraf() throws Throwable {
		fx(() -> {
			TextArea vystup = n("vystup");
			vystup.setText("riadok");
			klik("SpustiB11");
			assertEquals("", vystup.getText());
			LineChart<?, ?> graf = n("Graf");
			klik("SpustiB1111");
			klik("SpustiB1111");
			assertEquals(2, graf.getData().size());
			assertEquals(3, graf.getData().get(1).getData().size());
		});
	}

	@Test
	void spustiAUloz() throws Throwable {
		int port;
		// Port 0 lets the OS pick a free port, which is closed at once, so the first run finds
		// nothing listening and must report unable to connect.
		try (ServerSocket volny = new ServerSocket(0)) {
			port = volny.getLocalPort();
		}
		fx(() -> {
			vyplnKlienta();
			pis("portTF", "" + port);
			pis("vysielanieTF", "1M");
			((ChoiceBox<String>) n("outFormat")).setValue("k");
			klik("SpustiB");
			String vystup = ((TextArea) n("vystup")).getText();
			assertTrue(vystup.contains("unable to connect"), vystup);
		});
		// -1 makes the server exit after one test, -B keeps it on loopback, and --forceflush sends
		// its lines to the reader without delay.
		Process server = new ProcessBuilder("iperf3", "-s", "-1", "-B", "127.0.0.1", "-p", "" + port, "--forceflush")
				.redirectErrorStream(true).start();
		try {
			BufferedReader citac = new BufferedReader(new InputStreamReader(server.getInputStream()));
			String riadok;
			// Waits for the listening line; null means the server exited first, which the
			// assertion reports.
			do riadok = citac.readLine(); while (riadok != null && !riadok.contains("listening"));
			assertNotNull(riadok);
			Path subor = Path.of("Vypis merania.txt");
			fx(() -> {
				klik("SpustiB");
				String vystup = ((TextArea) n("vystup")).getText();
				assertTrue(vystup.contains("sender") && vystup.contains("receiver"), vystup);
				klik("SpustiB1");
				// The save button is expected to write the output text unchanged to this file in
				// the working directory.
				assertEquals(vystup, Files.readString(subor));
			});
			Files.delete(subor);
		} finally {
			// Runs even after a failed assertion, so no server is left holding the port.
			server.destroyForcibly().waitFor();
		}
	}

	@Test
	void dlhyVystup() {
		// seq prints 20000 lines; the preemptive limit turns a stalled reader into a failure
		// instead of a hung run.
		String vystup = assertTimeoutPreemptively(Duration.ofSeconds(30), () -> new ExecuteShellComand().executeCommand("seq 20000"));
		assertTrue(vystup.endsWith("\n20000\n"));
	}

	/**
	 * Order MAX_VALUE puts this after every unannotated test, because the close button is expected
	 * to end the JavaFX thread, after which no fx step could run.
	 */
	@Test
	@Order(Integer.MAX_VALUE)
	void zavri() throws Throwable {
		fx(() -> klik("SpustiB111"));
		fxVlakno.join(10000);
		assertFalse(fxVlakno.isAlive());
	}
}

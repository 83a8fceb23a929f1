/*
 * Starts JavaFX, loads the window layout from Okno.fxml beside this class into a scene, and shows
 * it on the primary stage.
 */
package application;

import javafx.application.Application;
import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javafx.stage.Stage;

public class Main extends Application {

	@Override
	public void start(Stage stage) throws Exception {
		stage.setScene(new Scene(FXMLLoader.load(getClass().getResource("Okno.fxml"))));
		stage.show();
	}

	public static void main(String[] args) {
		launch(args);
	}
}

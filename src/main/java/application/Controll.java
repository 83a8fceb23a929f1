/*
 * A JavaFX controller turns form settings into a command line for the bundled iperf3.exe, shows
 * it, runs it, and handles the output text. Checkbox and radio handlers store option fragments in
 * the String fields and enable or disable the matching inputs. prikaz and SpustiButton2 first
 * rerun vyberTCP and UDP_SP, then join the fragments in a fixed order, with client and server
 * variants. ExecuteShellComand runs the command, and the result fills vystup, which Zapis saves to
 * a file and Vymaz clears.
 */
package application;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.net.URL;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.chart.LineChart;
import javafx.scene.chart.XYChart;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;

public class Controll implements Initializable {

	/**
	 * Starts as the client flag to match rbKlient, which initialize selects, and the vyberKS
	 * handler switches it to " -s" for the server.
	 */
	String vyberKS = " -c";
	/**
	 * The trailing space lets the text from vysielanieTF follow the flag directly, giving for
	 * example " -n 10M".
	 */
	String vyberVysielan = " -n ";
    String output;
    /**
     * Each fragment is either empty or begins with a space, so an option that is off adds nothing
     * when the command strings are joined.
     */
    String bufferHod = ""; 
    String oknoHod = ""; 
    String segmentHod = ""; 
    String nodelayHod = "";
    String tofHod = ""; 
    String udpHod = ""; 
    String sirkapasmaHod = "";

	
    /**
     * The first list feeds the -f format choice; the second gives the K or M suffix that is
     * appended right after a typed size with no space.
     */
    ObservableList<String> outFormatList = FXCollections.observableArrayList("b", "B", "k", "K", "m", "M");
    ObservableList<String> bityBajtyList = FXCollections.observableArrayList("K", "M");
    
    @FXML
    private ChoiceBox outFormat;
    @FXML
    private ChoiceBox BBB;
    @FXML
    private ChoiceBox BBO; 
    @FXML
    private ChoiceBox BBS;
    @FXML
    private ChoiceBox BBP;
    @FXML
    private CheckBox tofCB; 
    @FXML
    private CheckBox buffer;
    @FXML
    private CheckBox okno;
    @FXML
    private CheckBox segment;
    @FXML
    private CheckBox nodelay;
    @FXML
    private CheckBox sirkapasma;
    @FXML
    private CheckBox UDP;
    @FXML
    public  TextArea vystup;
    @FXML
    private Button SpustiB;
    @FXML
    private Button SpustiB1;
    @FXML
    private Button SpustiB11;
    @FXML
    private Button SpustiB111;
    @FXML
    private Button SpustiB1111;
    
    @FXML 
    private RadioButton rbKlient;
    @FXML
    private RadioButton rbServer;
    @FXML
    private RadioButton rbVysielByt;
    @FXML
    private RadioButton rbVysielSek;
    	   
    @FXML
    private TextField prikazTF;
    @FXML
    private TextField adresTF; 
    @FXML
    private TextField portTF; 
    @FXML
    private TextField pocSpojTF;
    @FXML
    private TextField vysielanieTF; 
    @FXML
    private TextField reportIntTF; 
    @FXML
    private TextField bufferTF; 
    @FXML
    private TextField oknoTF; 
    @FXML
    private TextField segmetnTF;
    @FXML
    private TextField ttlTF; 
    @FXML
    private TextField tosTF;
    @FXML
    private TextField sirkapasmaTF;
    @FXML
    LineChart<String, Number> Graf;

    /**
     * Selecting the first item means getValue returns "b" or "K" rather than null, which string
     * concatenation would otherwise insert as the text "null". The value fields stay disabled
     * until their checkboxes are ticked.
     */
    public void initialize(URL location, ResourceBundle resources) {

	    outFormat.setItems(outFormatList);
	    BBB.setItems(bityBajtyList);
	    BBO.setItems(bityBajtyList);
	    BBP.setItems(bityBajtyList);
	    
	    rbVysielByt.setSelected(true);
	    rbKlient.setSelected(true);
	    
	    BBB.setDisable(true);
	    BBO.setDisable(true); 
	    BBP.setDisable(true);
	    
	    bufferTF.setDisable(true);
	    oknoTF.setDisable(true);
	    segmetnTF.setDisable(true);
	    tosTF.setDisable(true); 
	    sirkapasmaTF.setDisable(true);
	    
	    outFormat.getSelectionModel().selectFirst();
	    BBB.getSelectionModel().selectFirst();
	    BBO.getSelectionModel().selectFirst();
	    BBP.getSelectionModel().selectFirst();
	    }
	 	
	
  
	 /**
	  * In server mode the address, transfer and TTL inputs are disabled because the server command
	  * string leaves them out. Choosing client again enables them.
	  */
	 public void vyberKS(ActionEvent event) {		 
    	
		 if(rbKlient.isSelected()) { 
    		adresTF.setDisable(false);
    		portTF.setDisable(false);
    		rbVysielByt.setDisable(false);
    		rbVysielSek.setDisable(false);
    		vysielanieTF.setDisable(false);
    		ttlTF.setDisable(false);
    		vyberKS = " -c";
    	 }
    	if(rbServer.isSelected()) {
    		pocSpojTF.setDisable(false);
    		adresTF.setDisable(true);
    		rbVysielByt.setDisable(true);
    		rbVysielSek.setDisable(true);
    		vysielanieTF.setDisable(true);
    		ttlTF.setDisable(true);
    		vyberKS = " -s";
    	}
	}	 
	        
    /**
     * Only the client command appends " -N ".
     */
    public void NoDelay(ActionEvent event) { 
    	if(nodelay.isSelected()) 	nodelayHod = " -N ";
    	else nodelayHod = "";
    }
    /**
     * The whole flag " -S 0x0" is written into tosTF itself, so the user completes the value there
     * and the field text is appended as it stands. Unticking clears the field, so nothing is
     * added.
     */
    public void ToF(ActionEvent event) { 
    	if(tofCB.isSelected()) { 
    		tosTF.setDisable(false);
    		tosTF.setText(" -S 0x0");
    	}
    	else {
    		tofHod = "";
    		tosTF.setDisable(true);
    		tosTF.setText("");
    	}
    }
    /**
     * Recomputes both the UDP flag and the bandwidth fragment. Unticking sirkapasma clears the
     * fragment but leaves its field and BBP enabled.
     */
    public void  UDP_SP(ActionEvent event) { 
    	if(UDP.isSelected()) 
    		udpHod = " -u";
    	else udpHod = "";
    	
    	// The -b fragment is read from the field when this handler runs, and both command builders
    	// run it again, so the rate typed after ticking counts; for example, "10" with "M" gives
    	// " -b 10M".
    	if(sirkapasma.isSelected()) {
    		sirkapasmaTF.setDisable(false);
    		BBP.setDisable(false);
    		sirkapasmaHod = " -b " + sirkapasmaTF.getText() + BBP.getValue();
    	}
    	
    	else sirkapasmaHod = "";
    }
    /**
     * The choice is between a byte amount (-n) and a duration in seconds (-t), both taken from
     * vysielanieTF.
     */
    public void vyberVysielania(ActionEvent event) { 
    		if(rbVysielByt.isSelected()) 
    			vyberVysielan = " -n ";
    		if(rbVysielSek.isSelected()) 
    			vyberVysielan = " -t ";
    }
    
    public void vyberTCP(ActionEvent event) { 
    		
    	// The same rule applies here: "128" with "K" gives " -l 128K", also when typed after
    	// ticking.
    	if(buffer.isSelected() == true) {
    		BBB.setDisable(false);
    		bufferTF.setDisable(false);
    		bufferHod = " -l " + bufferTF.getText() + BBB.getValue();	
			}
    	else {
    		BBB.setDisable(true);
    		bufferTF.setDisable(true);
    		bufferHod = "";	
			}

    	if(okno.isSelected() == true) {

    		BBO.setDisable(false);
    		oknoTF.setDisable(false);
    		oknoHod = " -w " + oknoTF.getText() + BBO.getValue();	
    		}
    	else { 
    		BBO.setDisable(true);
    		oknoTF.setDisable(true);
    		oknoHod = "";	
    	}
    	
    	// The segment size has no unit chooser, so the typed number is used without a suffix.
    	if(segment.isSelected() == true) {
    		segmetnTF.setDisable(false);
    		segmentHod = " -M " + segmetnTF.getText();		
    	}
    	else { 
    		segmetnTF.setDisable(true);
    		segmentHod = "";	
    	}
    	
    }	      
        
    public void prikaz(ActionEvent event) {
    	vyberTCP(event);
    	UDP_SP(event);
    	if (rbKlient.isSelected()) { 
    		prikazTF.setText(
    		"iperf\\iperf3.exe"+ vyberKS+" "+adresTF.getText()
            +" -P 1"
            +" -i "+ reportIntTF.getText()
            +" -p "+ portTF.getText()
            + bufferHod 
            + segmentHod
            + oknoHod
            +" -f "+ outFormat.getValue()
            + vyberVysielan+ vysielanieTF.getText()
            + nodelayHod
            + tosTF.getText()
            + sirkapasmaHod
            + udpHod
    		);
   		}
    	// The server variant leaves out the address, -P 1, the transfer amount and -N, but keeps
    	// the port, interval, TCP, format, TOS, bandwidth and UDP parts.
    	if (rbServer.isSelected()) { 
    		prikazTF.setText(
            "iperf\\iperf3.exe" + vyberKS 
            +" -i "+ reportIntTF.getText()
            +" -p "+ portTF.getText()
            + bufferHod
            + segmentHod
            + oknoHod
            +" -f "+ outFormat.getValue()
            + tosTF.getText()
            + sirkapasmaHod
            + udpHod
    		);
    	}
    }


        /**
         * Builds the same strings as prikaz but does not read prikazTF, so edits made there have
         * no effect on what runs. executeCommand reads until the process closes its output and
         * then waits for it, so vystup is filled only after the run ends.
         */
        public void SpustiButton2(ActionEvent event) {
        	ExecuteShellComand comand = new ExecuteShellComand(); 
        	vyberTCP(event);
        	UDP_SP(event);
        		if(rbKlient.isSelected()) { 
        			// executeCommand splits this string on whitespace, so a field containing spaces
        			// turns into extra arguments.
        			String output = comand.executeCommand("iperf\\iperf3.exe"+ vyberKS+" "+adresTF.getText()
            								+" -P 1"
            								+" -i "+ reportIntTF.getText()
            								+" -p "+ portTF.getText()
            								+ bufferHod 
            								+ segmentHod
            								+ oknoHod
            								+" -f "+ outFormat.getValue()
            								+ vyberVysielan+ vysielanieTF.getText()
            								+ nodelayHod
            								+ tosTF.getText()
            								+ sirkapasmaHod
            								+ udpHod);  
        			// setText replaces any earlier measurement rather than appending to it.
        			vystup.setText(output);
        			System.out.println(output);
                    

        		}
        		if(rbServer.isSelected()) { 
        		String output = comand.executeCommand("iperf\\iperf3.exe"+ vyberKS 
            								+" -i "+ reportIntTF.getText()
            								+" -p "+ portTF.getText()
            								+ bufferHod
            								+ segmentHod
            								+ oknoHod
            								+" -f "+ outFormat.getValue()
            								+ tosTF.getText()
            								+ sirkapasmaHod
            								+ udpHod);
        		vystup.setText(output);
    			System.out.println(output);
        		}
       }

/**
 * The relative file name resolves against the working directory, and FileWriter opened without
 * append overwrites the previous save each time. Any failure is shown in an error dialog instead
 * of being thrown.
 */
public void Zapis(ActionEvent event) {
		try (FileWriter vypis = new FileWriter("Vypis merania.txt"); // uloží data do súboru
			BufferedWriter zapis = new BufferedWriter(vypis)) {
			zapis.write(vystup.getText());
		}
	 	catch (Exception e) {
	 		System.err.println("Error: " + e.getMessage());
	 		new Alert(Alert.AlertType.ERROR, "Meranie sa neuložilo: " + e.getMessage()).showAndWait();
	 	}
}

public void Vymaz(ActionEvent event) {
	vystup.clear(); 
}

public void Zavri(ActionEvent event) {
	Platform.exit();
}

/**
 * Each call adds a new series of three fixed category points, so repeated clicks stack more lines
 * onto the chart.
 */
public void graf(ActionEvent event) {
	XYChart.Series series = new XYChart.Series();
	series.getData().add(new XYChart.Data("nikdz", 20));
	series.getData().add(new XYChart.Data("Zlte", 30));
	series.getData().add(new XYChart.Data("Muhehe", 50));
	Graf.getData().add(series);
}


}

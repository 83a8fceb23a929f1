package application;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class ExecuteShellComand {


	  //Naplní buffer Stringom v tvare výstupu z cmd
    public String executeCommand(String command) {

        // Only standard output is collected, read after the process ends, with each line ending in
        // "\n". On an exception, whatever text was gathered is returned, possibly empty.
        StringBuffer output = new StringBuffer();

        try {
        	Process p = Runtime.getRuntime().exec(command);
            p.waitFor();
            //Uloží kazdý riadok výstupu do premennej
            BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String line = "";
            while ((line = reader.readLine())!= null) {
                output.append(line + "\n");
            }

        	
        	}	catch (Exception e) 
        		{
        			e.printStackTrace();
        		}
        	
        
            return output.toString();
        }
    }

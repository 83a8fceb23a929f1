package application;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class ExecuteShellComand {


	  //Naplní buffer Stringom v tvare výstupu z cmd
    public String executeCommand(String command) {

        // Standard output and error are collected together while the process runs, with each line
        // ending in "\n". On an exception, the text gathered so far is returned with the exception.
        StringBuffer output = new StringBuffer();

        try {
        	Process p = new ProcessBuilder(command.split("\\s+")).redirectErrorStream(true).start();
            //Uloží kazdý riadok výstupu do premennej
            BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String line = "";
            while ((line = reader.readLine())!= null) {
                output.append(line + "\n");
            }
            reader.close();
            p.waitFor();

        	
        	}	catch (Exception e) 
        		{
        			e.printStackTrace();
        			output.append(e + "\n");
        		}
        	
        
            return output.toString();
        }
    }

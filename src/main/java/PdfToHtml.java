import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;

class PdfToHtml {
	public static File pdfDir = new File("pdf");
	public static File xmlDir = new File("xml");
	private static int fileCount = 0;

	public static void findPdfFiles(File f){

		if(f.isDirectory()){ //if its directory
			String list[] = f.list(); // get the list of files in the directory
			for(int i = 0; i < list.length; i++){
				findPdfFiles(new File(f, list[i])); // if list of files are directory then make recursive call to same method to process them in same logic
			}
		}else{
			// if reached to this else part, it means its a file not directory.
			if(f.isFile() && ((f.getName()).endsWith(".pdf"))){
				// we want to get .pdf files only.
				try {
					
					processPdf(f.getCanonicalPath());
					// Failed conversions are counted too, because processPdf catches its own
					// exceptions.
					fileCount++;
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		} //ends else
	}


	public static void processPdf(String fileName){
		
		System.out.println("...............................................");
		System.out.println("Processing: "+fileName);
		
		String name = new File(fileName).getName();
		try{
			// The argument list passes the path as one argument, so spaces in it do not split it.
			// The tool's error stream joins its output, so the loop below drains both and the tool never blocks.
			Process process = new ProcessBuilder("pdftohtml.exe", "-hidden", "-xml", fileName).redirectErrorStream(true).start();
			System.out.println("Command executed: pdftohtml.exe -hidden -xml \""+fileName+"\"");
			BufferedReader processReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			BufferedWriter out = null;
			DataInputStream in = null;
			String line;
			while((line = processReader.readLine()) != null) System.out.println (line);
			processReader.close();
			process.getOutputStream().close();
			
			//Process to convert it XML and then to text.
			try{
				int ind = fileName.lastIndexOf(".pdf");
				// Expects the tool's XML beside the PDF, e.g. "/in/report.pdf" becomes
				// "/in/report.xml".
				String xmlFileName = fileName.substring(0, ind)+fileName.substring(ind).replaceAll(".pdf", ".xml");
				// For example, "report.pdf" becomes "xml/report_text.xml".
				String destFileName = xmlDir.getCanonicalPath()+"/"+name.replaceAll("\\.pdf$", "_text.xml");
				FileWriter f1 = new FileWriter(destFileName);
				out = new BufferedWriter(f1);

				//Read xml, strip italic and bold tags and write to a file.
				FileInputStream fstream = new FileInputStream(xmlFileName);
				in = new DataInputStream(fstream);
				BufferedReader br = new BufferedReader(new InputStreamReader(in));

				while((line = br.readLine())!=null){
					// Only exact lowercase tags without attributes are removed.
					out.write(line.replaceAll("<i>", "").replaceAll("</i>", "").replaceAll("<b>", "").replaceAll("</b>", ""));
					out.write("\n");
				}
				in.close();
				out.close();
				System.out.println("Written to: "+destFileName);
				System.out.println("\n\n");
			}
			catch (Exception e){
				System.err.println("Error: " + e.getMessage());
			}
			finally{
				if(in != null) in.close();
				if(out != null) out.close();
			}

		} catch(Exception e){   
			System.out.println(e.toString());   
			e.printStackTrace(); 
		}
	}


	public static void main(String args[]) {

		try{
			if (!pdfDir.exists()) {
				System.out.println("Directory : "+pdfDir.getCanonicalPath()+" doesn't exist!");
				return;
			}
			
			if(xmlDir.exists()){ 
				System.out.println("Directory : "+xmlDir+" already exists");
			}
			else if(xmlDir.mkdirs())
				System.out.println("Directory : "+xmlDir.getCanonicalPath()+" created succesfully");
			else
				System.out.println("Directory : "+xmlDir+" creation failed");
			System.out.println("PDF dir : "+pdfDir.getCanonicalPath());
			System.out.println("XML  dir : "+xmlDir.getCanonicalPath());

		}catch(Exception e){
			e.printStackTrace();
		}

		// Runs even if the xml directory could not be made; each write then fails on its own.
		PdfToHtml.findPdfFiles(pdfDir);
		System.out.println(fileCount+ " files processed.");

	}
}

/*
 * Runs PdfToHtml.main against a fresh temporary folder and checks the XML it writes and the text
 * it prints. run points the static pdfDir and xmlDir at tmp/pdf and tmp/xml and captures standard
 * output. Each test must call writePdf before run, because run starts the conversion at once. One
 * test covers nested, noisy and empty inputs; the other covers a missing input folder.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PdfToHtmlTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	// Runs the program on tmp/pdf and tmp/xml and returns what it printed.
	private String run() throws Exception {
		// These are static fields, so each run must set them again before main reads them.
		PdfToHtml.pdfDir = new File(tmp.getRoot(), "pdf");
		PdfToHtml.xmlDir = new File(tmp.getRoot(), "xml");
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		PrintStream out = System.out;
		System.setOut(new PrintStream(printed, true));
		try {
			PdfToHtml.main(new String[0]);
		} finally {
			// Restoring in finally keeps later tests printing to the real console even if main
			// throws.
			System.setOut(out);
		}
		return printed.toString();
	}

	// A one-page PDF with the word in a bold font, then "Slanted" in an oblique one.
	private void writePdf(String path, String word) throws Exception {
		File f = new File(tmp.getRoot(), path);
		f.getParentFile().mkdirs();
		Files.writeString(f.toPath(), "%PDF-1.4\n"
			+ "1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n"
			+ "2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
			+ "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 300 100]/Resources<</Font<</B 5 0 R/I 6 0 R>>>>/Contents 4 0 R>>endobj\n"
			+ "4 0 obj<<>>stream\nBT /B 12 Tf 10 50 Td (" + word + ") Tj /I 12 Tf 100 0 Td (Slanted) Tj ET\nendstream endobj\n"
			+ "5 0 obj<</Type/Font/Subtype/Type1/BaseFont/Helvetica-Bold>>endobj\n"
			+ "6 0 obj<</Type/Font/Subtype/Type1/BaseFont/Helvetica-Oblique>>endobj\n"
			+ "trailer<</Root 1 0 R>>\n%%EOF\n");
	}

	@Test(timeout = 60000)
	public void convertsEveryPdfAndGoesOnPastABadOne() throws Exception {
		writePdf("pdf/report.pdf", "Quarterly");
		writePdf("pdf/sub/my-pdf.pdf", "Nested");
		// Unknown operators make the tool write far more warnings than a pipe holds.
		writePdf("pdf/damaged.pdf", "Damaged) Tj " + "zz ".repeat(5000) + "(");
		// An empty file still counts toward the expected total of four, though no XML is checked
		// for it.
		new File(tmp.getRoot(), "pdf/bad.pdf").createNewFile();

		String printed = run();

		for (String[] c : new String[][] {{"report", "Quarterly"}, {"my-pdf", "Nested"}, {"damaged", "Damaged"}}) {
			// my-pdf sits in pdf/sub but is expected directly under xml, named by file name alone.
			String xml = Files.readString(new File(tmp.getRoot(), "xml/" + c[0] + "_text.xml").toPath());
			assertTrue(xml, xml.contains(">" + c[1] + "</text>") && xml.contains(">Slanted</text>"));
			for (String tag : new String[] {"<b>", "</b>", "<i>", "</i>"})
				assertFalse(xml, xml.contains(tag));
		}
		assertTrue(printed, printed.endsWith("4 files processed." + System.lineSeparator()));
	}

	@Test
	public void stopsWithoutPdfFolder() throws Exception {
		String printed = run();

		// A fresh temporary root never has a pdf folder, so main stops before creating xml.
		assertEquals("Directory : " + PdfToHtml.pdfDir.getCanonicalPath() + " doesn't exist!" + System.lineSeparator(), printed);
		assertFalse(PdfToHtml.xmlDir.exists());
	}
}

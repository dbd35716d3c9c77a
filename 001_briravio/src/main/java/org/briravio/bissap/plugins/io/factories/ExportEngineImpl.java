/*
 * Exports an application document to a file and then adds optional side outputs. exportProject
 * reads the document from the database through a DBDataProvider and hands it to the writer
 * injected by setWritter. After that it either copies the ST26 DTD, CSS and XSL from the plugin
 * bundle into the output folder or, when stylesheet copying is off and PDF generation is on,
 * renders the written text file line by line into a paginated A4 PDF. The properties given at
 * construction drive every step, and the writer must be set before exporting.
 */
package org.briravio.bissap.plugins.io.factories;

import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.net.URL;

import org.apache.commons.io.FilenameUtils;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IProgressMonitor;
import org.briravio.bissap.exceptions.ExportException;
import org.briravio.bissap.io.BissapFileWritter;
import org.briravio.bissap.io.export.ExportEngine;
import org.briravio.bissap.io.export.ExportProperties;
import org.briravio.bissap.logging.BissapLogger;
import org.briravio.bissap.plugins.io.Activator;
import org.briravio.bissap.utils.FileUtils;
import org.briravio.bissap.utils.StringUtils;
import org.briravio.bissap.verifier.dataProvider.DBDataProvider;
import org.briravio.bissap.verifier.dataProvider.DataProvider;
import org.springframework.dao.DataAccessException;

public final class ExportEngineImpl implements ExportEngine {

	private static final BissapLogger LOG = BissapLogger.getLogger(Activator.getDefault(), ExportEngineImpl.class);
	private ExportProperties properties;
	private BissapFileWritter writter;
	
	/**
	 * Properties are required because every export step reads from them, so null is rejected
	 * immediately.
	 */
	public ExportEngineImpl(ExportProperties properties) {
		if (properties == null) {
			throw new IllegalArgumentException("Export properties are not set!!!");
		}
		
		this.properties = properties;
	}

	@Override
	public void setWritter(BissapFileWritter writter) {
		this.writter = writter;
	}

	@Override
	public void exportProject(final IProgressMonitor monitor, final int totalWork) throws ExportException {
		// Checked here rather than in the constructor because the writer is only injected through
		// setWritter after construction.
		if (writter == null) {
			throw new IllegalArgumentException("Writter is not set!!!");
		}
		
		try {
			final DataProvider dataProvider = new DBDataProvider(properties.getApplicationDocumentID());
			// The main file must be fully written before the steps below, because the PDF step
			// reads it back from disk by its filename.
			writter.write(dataProvider, properties, monitor, totalWork);
			
			if (properties.isCopyStylesheet()) {
				final String dir = FilenameUtils.getFullPathNoEndSeparator(properties.getFilename());

				try {
					final URL dtdURL = Activator.getDefault().getBundle().getEntry("resources/st26/st26-pb-1.dtd");
					File dtd = new File(FileLocator.resolve(dtdURL).getFile());
					if (dtd.exists()) {
						File destFile = new File(dir, "st26-pb-1.dtd");
						// The DTD is copied only when no copy exists yet, whereas the CSS and XSL
						// below always overwrite an existing file.
						if (!destFile.exists()) {
							FileUtils.copyFile(dtd, destFile);
						}
					}
					
					final URL cssURL = Activator.getDefault().getBundle().getEntry("resources/st26/st26.css");
					File css = new File(FileLocator.resolve(cssURL).getFile());
					if (css.exists()) {
						File destFile = new File(dir, "st26.css");
						FileUtils.copyFile(css, destFile);
					}
					
					// Looks up a language-specific stylesheet; for example, language fr gives
					// resources/st26/st26_fr.xsl. When the bundle has no such entry, the English
					// one is used instead, and either way it is saved as st26.xsl.
					URL xslURL = Activator.getDefault().getBundle()
							.getEntry("resources/st26/st26_" + properties.getStylesheetLanguage() + ".xsl");
					if (xslURL == null) {
						xslURL = Activator.getDefault().getBundle().getEntry("resources/st26/st26_en.xsl");
					}
					File xsl = new File(FileLocator.resolve(xslURL).getFile());
					if (xsl.exists()) {
						File destFile = new File(dir, "st26.xsl");
						FileUtils.copyFile(xsl, destFile);
					}
				} catch (IOException e) {
					LOG.error(e);
				}
			} else if (properties.isGeneratePDF()) {
				// The PDF takes the output's folder and base name, so /out/seq.txt becomes
				// /out/seq.pdf.
				String pdfFile = FilenameUtils.getFullPath(properties.getFilename()) + FilenameUtils.getBaseName(properties.getFilename()) +".pdf";
				
				final URL url = Activator.getDefault().getBundle().getEntry("resources/cour.ttf");
				String path = FileLocator.resolve(url).getPath();
				// Registers the bundled TrueType font under an alias so that getFont can find it
				// by that name; the true argument embeds it in the PDF.
				FontFactory.register(path, "Courier New");
				
				Font font = FontFactory.getFont("Courier New", "UTF8", true, 10.0F);
				
				Document document = new Document(PageSize.A4);
				PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(pdfFile));
				try {

				// The art box marks the page area that PDFPageEvent uses to place the page number
				// below its bottom edge.
				writer.setBoxSize("art", new Rectangle(36, 54, 559, 788));
                writer.setPageEvent(new PDFPageEvent(font));
				
				document.open();
				// The first paragraph is the bare file name, which serves as a title.
				document.add(new Paragraph(FilenameUtils.getName(properties.getFilename()), font));
				
				BufferedReader reader = new BufferedReader(new FileReader(new File(properties.getFilename())));
				try {
				String line;

				while ((line = reader.readLine()) != null) {
				    document.add(new Paragraph(line, font));
				    // A blank line gets an extra newline after its empty paragraph, so gaps in the
				    // source stay visible in the PDF.
				    if (StringUtils.isBlank(line)) {
				    	document.add(Chunk.NEWLINE);
				    }
				}

				} finally {
					reader.close();
				}
				} finally {
					// Closing the document completes the PDF and happens even when reading the
					// source file fails.
					document.close();
				}
			}
		} catch (DataAccessException e) {
			LOG.error("ST26Exporter.exportProject: " + e.getMessage());
			throw new ExportException(e);
		} catch (IOException e) {
			LOG.error("ST26Exporter.exportProject: " + e.getMessage());
			throw new ExportException(e);
		} catch (DocumentException e) {
			LOG.error("ST26Exporter.exportProject: " + e.getMessage());
			throw new ExportException(e);
		}
	}
	
	@Override
	public ExportProperties getExportProperties() {
		return this.properties;
	}

	/**
	 * Page event that draws a centred page number in the footer at the end of every page, using
	 * the same font as the body.
	 */
	private class PDFPageEvent extends PdfPageEventHelper {
		private Font font;
	     
		public PDFPageEvent(Font font) {
			this.font = font;
		}

        @Override
        public void onEndPage(PdfWriter writer, Document document) {
        	Rectangle rect = writer.getBoxSize("art");
            // The x position is the middle of the art box, (36 + 559) / 2 = 297.5, and the y
            // position is 18 points below its bottom, 54 - 18 = 36.
            ColumnText.showTextAligned(writer.getDirectContent(), Element.ALIGN_CENTER,
                new Phrase(String.format("Page %d", writer.getPageNumber()), font),
                    (rect.getLeft() + rect.getRight()) / 2, rect.getBottom() - 18, 0);
        }
	}
}

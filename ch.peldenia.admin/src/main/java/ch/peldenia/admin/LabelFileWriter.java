/*
 * Builds labels.txt for the admin panel. For each alive guestbook paragraph, and then each alive
 * hitcount paragraph, it appends one "dataFileName=label" line, taking the label from the search
 * service's path for that paragraph. It then writes the collected text as UTF-8 to the given path.
 */
package ch.peldenia.admin;

import ch.peldenia.core.model.paragraph.IParagraphImpl;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.core.services.search.IPath;
import ch.peldenia.core.services.search.ISearchService;
import ch.peldenia.paragraph.guestbook.model.IGuestbookParagraph;
import ch.peldenia.paragraph.guestbook.repo.IGuestbookParagraphRepo;
import ch.peldenia.paragraph.hitcount.model.IHitcountParagraph;
import ch.peldenia.paragraph.hitcount.repo.IHitcountParagraphRepo;
import ch.peldenia.util.io.FileIO;
import ch.peldenia.util.io.IFileWriterOutputContext;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

public final class LabelFileWriter {

	/**
	 * Collects all lines in memory; nothing is written until writeToFile, so with no alive
	 * paragraphs an empty buffer is written.
	 */
	private final StringBuilder fBuilder = new StringBuilder(100);

	public static void writeLabelFile(String path) {
		LabelFileWriter labelFileWriter = new LabelFileWriter();
		labelFileWriter.writeGuestbookLabels();
		labelFileWriter.writeHitcountLabels();
		labelFileWriter.writeToFile(path);
	}

	private void writeGuestbookLabels() {
		// The registry is looked up by plug-in id and the result is cast, so the id must name the
		// matching repository; the hitcount id differs in form ("hitcountParagraph").
		IGuestbookParagraphRepo repo = (IGuestbookParagraphRepo) InjectorProvider.getInstance( IRepoRegistry.class ).getRepo( "ch.peldenia.paragraph.guestbook" );
		List<IGuestbookParagraph> paragraphs = repo.selectAllAlive();
		for (IGuestbookParagraph paragraph : paragraphs) {
			writeLabel(paragraph.getDataFileName(), paragraph);
		}				
	}

	private void writeHitcountLabels() {
		IHitcountParagraphRepo repo = (IHitcountParagraphRepo) InjectorProvider.getInstance( IRepoRegistry.class ).getRepo( "ch.peldenia.paragraph.hitcountParagraph" );
		List<IHitcountParagraph> paragraphs = repo.selectAllAlive();
		for (IHitcountParagraph paragraph : paragraphs) {
			writeLabel(paragraph.getDataFileName(), paragraph);
		}		
	}

	private void writeLabel(String dataFileName, IParagraphImpl paragraph) {
		IPath path = InjectorProvider.getInstance(ISearchService.class).getPath(paragraph);
		// For a data file name d and label l this appends "d=l\n"; neither value is escaped.
		fBuilder.append(dataFileName).append("=").append(path.getLabel()).append("\n");
	}

	private void writeToFile(String path) {
		FileIO.openUTF8FileWriter( path, new IFileWriterOutputContext() {

			public void write(Writer writer) throws IOException {
				writer.append(fBuilder);
			}
		});
	}
}

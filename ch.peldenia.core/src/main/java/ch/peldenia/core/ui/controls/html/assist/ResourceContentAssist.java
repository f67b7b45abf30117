/*
 * Supplies JFace content-assist completions for field references, drawn from every project
 * resource in the resource repository. On each request a ScanResult is seeded at the caret.
 * searchPossibleField then walks backwards looking for an open "$(" and, if it finds one, widens
 * the replacement range to it. createProposalList builds one proposal per resource and assist
 * field kind, and all of them replace that same range. Proposals come back in collator order, and
 * returning null tells JFace that context information and auto-activation are not offered.
 */
package ch.peldenia.core.ui.controls.html.assist;

import ch.peldenia.core.model.resource.IProjectResource;
import ch.peldenia.core.model.resource.deploy.FieldKind;
import ch.peldenia.core.model.resource.deploy.ResourceField;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.repository.resource.IResourceRepo;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.util.assertion.PeldeniaException;

import java.text.Collator;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.contentassist.CompletionProposal;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.text.contentassist.IContentAssistProcessor;
import org.eclipse.jface.text.contentassist.IContextInformation;
import org.eclipse.jface.text.contentassist.IContextInformationValidator;

public class ResourceContentAssist implements IContentAssistProcessor
{

	/**
	 * Carries one scan's input and result: the document and caret offset are fixed, while fOffset
	 * and fLength start as an empty range at the caret and are widened only when a "$(" prefix is
	 * found.
	 */
	private static class ScanResult
	{
		public final IDocument fDocument;
		public final int fDocumentOffset;

		public int fOffset;
		public int fLength = 0;
		public String fPossibleField = "";

		public ScanResult(IDocument document, int documentOffset)
		{
			fDocument = document;
			fDocumentOffset = documentOffset;
			fOffset = fDocumentOffset;
		}

	}

	@Override
	public ICompletionProposal[] computeCompletionProposals(ITextViewer viewer, int documentOffset)
	{
		IDocument document = viewer.getDocument();
		ScanResult info = new ScanResult(document, documentOffset);
		searchPossibleField(info);
		Collection<ICompletionProposal> proposals = createProposalList(info);
		return proposals.toArray(new ICompletionProposal[proposals.size()]);

	}

	@Override
	public IContextInformation[] computeContextInformation(ITextViewer viewer, int offset)
	{
		// Null tells JFace this processor offers no context information.
		return null;
	}

	@Override
	public char[] getCompletionProposalAutoActivationCharacters()
	{
		return null;
	}

	@Override
	public char[] getContextInformationAutoActivationCharacters()
	{
		return null;
	}

	@Override
	public String getErrorMessage()
	{
		return Messages.e1;
	}

	@Override
	public IContextInformationValidator getContextInformationValidator()
	{
		return null;
	}

	/**
	 * Adds one proposal per kind from FieldKind.getListForAssist, each inserting the field string
	 * over the scanned range with the cursor left just after it. The map key is the assist label
	 * with the kind's suffix replaced by the kind's ordinal; an equal key overwrites the earlier
	 * proposal, whether it came from the same or another resource.
	 */
	private void addFieldProposals(ScanResult scanResult, IProjectResource projectResource, Map<String, ICompletionProposal> result)
	{
		for (FieldKind kind : FieldKind.getListForAssist() )
		{
			String field = ResourceField.getFieldString(projectResource, kind);
			String assistLabel = ResourceField.getAssistLabel(projectResource, kind);
			String key = assistLabel.replace(kind.getSuffix(), Integer.toString(kind.ordinal()));
			result.put(key, new CompletionProposal(field, scanResult.fOffset, scanResult.fLength, field.length(), kind.getImage(projectResource), assistLabel, null,
					null));

		}

	}

	private Collection<ICompletionProposal> createProposalList(ScanResult scanResult)
	{

		// Collator ordering sorts keys by the default locale's text rules rather than raw char
		// values, and values() hands the proposals back in that order.
		TreeMap<String, ICompletionProposal> result = new TreeMap<String, ICompletionProposal>(Collator.getInstance());
		// The repository is looked up by name from the injected registry and cast, and every
		// assist request reads all resources again.
		IResourceRepo resourceRepo = (IResourceRepo) InjectorProvider.getInstance(IRepoRegistry.class).getRepo("Resource"); //$NON-NLS-1$

		List<IProjectResource> projectResources = resourceRepo.selectAllResources();

		for (IProjectResource projectResource : projectResources)
		{
			addFieldProposals(scanResult, projectResource, result);

		}

		return result.values();
	}

	/**
	 * Walks backwards from the character before the caret. A '$' or ')' ends the search with no
	 * candidate, and so does a '(' not preceded by '$'. For the text "abc $(na" with the caret at
	 * 8, it passes 'a' and 'n', meets '(' at 5 and '$' at 4, and sets fOffset 4, fLength 4 and
	 * fPossibleField "$(na".
	 */
	private void internSearchPossibleField(ScanResult result) throws BadLocationException
	{
		int offset = result.fDocumentOffset - 1;

		while (offset > 0)
		{
			char chr = result.fDocument.getChar(offset);
			if (chr=='$')
				break;
			if (chr==')')
				break;

			if (chr=='('){
				offset--;
				if (offset>=0)
				{
					char precedingChr = result.fDocument.getChar(offset);
					if (precedingChr=='$') {
						//Possible candidate
						result.fOffset=offset;
						result.fLength=result.fDocumentOffset-offset;
						result.fPossibleField=result.fDocument.get(result.fOffset, result.fLength);
					}
					break;
				}
				break;
			}
			offset--;
		}

	}

	private void searchPossibleField(ScanResult result)
	{
		try
		{
			internSearchPossibleField(result);
		}
		catch (BadLocationException e)
		{
			// Rethrows as the unchecked PeldeniaException, so the failure reaches the content
			// assist caller.
			throw new PeldeniaException(Messages.e0, e);
		}

	}

}

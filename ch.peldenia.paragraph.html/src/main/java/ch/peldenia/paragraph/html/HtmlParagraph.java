/*
 * Stores a paragraph's HTML as a plain string and routes each change through an update
 * transaction: changeContent and copy both set the content, then call trx.update. create() is the
 * factory that also runs init(); copy uses it, then saves the new instance before filling it.
 * asGenerateble wraps the paragraph in a view used for generation.
 */
package ch.peldenia.paragraph.html;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.link.IDownloadLink;
import ch.peldenia.core.model.paragraph.AbstractParagraphImpl;
import ch.peldenia.core.model.paragraph.IGeneratableParagraph;
import ch.peldenia.core.model.paragraph.IParagraphImpl;
import ch.peldenia.core.properties.PeldeniaPropertyDescriptionFactory;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.properties.IPropertyDescription;

public class HtmlParagraph extends AbstractParagraphImpl implements IHtmlParagraph {
	private String fContent;
	
	public HtmlParagraph() {
		// Starts empty, so getContent returns an empty string until the content is changed.
		fContent = "";
	}
	
	public static HtmlParagraph create() {
		HtmlParagraph html = new HtmlParagraph();
		html.init();
		return html;
	}
	
	public IGeneratableParagraph asGenerateble() {
		return new HtmlParagraphGeneratble(this);
	}
	
	@Override
	public void changeContent(IUpdateTransaction trx, String content) {
		setContent(content);
		trx.update(this);
	}
	
	@Override
	public IParagraphImpl copy(IUpdateTransaction trx, IEntity parent) {
		HtmlParagraph copy = HtmlParagraph.create();
		// The copy is saved while still empty, then given this paragraph's content and updated;
		// the parent argument is not used.
		trx.save(copy);
		copy.setContent(getContent());
		trx.update(copy);
		return copy;
	}
	
	@Override
	public String getContent() {
		return fContent;
	}
	
	public String getLabel() {
		return null;
	}
	
	public IPropertyDescription getPropertyDesc(IPropertyDescription propDesc) {
		return PeldeniaPropertyDescriptionFactory.setup(propDesc).defaultGroup().addBaseSection("DefaultSection").asPropertyDescription();
	}
	
	@Override
	public IDownloadLink[] getResourcesAsArray() {
		// Returns a new empty array on each call, so HTML paragraphs list no resources.
		return new IDownloadLink[0];
	}
	
	public String getTypeId() {
		return TYPE_ID;
	}
	
	public boolean supportsCollapsing() {
		return false;
	}
	
	/**
	 * setter
	 */
	private void setContent(String val) {
		fContent = val;
	}
}
